// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): entry points of the query builder.
package com.raizlabs.android.dbflow.sql.language;

public class SQLite {

    /** SELECT * */
    public static Select select() {
        return new Select();
    }

    /** SELECT COUNT(*): {@link Where#hasData} is true when the count is above 0. */
    public static Select selectCountOf() {
        return new Select("COUNT(*)");
    }

    public static <T> Update<T> update(Class<T> table) {
        return new Update<>(table);
    }
}
