// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): one column compared with (or, in an UPDATE's SET, assigned) a value.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.QueryBuilder;

import java.util.List;

public class Operator<T> implements SQLOperator {

    private final String columnName;
    private Object value;

    private Operator(String columnName) {
        this.columnName = QueryBuilder.quoteIfNeeded(columnName);
    }

    public static <T> Operator<T> op(String columnName) {
        return new Operator<>(columnName);
    }

    /** The value goes to the query as a parameter; a null value matches no row. */
    public Operator<T> eq(T value) {
        this.value = value;
        return this;
    }

    public Operator<T> is(T value) {
        return eq(value);
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<Object> args) {
        query.append(columnName).append("=?");
        // Here the value becomes a bound ? argument, while DBFlow's Operator writes the value into
        // the SQL text as a literal.
        args.add(value);
    }
}
