/*
 * Receives the outcome of a share made through the Alipay share SDK and reports it to the user.
 * onCreate and onNewIntent both pass the launching intent to the API object from
 * ShareUtils.getAPApi, with this activity as the event handler. onResp maps the response code to a
 * string resource, shows it in a long toast and then closes the activity.
 */
package com.lorrebex.app.android.apshare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.alipay.share.sdk.openapi.BaseReq;
import com.alipay.share.sdk.openapi.BaseResp;
import com.alipay.share.sdk.openapi.IAPAPIEventHandler;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.utils.ShareUtils;

public class ShareEntryActivity extends Activity implements View.OnClickListener, IAPAPIEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_entry);

        Intent intent = getIntent();

        //获取IAPApi的实例
        ShareUtils.getAPApi(this).handleIntent(intent, this);
    }

    @Override
    public void onClick(View view) {

    }


    /**
     * 捕获当前activity以SingleTop模式启动的intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so later getIntent calls return this launch rather than the
        // one seen in onCreate.
        setIntent(intent);
        ShareUtils.getAPApi(this).handleIntent(intent, this);
    }


    @Override
    public void onReq(BaseReq baseReq) {
    }


    @Override
    public void onResp(BaseResp resp) {
        int result;
        // Only the four listed codes have their own message. Any other code falls to
        // errcode_unknown; for example, -2 shows errcode_cancel and -1 shows errcode_unknown.
        switch (resp.errCode) {
            case 0:
                result = R.string.errcode_success;
                break;

            case -2:
                result = R.string.errcode_cancel;
                break;

            case -4:
                result = R.string.errcode_deny;
                break;

            case -3:
                result = R.string.errcode_send_fail;
                break;

            default:
                result = R.string.errcode_unknown;
                break;
        }
        Toast.makeText(this, result, Toast.LENGTH_LONG).show();
        // Closes the activity as soon as one response has been reported.
        finish();
    }
}
