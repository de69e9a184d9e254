/*
 * Thin static wrappers over DBFlow's SQLite builder, each selecting one row with querySingle,
 * which returns the first match or null. None of them insert or update anything.
 */
package com.lorrebex.app.android.utils;

import com.lorrebex.app.android.sql.CourseCacheInfo;
import com.lorrebex.app.android.sql.CourseCacheInfo_Table;
import com.lorrebex.app.android.sql.UserInfo;
import com.lorrebex.app.android.sql.manage.CourseWareInfo;
import com.lorrebex.app.android.sql.manage.CourseWareInfo_Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;

/**
 * 常用的数据库查询
 */
public class DBUtils {

    private DBUtils() {
    }

    /**
     * 当前登录信息，只保存一行，没有时返回 null
     */
    public static UserInfo getUserInfo() {
        // There is no where clause, so if more than one row is stored, this returns whichever row
        // the query yields first.
        return SQLite.select().from(UserInfo.class).querySingle();
    }

    /**
     * 课程回放的缓存记录，没有时返回 null
     */
    public static CourseCacheInfo getCourseCacheInfo(String lessonToken) {
        // The token must match exactly, and if a token has several cache rows only the first is
        // returned.
        return SQLite.select().from(CourseCacheInfo.class)
                .where(CourseCacheInfo_Table.mLessonToken.eq(lessonToken))
                .querySingle();
    }

    /**
     * 讲义的缓存记录，key 为 用户手机号 + 讲义文件 hash，没有时返回 null
     */
    public static CourseWareInfo getCourseWare(String hashWareFile) {
        return SQLite.select().from(CourseWareInfo.class)
                .where(CourseWareInfo_Table.mHashWareFile.eq(hashWareFile))
                .querySingle();
    }
}
