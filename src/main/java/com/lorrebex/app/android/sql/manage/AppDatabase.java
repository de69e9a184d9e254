/*
 * Declares the DBFlow database "AppDatabase" at schema version 10; migrations annotated with a
 * version up to this number run on upgrade.
 */
package com.lorrebex.app.android.sql.manage;

import com.raizlabs.android.dbflow.annotation.Database;

@Database(name = AppDatabase.NAME, version = AppDatabase.VERSION)
public class AppDatabase {

    //数据库名字
    public static final String NAME = "AppDatabase";
    //版本号
    public static final int VERSION = 10;
}
