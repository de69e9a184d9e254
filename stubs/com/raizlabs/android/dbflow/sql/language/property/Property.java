// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): a typed column that builds conditions and SET assignments.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Operator;

public class Property<T> implements IProperty {

    private final Class<?> table;
    private final String columnName;

    public Property(Class<?> table, String columnName) {
        this.table = table;
        this.columnName = QueryBuilder.quoteIfNeeded(columnName);
    }

    @Override
    public Class<?> getTable() {
        return table;
    }

    @Override
    public String getQuery() {
        return columnName;
    }

    /** column = value */
    public Operator<T> eq(T value) {
        return Operator.<T>op(columnName).eq(value);
    }

    public Operator<T> is(T value) {
        return eq(value);
    }

    @Override
    public String toString() {
        return columnName;
    }
}
