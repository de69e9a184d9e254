// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): adds columns to a model's table on upgrade.
package com.raizlabs.android.dbflow.sql.migration;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

public class AlterTableMigration<T> implements Migration {

    private final Class<T> table;
    private final List<String> columnNames = new ArrayList<>();
    private final List<SQLiteType> columnTypes = new ArrayList<>();

    public AlterTableMigration(Class<T> table) {
        this.table = table;
    }

    /** Starts a fresh column list; subclasses call it first, then addColumn. */
    @Override
    public void onPreMigrate() {
        columnNames.clear();
        columnTypes.clear();
    }

    public AlterTableMigration<T> addColumn(SQLiteType type, String columnName) {
        columnTypes.add(type);
        columnNames.add(columnName);
        return this;
    }

    /**
     * ALTER TABLE ... ADD COLUMN for each listed column the table lacks (a table created during
     * this same upgrade already has the current columns).
     */
    @Override
    public void migrate(DatabaseWrapper database) {
        String tableName = FlowManager.getModelAdapter(table).getTableName();
        FlowCursor cursor = database.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
        List<String> present = new ArrayList<>();
        try {
            for (String name : cursor.getColumnNames()) {
                present.add(name);
            }
        } finally {
            cursor.close();
        }
        for (int i = 0; i < columnNames.size(); i++) {
            if (!present.contains(columnNames.get(i))) {
                database.execSQL("ALTER TABLE " + tableName + " ADD COLUMN "
                        + QueryBuilder.quoteIfNeeded(columnNames.get(i)) + " " + columnTypes.get(i).name());
            }
        }
    }

    /**
     * Empty in this stub, which clears its column lists in onPreMigrate; DBFlow's
     * AlterTableMigration drops its query and column lists here instead.
     */
    @Override
    public void onPostMigrate() {
    }
}
