// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): UPDATE ... SET column=value,...
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.List;

public class Set<T> implements WhereBase<T> {

    private final Class<T> table;
    private final SQLOperator[] assignments;

    Set(Class<T> table, SQLOperator[] assignments) {
        this.table = table;
        this.assignments = assignments;
    }

    @Override
    public Class<T> getTable() {
        return table;
    }

    @Override
    public boolean isSelect() {
        return false;
    }

    @Override
    public boolean isCount() {
        return false;
    }

    @Override
    public void appendQuery(StringBuilder query, List<Object> args) {
        query.append("UPDATE ").append(FlowManager.getModelAdapter(table).getTableName()).append(" SET ");
        for (int i = 0; i < assignments.length; i++) {
            if (i > 0) {
                query.append(',');
            }
            assignments[i].appendConditionToQuery(query, args);
        }
    }

    public Where<T> where(SQLOperator... conditions) {
        return new Where<>(this, conditions);
    }
}
