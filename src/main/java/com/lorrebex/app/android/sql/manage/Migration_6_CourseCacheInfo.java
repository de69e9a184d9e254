/*
 * Adds six columns to an existing CourseCacheInfo table when the database reaches version 6.
 * addColumn only records each change; DBFlow's AlterTableMigration applies them as ALTER TABLE ADD
 * COLUMN statements during the migration.
 */
package com.lorrebex.app.android.sql.manage;

import com.lorrebex.app.android.sql.CourseCacheInfo;
import com.raizlabs.android.dbflow.annotation.Migration;
import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

@Migration(version = 6, database = AppDatabase.class)
public class Migration_6_CourseCacheInfo extends AlterTableMigration<CourseCacheInfo> {
    public Migration_6_CourseCacheInfo(Class<CourseCacheInfo> table) {
        super(table);

    }

    @Override
    public void onPreMigrate() {
        super.onPreMigrate();
        // Rows already in the table hold NULL in every column added here.
        addColumn(SQLiteType.TEXT, "mStuMediaFilePath");
        addColumn(SQLiteType.TEXT, "mStuDownloadMediaFileUrl");
        addColumn(SQLiteType.INTEGER, "mStuMediaFileCountLength");
        addColumn(SQLiteType.INTEGER, "mStuMediaFileReadLength");
        addColumn(SQLiteType.TEXT, "mIsShare");
        addColumn(SQLiteType.TEXT, "mShareTime");
    }
}
