/*
 * A LinearLayout whose only change is to consume every touch that reaches it.
 */
package com.lorrebex.app.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 白板上的发消息栏（输入框和发送按钮）
 * <p>
 * It lies over the drawing canvas, so touches on its empty parts are kept here instead of
 * falling through and drawing on the board.
 */
public class ChatView extends LinearLayout {

    public ChatView(Context context) {
        super(context);
    }

    public ChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The parent's own handling still runs first. Returning true regardless claims the
        // gesture, so touches no child takes stop here and do not pass to views below.
        super.onTouchEvent(event);
        return true;
    }
}
