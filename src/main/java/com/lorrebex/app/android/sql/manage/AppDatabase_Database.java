/*
 * Registers each table adapter with both this definition and the shared holder, then files two
 * migrations under the versions they belong to. The name, version and database class it reports
 * are all read from AppDatabase, so the file name and version are changed only there.
 */
package com.lorrebex.app.android.sql.manage;

import com.lorrebex.app.android.model.bean.whiteboard.VedioBean_Table;
import com.lorrebex.app.android.sql.CourseCacheInfo;
import com.lorrebex.app.android.sql.CourseCacheInfo_Table;
import com.lorrebex.app.android.sql.CourseInfo_Table;
import com.lorrebex.app.android.sql.TestResult_Table;
import com.lorrebex.app.android.sql.UserInfo;
import com.lorrebex.app.android.sql.UserInfo_Table;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;

/**
 * Definition of {@link AppDatabase} (file AppDatabase.db, version 10), in place of the one DBFlow's
 * annotation processor would generate: its tables, with the checked-in *_Table adapters as the
 * schema, and its migrations by version.
 */
public final class AppDatabase_Database extends DatabaseDefinition {

    public AppDatabase_Database(DatabaseHolder holder) {
        addModelAdapter(new UserInfo_Table(this), holder);
        addModelAdapter(new TestResult_Table(this), holder);
        addModelAdapter(new CourseInfo_Table(holder, this), holder);
        addModelAdapter(new CourseCacheInfo_Table(this), holder);
        addModelAdapter(new CourseWareInfo_Table(this), holder);
        addModelAdapter(new VedioBean_Table(this), holder);
        // DBFlow keys migrations by target version and runs one when an upgrade crosses that
        // version. The CourseCacheInfo migration therefore runs for upgrades from below 6 and the
        // UserInfo one for upgrades from below 10. A new migration at a higher number only runs
        // once AppDatabase.VERSION reaches it.
        addMigration(6, new Migration_6_CourseCacheInfo(CourseCacheInfo.class));
        addMigration(10, new Migration_10_UserInfo(UserInfo.class));
    }

    @Override
    public String getDatabaseName() {
        return AppDatabase.NAME;
    }

    @Override
    public int getDatabaseVersion() {
        return AppDatabase.VERSION;
    }

    @Override
    public Class<?> getAssociatedDatabaseClassFile() {
        return AppDatabase.class;
    }
}
