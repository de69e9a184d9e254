// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): the open Android SQLite database that statements and queries run on.
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

public class DatabaseWrapper {

    private final SQLiteDatabase database;

    public DatabaseWrapper(SQLiteDatabase database) {
        this.database = database;
    }

    public void execSQL(String query) {
        database.execSQL(query);
    }

    public DatabaseStatement compileStatement(String query) {
        return new DatabaseStatement(database.compileStatement(query));
    }

    /**
     * Runs a query whose ? placeholders take args in order, each bound with its own type (numbers
     * and booleans as integers, null as NULL, the rest as text).
     */
    public FlowCursor rawQuery(String query, final Object[] args) {
        // DBFlow's rawQuery takes String[] selection args, which bind as text; this stub takes
        // Object[] and binds each value by its own type.
        Cursor cursor = database.rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
            @Override
            public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable,
                                    SQLiteQuery sqLiteQuery) {
                if (args != null) {
                    for (int i = 0; i < args.length; i++) {
                        DatabaseUtils.bindObjectToProgram(sqLiteQuery, i + 1, args[i]);
                    }
                }
                return new SQLiteCursor(driver, editTable, sqLiteQuery);
            }
        }, query, null, null);
        return FlowCursor.from(cursor);
    }
}
