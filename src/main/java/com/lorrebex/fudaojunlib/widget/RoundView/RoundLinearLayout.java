/*
 * Puts RoundViewDelegate's rounded background on a LinearLayout.
 */
package com.lorrebex.fudaojunlib.widget.RoundView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout with a rounded, state-coloured background drawn by its RoundViewDelegate.
 */
public class RoundLinearLayout extends LinearLayout {

    private RoundViewDelegate mDelegate;

    public RoundLinearLayout(Context context) {
        this(context, null);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The delegate is made after super, when the layout's background is already set, so it can
        // read a plain colour from it and replace it; getDelegate gives access to its setters.
        mDelegate = new RoundViewDelegate(this, context, attrs);
    }

    public RoundViewDelegate getDelegate() {
        return mDelegate;
    }
}
