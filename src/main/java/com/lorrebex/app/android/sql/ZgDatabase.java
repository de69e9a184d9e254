package com.lorrebex.app.android.sql;

import com.lorrebex.app.android.sql.manage.AppDatabase;

/**
 * The database CourseCacheInfo names in its @Table. It is the app's one database, AppDatabase:
 * CourseCacheInfo's columns are migrated there (Migration_6_CourseCacheInfo), so the database
 * holder registers this class as another name for AppDatabase.
 */
public class ZgDatabase extends AppDatabase {
}
