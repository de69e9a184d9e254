/*
 * Pairs a ColorView with a color int, so the receiver knows both which swatch was picked and the
 * value to apply. This is the object ToolbarEvent holds for color changes.
 */
package com.lorrebex.app.android.event.whiteboard;

import com.lorrebex.app.android.widget.ColorView;

/**
 * 画笔颜色 消息更新
 */
public class ColorEvent  {
    private ColorView mColorView;
    private int mColor;

    public ColorEvent(ColorView mColorView, int mColor) {
        this.mColorView = mColorView;
        this.mColor = mColor;
    }

    public ColorView getColorView() {
        return mColorView;
    }

    public void setColorView(ColorView colorView) {
        mColorView = colorView;
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }
}
