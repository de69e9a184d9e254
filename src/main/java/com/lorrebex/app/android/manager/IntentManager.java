/*
 * Static helpers that each build an explicit Intent for one screen and start it from the given
 * Context. The three web-view overloads pack their arguments into a Bundle under fixed string
 * keys, and the other helpers pass no extras. No flags are added, so callers must pass a Context
 * that can start an activity without FLAG_ACTIVITY_NEW_TASK, such as an Activity.
 */
package com.lorrebex.app.android.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorrebex.app.android.activity.practice.MistakeActivity;
import com.lorrebex.app.android.activity.practice.NewLessonPracticeActivity;
import com.lorrebex.app.android.activity.practice.homework.HomeworkActivity;
import com.lorrebex.app.android.activity.user.setting.FeedbackActivity;
import com.lorrebex.app.android.activity.web.NewWebviewActivity;

public class IntentManager {
    /**
     * Adds SET_BACK alongside the URL and the title. Neither of the other two overloads puts a
     * SET_BACK extra.
     */
    public static void goNewWebViewActivity(Context context, String url, String tabTitle, boolean setBack) {
        Intent intent = new Intent(context, NewWebviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("URL_WEB_ACTIVITY", url);
        bundle.putString("TAB_TITLE", tabTitle);
        bundle.putBoolean("SET_BACK", setBack);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Same as the four-argument overload minus SET_BACK, so the extras hold only URL_WEB_ACTIVITY
     * and TAB_TITLE.
     */
    public static void goNewWebViewActivity(Context context, String url, String tabTitle) {
        Intent intent = new Intent(context, NewWebviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("URL_WEB_ACTIVITY", url);
        bundle.putString("TAB_TITLE", tabTitle);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Adds the share flag and three share strings, and null strings are stored as they are.
     * SET_BACK is not included.
     */
    public static void goNewWebViewActivity(Context context, String url,
                                            String tabTitle,
                                            boolean showShareInH5,
                                            String shareUrl, String shareTitle, String shareDescription) {
        Intent intent = new Intent(context, NewWebviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("URL_WEB_ACTIVITY", url);
        bundle.putString("TAB_TITLE", tabTitle);
        bundle.putBoolean("SHOW_SHARE_IN_H5", showShareInH5);
        bundle.putString("SHARE_URL", shareUrl);
        bundle.putString("SHARE_TITLE", shareTitle);
        bundle.putString("SHARE_DESCRIPTION", shareDescription);

        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * This and the helpers below start their screen with a bare Intent that carries no extras.
     */
    public static void goHomeworkActivity(Context context) {
        Intent intent = new Intent(context, HomeworkActivity.class);
        context.startActivity(intent);
    }

    public static void goMistakeActivity(Context context) {
        Intent intent = new Intent(context, MistakeActivity.class);
        context.startActivity(intent);
    }

    public static void goFeedbackActivity(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        context.startActivity(intent);
    }

    public static void goNewLessonPracticeActivity(Context context) {
        Intent intent = new Intent(context, NewLessonPracticeActivity.class);
        context.startActivity(intent);
    }
}
