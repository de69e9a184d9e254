/*
 * Puts RoundViewDelegate's rounded background on a TextView.
 */
package com.lorrebex.fudaojunlib.widget.RoundView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView with a rounded, state-coloured background drawn by its RoundViewDelegate.
 */
public class RoundTextView extends TextView {

    private RoundViewDelegate mDelegate;

    public RoundTextView(Context context) {
        this(context, null);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        // Passing textViewStyle keeps the default TextView look when the view is inflated from a
        // layout.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public RoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The delegate is made after super, when the layout's background is already set, so it can
        // read a plain colour from it and replace it.
        mDelegate = new RoundViewDelegate(this, context, attrs);
    }

    public RoundViewDelegate getDelegate() {
        return mDelegate;
    }
}
