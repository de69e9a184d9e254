// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): holds the context and the registered databases and tables.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public class FlowManager {

    private static FlowConfig config;
    private static DatabaseHolder holder;

    /**
     * Registers the databases of {@link GeneratedDatabaseHolder}. A second init (a new
     * Application, as each Robolectric test has) closes the databases opened before it.
     */
    public static synchronized void init(FlowConfig flowConfig) {
        if (holder != null) {
            for (DatabaseDefinition definition : holder.getDatabaseDefinitions()) {
                definition.close();
            }
        }
        config = flowConfig;
        holder = new GeneratedDatabaseHolder();
    }

    private static synchronized DatabaseHolder getHolder() {
        if (holder == null) {
            throw new IllegalStateException("FlowManager not initialized: call FlowManager.init first");
        }
        return holder;
    }

    public static Context getContext() {
        getHolder();
        return config.getContext();
    }

    public static DatabaseDefinition getDatabaseForTable(Class<?> table) {
        DatabaseDefinition definition = getHolder().getDatabaseForTable(table);
        if (definition == null) {
            // DBFlow throws InvalidDBConfiguration for a table with no registered database, not
            // IllegalArgumentException as this stub does.
            throw new IllegalArgumentException("Model " + table.getName() + " is not a registered table");
        }
        return definition;
    }

    public static DatabaseDefinition getDatabase(Class<?> databaseClass) {
        DatabaseDefinition definition = getHolder().getDatabase(databaseClass);
        if (definition == null) {
            throw new IllegalArgumentException("Database " + databaseClass.getName() + " is not registered");
        }
        return definition;
    }

    public static DatabaseWrapper getWritableDatabaseForTable(Class<?> table) {
        return getDatabaseForTable(table).getWritableDatabase();
    }

    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        return getDatabaseForTable(table).getModelAdapterForTable(table);
    }

    public static <T> ModelAdapter<T> getInstanceAdapter(Class<T> table) {
        // Only table adapters are found here, while DBFlow's getInstanceAdapter also looks up
        // model-view and query-model adapters before it fails.
        return getModelAdapter(table);
    }
}
