/*
 * An error carrying a code and message whose constructor acts on the spot: it toasts any non-empty
 * message and may clear the stored user and open MainActivity, so creating one has these effects
 * even if it is never thrown.
 */
package com.lorrebex.app.android.base.Api;

import com.lorrebex.app.android.activity.main.MainActivity;
import com.lorrebex.app.android.sql.UserInfo;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.fudaojunlib.utils.LibUtils;
import com.raizlabs.android.dbflow.sql.language.Select;

class ApiException extends Throwable {
    private int mErrorCode;
    private String mMessage;

    public ApiException(int errorCode, String error) {
        super();
        mErrorCode = errorCode;
        mMessage = error;
        if (LibUtils.notNullNorEmpty(mMessage))
            Utils.showToast(mMessage);
        if (mErrorCode == -11 || (mErrorCode == -1 && "非法访问".equals(mMessage))) {
            clearUserInfo();
            Utils.goToActivity(MainActivity.class);
        }
    }

    private void clearUserInfo() {
        // Only a single stored user row is read; if there is none, nothing is cleared.
        UserInfo userInfo = new Select().from(UserInfo.class).querySingle();
        if (userInfo != null) {
            userInfo.quit();
        }
    }
}
