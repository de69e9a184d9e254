// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): column types for migrations.
package com.raizlabs.android.dbflow.sql;

public enum SQLiteType {
    /**
     * Only INTEGER and TEXT exist in this stub; DBFlow's SQLiteType also has REAL and BLOB.
     */
    INTEGER,
    TEXT
}
