/*
 * A base for dialogs anchored at the bottom of the screen. It stretches the window to full width
 * and slides the content in from below when shown. Subclasses supply the content and can change
 * mInnerAnimationDuration before showing.
 */
package com.lorrebex.fudaojunlib.widget.Dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * A dialog at the bottom of the screen, as wide as the screen, whose content slides up over
 * mInnerAnimationDuration ms when shown.
 *
 * @param <T> the concrete dialog
 */
public abstract class BaseBottomDialog<T extends BaseBottomDialog<T>> extends BaseDialog<T> {

    /** Length of the slide-in, in ms. */
    protected long mInnerAnimationDuration = 250;

    public BaseBottomDialog(Context context) {
        super(context);
    }

    @Override
    protected int getWindowWidth() {
        // MATCH_PARENT makes the window span the full screen width.
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getWindowGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected void onShowContent(View content) {
        // Without content there is nothing to animate, so the dialog shows without a slide.
        if (content == null) return;
        // The y offset goes from 1, the content's own height below its place, to 0, so the content
        // rises from just under its final position; x stays at 0.
        TranslateAnimation slideIn = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        slideIn.setDuration(mInnerAnimationDuration);
        content.startAnimation(slideIn);
    }
}
