/*
 * Adds four columns to an existing `UserInfo` table when the database upgrades to version 10,
 * matching fields that UserInfo_Table reads and writes.
 */
package com.lorrebex.app.android.sql.manage;

import com.lorrebex.app.android.sql.UserInfo;
import com.raizlabs.android.dbflow.annotation.Migration;
import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

@Migration(version = 10, database = AppDatabase.class)
public class Migration_10_UserInfo extends AlterTableMigration<UserInfo> {
    public Migration_10_UserInfo(Class<UserInfo> table) {
        super(table);

    }

    @Override
    public void onPreMigrate() {
        super.onPreMigrate();
        // Existing rows get NULL in each new column, which loadFromCursor reads as false or as a
        // default value.
        addColumn(SQLiteType.INTEGER, "userId");
        addColumn(SQLiteType.INTEGER, "beginnerGuide");
        addColumn(SQLiteType.TEXT, "head_image");
        addColumn(SQLiteType.TEXT, "grade_str");


    }
}
