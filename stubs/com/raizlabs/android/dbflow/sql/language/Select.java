// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): the SELECT part of a query (all columns unless counting).
package com.raizlabs.android.dbflow.sql.language;

public class Select {

    private final String columns;

    public Select() {
        this("*");
    }

    Select(String columns) {
        this.columns = columns;
    }

    boolean isCount() {
        return !"*".equals(columns);
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>(this, table);
    }

    @Override
    public String toString() {
        return "SELECT " + columns;
    }
}
