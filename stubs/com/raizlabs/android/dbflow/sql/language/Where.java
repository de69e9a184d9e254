// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): a SELECT or UPDATE with its WHERE conditions (joined with AND), run on the table's database.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

public class Where<T> {

    private final WhereBase<T> base;
    /**
     * This stub's group always adds parentheses, so the WHERE reads (a AND b); DBFlow's Where uses
     * a non-grouping clause, which matches the same rows.
     */
    private final OperatorGroup conditions = OperatorGroup.clause();

    Where(WhereBase<T> base, SQLOperator... conditions) {
        this.base = base;
        for (SQLOperator condition : conditions) {
            this.conditions.and(condition);
        }
    }

    private String getQuery(List<Object> args, String suffix) {
        StringBuilder query = new StringBuilder();
        base.appendQuery(query, args);
        if (!conditions.isEmpty()) {
            query.append(" WHERE ");
            conditions.appendConditionToQuery(query, args);
        }
        return query.append(suffix).toString();
    }

    private List<T> query(String suffix) {
        List<Object> args = new ArrayList<>();
        String query = getQuery(args, suffix);
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(base.getTable());
        List<T> models = new ArrayList<>();
        FlowCursor cursor = FlowManager.getWritableDatabaseForTable(base.getTable())
                .rawQuery(query, args.toArray());
        try {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                models.add(model);
            }
        } finally {
            cursor.close();
        }
        return models;
    }

    /** The first matching row, or null when none matches. */
    public T querySingle() {
        List<T> models = query(" LIMIT 1");
        return models.isEmpty() ? null : models.get(0);
    }

    public List<T> queryList() {
        return query("");
    }

    /** True when a row matches; for {@code SQLite.selectCountOf()}, when the count is above 0. */
    public boolean hasData(DatabaseWrapper database) {
        List<Object> args = new ArrayList<>();
        FlowCursor cursor = database.rawQuery(getQuery(args, " LIMIT 1"), args.toArray());
        try {
            return cursor.moveToFirst() && (!base.isCount() || cursor.getLong(0) > 0);
        } finally {
            cursor.close();
        }
    }

    /** Runs the statement (an UPDATE changes the matching rows). */
    public void execute() {
        if (base.isSelect()) {
            query("");
            return;
        }
        List<Object> args = new ArrayList<>();
        DatabaseStatement statement = FlowManager.getWritableDatabaseForTable(base.getTable())
                .compileStatement(getQuery(args, ""));
        try {
            for (int i = 0; i < args.size(); i++) {
                statement.bindObject(i + 1, args.get(i));
            }
            statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }
}
