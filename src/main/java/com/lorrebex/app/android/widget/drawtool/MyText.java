/*
 * Writes the inherited text at a point, with the point as the top-left of the first line. The
 * paint's text size is fixed once in the constructor from the ratio, and move only sets where the
 * text goes; draw does nothing while the text is null or empty.
 */
package com.lorrebex.app.android.widget.drawtool;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;

/**
 * 文本：把 text 写在落点处，落点是文字左上角
 */
public class MyText extends Action {
    /**
     * Text size in the sender's canvas pixels; it is divided by the canvas ratio like the
     * coordinates are.
     */
    private static final float TEXT_SIZE = 20f;

    private float mX;
    private float mY;
    private Paint mPaint;

    /**
     * size is the pen width, which text does not use; the text size follows the ratio only.
     */
    public MyText(int size, int color, float ratio) {
        super(color);
        mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setAntiAlias(true);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
        // A ratio of 2 gives size 10; a zero or negative ratio keeps 20 instead of dividing by it.
        mPaint.setTextSize(ratio > 0 ? TEXT_SIZE / ratio : TEXT_SIZE);
    }

    @Override
    public void draw(Canvas canvas) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Each line of the text goes under the previous one; the first line's top sits at the
        // point.
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        float lineHeight = metrics.descent - metrics.ascent;
        // ascent is negative, so subtracting it puts the first baseline one ascent below mY, which
        // leaves the tops of the letters at the point.
        float baseline = mY - metrics.ascent;
        // Each "\n" starts a new line one descent-plus-ascent height lower.
        for (String line : text.split("\n")) {
            canvas.drawText(line, mX, baseline, mPaint);
            baseline += lineHeight;
        }
    }

    @Override
    public void move(float x, float y, int state) {
        // Text has only a place, so the begin and the end both set it; moves are not sent for it.
        if (state == 1 || state == 3) {
            mX = x;
            mY = y;
            isDownX = false;
        }
    }
}
