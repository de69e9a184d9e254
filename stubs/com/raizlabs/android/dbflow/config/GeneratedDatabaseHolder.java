// Stand-in for the DatabaseHolder that DBFlow 4's annotation processor generates: registers the type converters and
// the app's databases (each database's own definition registers its tables and migrations).
package com.raizlabs.android.dbflow.config;

import com.lorrebex.app.android.sql.ZgDatabase;
import com.lorrebex.app.android.sql.manage.AppDatabase;
import com.lorrebex.app.android.sql.manage.AppDatabase_Database;
import com.raizlabs.android.dbflow.converter.BooleanConverter;

public final class GeneratedDatabaseHolder extends DatabaseHolder {

    public GeneratedDatabaseHolder() {
        // Only the Boolean converter is registered in this stub, while DBFlow's generated holder
        // registers all of its built-in type converters.
        typeConverters.put(Boolean.class, new BooleanConverter());
        AppDatabase_Database appDatabase = new AppDatabase_Database(this);
        addDatabase(AppDatabase.class, appDatabase);
        addDatabase(ZgDatabase.class, appDatabase);
    }
}
