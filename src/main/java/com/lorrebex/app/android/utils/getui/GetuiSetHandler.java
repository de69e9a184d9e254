/*
 * Turns push messages into a system notification whose tap opens a lesson page or the login
 * screen. handleMsg parses the payload and picks the title and text, falling back to fixed
 * defaults when the given ones are null or empty. For the three known categories it calls
 * launchNotification with the embedded lesson data. launchNotification picks the tap target by
 * whether the local database holds a user with a token, and for such users also posts a delayed
 * TokenUselessEvent. Every notification uses the same id, so each one replaces the last.
 */
package com.lorrebex.app.android.utils.getui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.activity.course.info.CourseInfoActivity;
import com.lorrebex.app.android.activity.login.LoginActivity;
import com.lorrebex.app.android.activity.main.MainActivity;
import com.lorrebex.app.android.event.TokenUselessEvent;
import com.lorrebex.app.android.event.course.CourseEvent;
import com.lorrebex.app.android.sql.UserInfo;
import com.lorrebex.app.android.utils.NotificationUtil;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.app.android.voice.qcloud.bean.GetuiMsgBean;
import com.lorrebex.app.android.voice.qcloud.bean.PushCommentData;
import com.raizlabs.android.dbflow.sql.language.Select;

import org.greenrobot.eventbus.EventBus;

/**
 * 通知以及响应
 */
public class GetuiSetHandler implements IGetuiHandler {
    private Context mContext;

    public GetuiSetHandler(Context context) {
        this.mContext = context;
    }

    @Override
    public void handleMsg(String msg, String type, String content) {
        // Utils.parseJSON turns the raw payload into the bean, and its category field chooses the
        // branch in the switch below.
        GetuiMsgBean getuiMsgBean = Utils.parseJSON(msg, GetuiMsgBean.class);
        // Messages that fail to parse or carry no category are dropped.
        if (getuiMsgBean == null) {
            return;
        }
        String category = getuiMsgBean.getPushCategory();
        if (category == null) {
            return;
        }

        Utils.myLog("getui: action " + category);
        // The type and content arguments are shown only when they are non-empty; otherwise the
        // defaults set here are used.
        String title = "辅导君";
        if (type != null) {
            if (!type.isEmpty()) {
                title = type;
            }
        }

        String contentText = "收到一条新消息";
        if (content != null) {
            if (!content.isEmpty()) {
                contentText = content;
            }
        }
        // Categories other than these three fall through with no notification and no event. Only
        // readTeacherComment also posts a CourseEvent.
        switch (category) {
            case "readTeacherComment":
                /*老师褒奖*/
                launchNotification(mContext, title, contentText, getuiMsgBean.getPushStudentCommentData(),
                        "readTeacherComment");
                EventBus.getDefault().post(new CourseEvent("readTeacherComment"));
                break;
            case "unCommentOvertime":
                /*学生超时未评价*/
                launchNotification(mContext, title, contentText, getuiMsgBean.getPushStudentCommentData(),
                        "unCommentOvertime");
                break;
            case "advanceStudentLesson":
                /*提前上课*/
                launchNotification(mContext, title, contentText, getuiMsgBean.getPushStudentCommentData(),
                        "advanceStudentLesson");
                break;
        }
    }

    private void launchNotification(Context context, String title, String content, String pushStudentCommentData,
                                    String eventFrom) {
        // The lesson token and category for the tap intent come from this nested JSON string,
        // which is parsed separately from the outer message.
        PushCommentData pushCommentData = Utils.parseJSON(pushStudentCommentData, PushCommentData.class);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        // getDefalutIntent supplies a starting tap action; the block below overrides it for every
        // category that handleMsg passes in.
        builder.setContentTitle(title)
                .setContentText(content)
                //设置PendingIntent
                .setContentIntent(getDefalutIntent(context, 2))
                .setTicker(content)
                //通知产生的时间，会在通知信息里显示
                .setWhen(System.currentTimeMillis())
                //设置该通知优先级
                .setPriority(Notification.PRIORITY_DEFAULT)
                //非常驻通知
                .setOngoing(false)
                //向通知添加振动效果
                .setDefaults(Notification.DEFAULT_VIBRATE)
                //推送图标
                .setSmallIcon(R.mipmap.push);
        // Auto-cancel removes the notification once the user taps it.
        builder.setAutoCancel(true);

        // handleMsg only calls this method with these three values, so this branch runs on every
        // call from this class.
        if ("readTeacherComment".equals(eventFrom) || "unCommentOvertime".equals(eventFrom)
                || "advanceStudentLesson".equals(eventFrom)) {
            Intent intent;
            // Logged-in users go straight to the lesson page, with the token and category packed
            // in a Bundle under "BUNDLE". Everyone else is sent to login without lesson data.
            if (isUserLogin()) {
                intent = new Intent(context, CourseInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("LESSON_TOKEN", pushCommentData.getLessonToken());
                bundle.putInt("LESSON_CATEGORY", pushCommentData.getLessonCategory());
                intent.putExtra("BUNDLE", bundle);

                //老师褒奖, 尚未评论,直接发送评论事件
                Handler handler = new Handler();
                // new Handler() binds to the calling thread's Looper, so that thread needs one.
                // After 300 ms the event is posted with MY_COURSE and the no-comment-dialog
                // source.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TokenUselessEvent tokenUselessEvent = new TokenUselessEvent(MainActivity.MY_COURSE);
                        tokenUselessEvent.setFrom(TokenUselessEvent.FROM_NO_COMMENT_DIALOG);
                        EventBus.getDefault().post(tokenUselessEvent);
                    }
                }, 300);
            } else {
                intent = new Intent(context, LoginActivity.class);
            }

            // A time-based action makes each intent differ from earlier ones, so
            // PendingIntent.getActivity with request code 0 creates a new entry rather than
            // reusing an old one and its extras.
            intent.setAction("" + System.currentTimeMillis());
            // SINGLE_TOP lets an activity already on top receive the intent instead of starting a
            // second copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        Notification notification = builder.build();

        // notify with the fixed id 100 replaces any notification this class posted before.
        NotificationManager manager = NotificationUtil.getNotificationManager(context);
        //最后通过notificationManager发动出去
        manager.notify(100, notification);
    }

    /**
     * Wraps an empty Intent with request code 1 and the caller's flag; launchNotification passes
     * 2.
     */
    public PendingIntent getDefalutIntent(Context context, int flag) {
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1,
                new Intent(), flag);
        return pendingIntent;
    }

    private boolean isUserLogin() {
        // Reads the first UserInfo row. A user counts as logged in when that row exists and its
        // token is non-null, even if the token is empty.
        UserInfo userInfo = new Select().from(UserInfo.class).querySingle();
        if (userInfo != null) {
            String token = userInfo.token;
            if (token != null) {
                return true;
            }
        }
        return false;
    }

}
