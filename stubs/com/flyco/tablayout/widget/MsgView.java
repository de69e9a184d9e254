// Stand-in for FlycoTabLayout 2.1 (com.flyco.tablayout): the small round badge shown on a tab.
package com.flyco.tablayout.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class MsgView extends TextView {

    private final GradientDrawable background = new GradientDrawable();

    public MsgView(Context context) {
        this(context, null);
    }

    /**
     * attrs only reach TextView; FlycoTabLayout's MsgView reads its color and corner radius from
     * its styled attributes.
     */
    public MsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        background.setCornerRadius(100 * getResources().getDisplayMetrics().density);
        background.setColor(0xFFF43530);
        setBackground(background);
        setTextColor(0xFFFFFFFF);
        setTextSize(11);
        setGravity(Gravity.CENTER);
    }

    /** The badge's fill color (its shape stays round). */
    @Override
    public void setBackgroundColor(int color) {
        background.setColor(color);
        invalidate();
    }
}
