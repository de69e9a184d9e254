// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): SELECT ... FROM a model's table.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.List;

public class From<T> implements WhereBase<T> {

    private final Select select;
    private final Class<T> table;

    From(Select select, Class<T> table) {
        this.select = select;
        this.table = table;
    }

    @Override
    public Class<T> getTable() {
        return table;
    }

    @Override
    public boolean isSelect() {
        return true;
    }

    @Override
    public boolean isCount() {
        return select.isCount();
    }

    @Override
    public void appendQuery(StringBuilder query, List<Object> args) {
        query.append(select).append(" FROM ").append(FlowManager.getModelAdapter(table).getTableName());
    }

    public Where<T> where(SQLOperator... conditions) {
        return new Where<>(this, conditions);
    }

    /** The first row, or null when there is none. */
    public T querySingle() {
        return where().querySingle();
    }

    public List<T> queryList() {
        return where().queryList();
    }
}
