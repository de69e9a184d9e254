/*
 * Checks in Robolectric that UserInfo.saveInfo writes a row that a new DBFlow query reads back. It
 * then checks that quit blanks the session fields of that same row while keeping the account, and
 * clears MyRequest's token.
 */
package com.lorrebex.app.android.sql;

import com.lorrebex.app.android.request.MyRequest;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

    @Test
    public void saveInfoThenQuitIsWhatAFreshQueryReads() {
        UserInfo info = new UserInfo();
        // The second argument is not asserted; the numeric 7 is what lands in userId.
        info.saveInfo("tok-1", "u-7", 7, "13800000001", true, "head.png", "初一");

        UserInfo saved = SQLite.select().from(UserInfo.class).querySingle();
        assertEquals("tok-1", saved.token);
        assertEquals(7, saved.userId);
        assertEquals("13800000001", saved.account);
        assertTrue(saved.canAudition);
        assertEquals("初一", saved.grade_str);

        saved.quit();

        UserInfo afterQuit = SQLite.select().from(UserInfo.class).querySingle();
        // Exactly one row must remain, so quit changes the saved row in place rather than deleting
        // it or adding another.
        assertEquals(1, SQLite.select().from(UserInfo.class).queryList().size());
        assertEquals("", afterQuit.token);
        assertEquals(0, afterQuit.userId);
        assertEquals("", afterQuit.grade_str);
        // the account stays for the next login; the request token is gone
        assertEquals("13800000001", afterQuit.account);
        assertEquals("", MyRequest.getmToken());
    }
}
