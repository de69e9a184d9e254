// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): base of the generated *_Table classes; the table's schema, binding and
// loading come from the subclass, the writes to its database from here.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public abstract class ModelAdapter<T> {

    private final DatabaseDefinition databaseDefinition;

    public ModelAdapter(DatabaseDefinition databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
    }

    public abstract Class<T> getModelClass();

    public abstract T newInstance();

    public abstract Property getProperty(String columnName);

    public abstract IProperty[] getAllColumnProperties();

    public abstract void bindToInsertValues(ContentValues values, T model);

    public abstract void bindToInsertStatement(DatabaseStatement statement, T model, int start);

    public abstract void bindToUpdateStatement(DatabaseStatement statement, T model);

    public abstract void bindToDeleteStatement(DatabaseStatement statement, T model);

    public abstract void loadFromCursor(FlowCursor cursor, T model);

    public abstract boolean exists(T model, DatabaseWrapper wrapper);

    public abstract OperatorGroup getPrimaryConditionClause(T model);

    public abstract String getCompiledStatementQuery();

    public abstract String getCreationQuery();

    public abstract String getDeleteStatementQuery();

    public abstract String getTableName();

    public abstract String getUpdateStatementQuery();

    private DatabaseWrapper getWritableDatabase() {
        return databaseDefinition.getWritableDatabase();
    }

    public boolean exists(T model) {
        return exists(model, getWritableDatabase());
    }

    public boolean save(T model) {
        DatabaseWrapper database = getWritableDatabase();
        // When the row exists but the UPDATE changes nothing, this stub returns false; DBFlow's
        // save then falls back to an insert.
        if (exists(model, database)) {
            return update(model, database);
        }
        return insert(model, database) > -1;
    }

    public long insert(T model) {
        return insert(model, getWritableDatabase());
    }

    /**
     * Inserts the row and reads it back into the model, so a key SQLite assigned (a null id) is
     * known to the model and its next save() updates the same row.
     */
    private long insert(T model, DatabaseWrapper database) {
        DatabaseStatement statement = database.compileStatement(getCompiledStatementQuery());
        long rowId;
        try {
            bindToInsertStatement(statement, model, 0);
            rowId = statement.executeInsert();
        } finally {
            statement.close();
        }
        // DBFlow's insert only sets a returned auto-increment id on the model; this stub reloads
        // every column of the new row.
        if (rowId > -1) {
            FlowCursor cursor = database.rawQuery("SELECT * FROM " + getTableName() + " WHERE rowid=?",
                    new Object[]{rowId});
            try {
                if (cursor.moveToFirst()) {
                    loadFromCursor(cursor, model);
                }
            } finally {
                cursor.close();
            }
        }
        return rowId;
    }

    public boolean update(T model) {
        return update(model, getWritableDatabase());
    }

    private boolean update(T model, DatabaseWrapper database) {
        DatabaseStatement statement = database.compileStatement(getUpdateStatementQuery());
        try {
            bindToUpdateStatement(statement, model);
            return statement.executeUpdateDelete() > 0;
        } finally {
            statement.close();
        }
    }

    public boolean delete(T model) {
        DatabaseStatement statement = getWritableDatabase().compileStatement(getDeleteStatementQuery());
        try {
            // DBFlow also resets the model's auto-increment id to 0 after a delete; this stub
            // leaves the model unchanged.
            bindToDeleteStatement(statement, model);
            return statement.executeUpdateDelete() > 0;
        } finally {
            statement.close();
        }
    }
}
