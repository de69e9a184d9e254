/*
 * Draws a single horizontal or vertical line whose thickness is the view's shorter side. The
 * padded middle is painted in the line colour, and the padding at each end in the background
 * colour. Both colours come from styled attributes with fixed defaults, and setLineBgColor
 * replaces them and triggers a redraw.
 */
package com.lorrebex.fudaojunlib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.lorrebex.fudaojunlib.R;

public class FdjLine extends View {

    private int mViewWidth;
    private int mViewHeight;

    private int mLineColor;
    private int mBgColor;

    private Paint mPaint;

    public FdjLine(Context context) {
        this(context, null);
    }

    public FdjLine(Context context, @Nullable  AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FdjLine(Context context, @Nullable  AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Recycled in finally, so the TypedArray is released even if reading a colour throws.
        TypedArray typedArray = null;
        try {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.FdjLine, 0, defStyleAttr);
            mBgColor = typedArray.getColor(R.styleable.FdjLine_line_bg_color, Color.parseColor("#ffffff"));
            mLineColor = typedArray.getColor(R.styleable.FdjLine_line_color, Color.parseColor("#dddddd"));
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
        init(context);
    }

    private void init(Context context) {
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The cached size drives onDraw; until the first size change both values are 0.
        mViewWidth = w;
        mViewHeight = h;
    }

    public void setLineBgColor(int bgColor, int lineColor) {
        mBgColor = bgColor;
        mLineColor = lineColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing until a non-zero height has been recorded.
        if (mPaint == null || mViewHeight == 0) return;
        // The longer side picks the orientation, so a square view takes the vertical branch.
        if (mViewWidth > mViewHeight) {
            int centerHeight = mViewHeight / 2;
            // The stroke equals the full height and runs along the vertical centre, so every
            // segment fills the view from top to bottom. For example, a 200x4 view with padding 16
            // paints 0-16 in the background colour, 16-184 in the line colour and 184-200 in the
            // background colour.
            mPaint.setStrokeWidth(mViewHeight);

            mPaint.setColor(mBgColor);
            // draw left line
            canvas.drawLine(0, centerHeight, getPaddingLeft(), centerHeight, mPaint);

            // draw middle line
            mPaint.setColor(mLineColor);
            canvas.drawLine(getPaddingLeft(), centerHeight,
                    mViewWidth - getPaddingRight(), centerHeight, mPaint);

            // draw right line
            mPaint.setColor(mBgColor);
            canvas.drawLine(mViewWidth - getPaddingRight(), centerHeight,
                    mViewWidth, centerHeight, mPaint);
        } else {
            int centerWidth = mViewWidth / 2;
            // The vertical case mirrors this, using the width as the stroke and the top and bottom
            // padding as the ends.
            mPaint.setStrokeWidth(mViewWidth);

            mPaint.setColor(mBgColor);
            // draw top line
            canvas.drawLine(centerWidth, 0, centerWidth, getPaddingTop(), mPaint);

            // draw middle line
            mPaint.setColor(mLineColor);
            canvas.drawLine(centerWidth, getPaddingTop(),
                    centerWidth,mViewHeight - getPaddingBottom(), mPaint);

            // draw bottom line
            mPaint.setColor(mBgColor);
            canvas.drawLine(centerWidth,mViewHeight - getPaddingBottom(),
                    centerWidth, mViewHeight, mPaint);
        }

    }
}
