/*
 * A ViewFlipper that advances through its child views every 3000 ms, using slide-in and slide-out
 * animations loaded in init. setViews replaces all children and starts flipping. A null or empty
 * list returns early and leaves the current children and flipping state untouched.
 */
package com.lorrebex.app.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.lorrebex.app.android.R;

import java.util.List;

public class SuperAutoLoopView extends ViewFlipper {
    private int mInterval = 3000;
    private int mDuration = 1000;
    /**
     * While this is false, init keeps the durations from the animation resources instead of
     * applying mDuration.
     */
    private boolean isSetAnimDuration = false;

    public SuperAutoLoopView(Context context) {
        super(context);
        init(context);
    }

    public SuperAutoLoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setFlipInterval(mInterval);
        Animation animIn = AnimationUtils.loadAnimation(context, R.anim.anim_slide_in2);
        if (isSetAnimDuration) animIn.setDuration(mDuration);
        setInAnimation(animIn);
        Animation animOut = AnimationUtils.loadAnimation(context, R.anim.anim_slide_out2);
        if (isSetAnimDuration) animOut.setDuration(mDuration);
        setOutAnimation(animOut);
    }

    public void setViews(List<View> views) {
        // Returning before removeAllViews means an empty update never blanks the flipper.
        if (views == null || views.size() == 0) return;
        removeAllViews();
        for (int i = 0; i < views.size(); i++) {
            addView(views.get(i));
        }
        startFlipping();
    }
}
