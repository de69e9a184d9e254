// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): maps tables and database classes to their DatabaseDefinition,
// and value classes to their TypeConverter.
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class DatabaseHolder {

    private final Map<Class<?>, DatabaseDefinition> databaseForTable = new HashMap<>();
    private final Map<Class<?>, DatabaseDefinition> databaseForClass = new HashMap<>();
    private final List<DatabaseDefinition> databases = new ArrayList<>();
    protected final Map<Class<?>, TypeConverter> typeConverters = new HashMap<>();

    public TypeConverter getTypeConverterForClass(Class<?> clazz) {
        return typeConverters.get(clazz);
    }

    public DatabaseDefinition getDatabaseForTable(Class<?> table) {
        return databaseForTable.get(table);
    }

    public DatabaseDefinition getDatabase(Class<?> databaseClass) {
        return databaseForClass.get(databaseClass);
    }

    public List<DatabaseDefinition> getDatabaseDefinitions() {
        return databases;
    }

    public void putDatabaseForTable(Class<?> table, DatabaseDefinition databaseDefinition) {
        databaseForTable.put(table, databaseDefinition);
    }

    /** Registers a database under its class (and, for a database known by more classes, those too). */
    protected void addDatabase(Class<?> databaseClass, DatabaseDefinition databaseDefinition) {
        databaseForClass.put(databaseClass, databaseDefinition);
        if (!databases.contains(databaseDefinition)) {
            databases.add(databaseDefinition);
        }
    }
}
