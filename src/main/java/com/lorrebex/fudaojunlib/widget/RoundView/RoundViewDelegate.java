/*
 * Builds a view's background as a StateListDrawable of three GradientDrawables (disabled, pressed,
 * default). They share the corner radii and stroke width and differ only in fill and stroke
 * colour. State colours hold Integer.MAX_VALUE until set, and pick then falls back to the normal
 * colour; corners hold UNSET and fall back to the overall radius. The constructor reads the layout
 * values and builds the background only if it found any. Every setter rebuilds it, and the text
 * colour setters rebuild a ColorStateList the same way.
 */
package com.lorrebex.fudaojunlib.widget.RoundView;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;

/**
 * Gives a view a rounded background: a GradientDrawable per state (normal, pressed, disabled) with
 * fill colour, corner radius and stroke, plus pressed and disabled text colours for TextViews.
 * Every setter applies at once.
 * <p>
 * From the layout it takes, without custom attributes: {@code android:background} when it is a
 * plain colour (the fill), {@code android:radius} (corner radius) and {@code android:strokeColor}
 * (a stroke of 1dp unless a width is set).
 */
public class RoundViewDelegate {

    /**
     * A corner set to -1 therefore means it uses the overall radius.
     */
    private static final int UNSET = -1;

    private final View mView;
    private final Context mContext;

    private int mBackgroundColor;
    private int mBackgroundColorPressed = Integer.MAX_VALUE;
    private int mBackgroundDisableColor = Integer.MAX_VALUE;
    private int mCornerRadius;
    private int mCornerRadius_TL = UNSET;
    private int mCornerRadius_TR = UNSET;
    private int mCornerRadius_BL = UNSET;
    private int mCornerRadius_BR = UNSET;
    private int mStrokeWidth;
    private int mStrokeColor;
    private int mStrokeColorPressed = Integer.MAX_VALUE;
    private int mStrokeDisableColor = Integer.MAX_VALUE;
    private int mTextColorPressed = Integer.MAX_VALUE;
    private int mTextDisableColor = Integer.MAX_VALUE;

    public RoundViewDelegate(View view, Context context, AttributeSet attrs) {
        mView = view;
        mContext = context;
        boolean fromLayout = false;

        Drawable background = view.getBackground();
        // The view's constructor has already applied android:background, so a colour given there
        // is found here.
        if (background instanceof ColorDrawable) {
            mBackgroundColor = ((ColorDrawable) background).getColor();
            fromLayout = true;
        }
        if (attrs != null) {
            int[] wanted = {android.R.attr.radius, android.R.attr.strokeColor};
            // obtainStyledAttributes needs the attribute ids in ascending order, so the array is
            // sorted and each attribute's index is found by binary search.
            int[] sorted = wanted.clone();
            Arrays.sort(sorted);
            TypedArray ta = context.obtainStyledAttributes(attrs, sorted);
            int radiusIndex = Arrays.binarySearch(sorted, android.R.attr.radius);
            int strokeIndex = Arrays.binarySearch(sorted, android.R.attr.strokeColor);
            if (ta.hasValue(radiusIndex)) {
                // Read in pixels, unlike setCornerRadius, which takes dp.
                mCornerRadius = ta.getDimensionPixelSize(radiusIndex, 0);
                fromLayout = true;
            }
            if (ta.hasValue(strokeIndex)) {
                mStrokeColor = ta.getColor(strokeIndex, 0);
                mStrokeWidth = dp2px(1);
                fromLayout = true;
            }
            ta.recycle();
        }
        // A drawable background from the layout (not a plain colour) stays until a setter is used.
        if (fromLayout) {
            setBgSelector();
        }
    }

    public void setBackgroundColor(int backgroundColor) {
        mBackgroundColor = backgroundColor;
        setBgSelector();
    }

    public void setBackgroundColorPressed(int backgroundColorPressed) {
        mBackgroundColorPressed = backgroundColorPressed;
        setBgSelector();
    }

    public void setBackgroundDisableColor(int backgroundDisableColor) {
        mBackgroundDisableColor = backgroundDisableColor;
        setBgSelector();
    }

    /**
     * Radius of all corners, in dp.
     */
    public void setCornerRadius(int cornerRadius) {
        // Converted to pixels now; 8dp at density 2 is stored as 16.
        mCornerRadius = dp2px(cornerRadius);
        setBgSelector();
    }

    /**
     * Radius of the top-left corner in pixels; corners not given one use the overall radius.
     */
    public void setCornerRadius_TL(int cornerRadius_TL) {
        // Unlike setCornerRadius, this is stored as given, with no dp conversion; -1 resets it to
        // the overall radius.
        mCornerRadius_TL = cornerRadius_TL;
        setBgSelector();
    }

    public void setCornerRadius_TR(int cornerRadius_TR) {
        mCornerRadius_TR = cornerRadius_TR;
        setBgSelector();
    }

    public void setCornerRadius_BL(int cornerRadius_BL) {
        mCornerRadius_BL = cornerRadius_BL;
        setBgSelector();
    }

    public void setCornerRadius_BR(int cornerRadius_BR) {
        mCornerRadius_BR = cornerRadius_BR;
        setBgSelector();
    }

    /**
     * Stroke colour; a view without a stroke gets one of 1dp.
     */
    public void setStrokeColor(int strokeColor) {
        mStrokeColor = strokeColor;
        // Only a zero width is replaced, so a width already set stays.
        if (mStrokeWidth == 0) mStrokeWidth = dp2px(1);
        setBgSelector();
    }

    public void setStrokeColorPressed(int strokeColorPressed) {
        mStrokeColorPressed = strokeColorPressed;
        setBgSelector();
    }

    public void setStrokeDisableColor(int strokeDisableColor) {
        mStrokeDisableColor = strokeDisableColor;
        setBgSelector();
    }

    public void setTextColorPressed(int textColorPressed) {
        mTextColorPressed = textColorPressed;
        setTextSelector();
    }

    public void setTextDisableColor(int textDisableColor) {
        mTextDisableColor = textDisableColor;
        setTextSelector();
    }

    /**
     * Builds the state list (disabled, pressed, normal) and makes it the view's background.
     */
    public void setBgSelector() {
        StateListDrawable bg = new StateListDrawable();
        // A state list uses the first entry that matches, so a disabled view that is pressed shows
        // the disabled colours. The empty entry matches everything and must come last.
        bg.addState(new int[]{-android.R.attr.state_enabled}, buildDrawable(
                pick(mBackgroundDisableColor, mBackgroundColor), pick(mStrokeDisableColor, mStrokeColor)));
        bg.addState(new int[]{android.R.attr.state_pressed}, buildDrawable(
                pick(mBackgroundColorPressed, mBackgroundColor), pick(mStrokeColorPressed, mStrokeColor)));
        bg.addState(new int[]{}, buildDrawable(mBackgroundColor, mStrokeColor));
        mView.setBackground(bg);
    }

    private void setTextSelector() {
        if (!(mView instanceof TextView)) return;
        TextView textView = (TextView) mView;
        // The empty state entry is the list's default colour, so a later call reads the same
        // normal colour back and not a state colour.
        int normal = textView.getTextColors().getDefaultColor();
        ColorStateList colors = new ColorStateList(
                new int[][]{{-android.R.attr.state_enabled}, {android.R.attr.state_pressed}, {}},
                new int[]{pick(mTextDisableColor, normal), pick(mTextColorPressed, normal), normal});
        textView.setTextColor(colors);
    }

    private GradientDrawable buildDrawable(int color, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // Setting any single corner switches to per-corner radii; the other corners use the
        // overall radius.
        if (mCornerRadius_TL != UNSET || mCornerRadius_TR != UNSET
                || mCornerRadius_BL != UNSET || mCornerRadius_BR != UNSET) {
            float tl = corner(mCornerRadius_TL);
            float tr = corner(mCornerRadius_TR);
            float br = corner(mCornerRadius_BR);
            float bl = corner(mCornerRadius_BL);
            // Radii go as x, y pairs clockwise from top-left: radius 20 with only TL = 0 gives
            // {0,0,20,20,20,20,20,20}.
            drawable.setCornerRadii(new float[]{tl, tl, tr, tr, br, br, bl, bl});
        } else {
            drawable.setCornerRadius(mCornerRadius);
        }
        // Without a width the stroke colours are ignored; setStrokeColor and a layout strokeColor
        // give 1dp.
        if (mStrokeWidth > 0) {
            drawable.setStroke(mStrokeWidth, strokeColor);
        }
        return drawable;
    }

    private float corner(int radius) {
        return radius == UNSET ? mCornerRadius : radius;
    }

    private static int pick(int stateColor, int normalColor) {
        // A state colour equal to Integer.MAX_VALUE can never be chosen; it always means unset.
        return stateColor == Integer.MAX_VALUE ? normalColor : stateColor;
    }

    private int dp2px(float dp) {
        // Rounds to the nearest pixel: 1dp at density 2.75 is 2.75 + 0.5, so 3px.
        return (int) (dp * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }
}
