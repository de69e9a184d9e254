/*
 * Handles push callbacks from the Getui SDK, and acts on two of them. A transparent message is
 * parsed and, for lesson categories, opens the main screen on its course tab. A client id is saved
 * to shared preferences. The other callbacks read values but take no action. The last parsed outer
 * and inner messages are kept in instance fields and replaced as each new message is parsed.
 */
package com.lorrebex.app.android.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lorrebex.app.android.activity.main.MainActivity;
import com.lorrebex.app.android.model.bean.getui.GetuiRawMsgBean;
import com.lorrebex.app.android.utils.SPUtils;
import com.lorrebex.app.android.utils.SpKeyConstant;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.app.android.voice.qcloud.bean.GetuiMsgBean;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public class MyIntentService extends GTIntentService {

    private static final String TAG = "PUSH_LOG";
    private GetuiRawMsgBean getuiRawMsgBean;
    private GetuiMsgBean geTuiMsgBean;

    public MyIntentService() {
    }

	@Override
	public void onReceiveServicePid(Context context, int pid) {
	}

	@Override
	public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
		byte[] payload = msg.getPayload();
		if(msg!=null){
			// The payload is an outer JSON envelope whose jsonContent field holds a second JSON
			// document, parsed below.
			getuiRawMsgBean = Utils.parseJSON(new String(payload), GetuiRawMsgBean.class);
			if (getuiRawMsgBean == null) {
				return;
			}
			geTuiMsgBean = Utils.parseJSON(getuiRawMsgBean.getJsonContent(), GetuiMsgBean.class);
			// If the inner content does not parse or carries no category, handling stops without
			// opening any screen.
			if (geTuiMsgBean == null || geTuiMsgBean.getPushCategory() == null) {
				return;
			}
			String pushCategory = geTuiMsgBean.getPushCategory();
			// Only the two lesson categories below open a screen; any other category falls through
			// the switch and the message is dropped.
			switch (pushCategory) {
				case "auditionStudentLesson":
				case "regularStudentLesson":
					//我的课程
					Intent courseIntent = new Intent(this, MainActivity.class);
					// NEW_TASK is required to start an activity from a service context; CLEAR_TOP
					// reuses an existing MainActivity by closing the activities above it.
					courseIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent. FLAG_ACTIVITY_CLEAR_TOP);
					// MainActivity receives tab 1 and type 0 as extras, and both lesson categories
					// send the same pair.
					courseIntent.putExtra("tab", 1);
					courseIntent.putExtra("type", 0);
					startActivity(courseIntent);
					break;
			}
		}else {
			Log.d(TAG, "消息推送失败: ");
		}

	}

	@Override
	public void onReceiveClientId(Context context, String clientid) {
		SPUtils.put(SpKeyConstant.getGeTuiCID(), clientid);
	}

	@Override
	public void onReceiveOnlineState(Context context, boolean online) {
	}

	@Override
	public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
		int action = cmdMessage.getAction();
	}

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        String title = msg.getTitle();
        String content = msg.getContent();
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        String title = msg.getTitle();
        String content = msg.getContent();
    }

}
