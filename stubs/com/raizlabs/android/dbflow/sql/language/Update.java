// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): UPDATE of a model's table.
package com.raizlabs.android.dbflow.sql.language;

public class Update<T> {

    private final Class<T> table;

    Update(Class<T> table) {
        this.table = table;
    }

    /** Each operator's column gets its value, e.g. {@code UserInfo_Table.userName.eq(name)}. */
    public Set<T> set(SQLOperator... assignments) {
        return new Set<>(table, assignments);
    }
}
