/*
 * Starts view animations and converts sizes. translate and AlphaAnimation each build a
 * ValueAnimator with an update listener that writes each frame's value into views, then start it
 * before returning it. The dp helpers scale by display density, one rounding to an int and one
 * not. getBitmap decodes a resource and resizes it, recycling the intermediate bitmap.
 */
package com.lorrebex.fudaojunlib.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

/**
 * View helpers: translation and alpha animations started at once, dp conversions and scaled
 * bitmaps from resources.
 */
public class ViewUtils {

    /**
     * Moves every view's translation from (fromX, fromY) to (toX, toY) over duration ms. The
     * animator is already started when returned, so callers can check isRunning or add listeners.
     */
    public static ValueAnimator translate(final float fromX, final float toX, final float fromY,
                                          final float toY, long duration, final View... views) {
        // A single 0-to-1 fraction drives both axes. For example, fromX 0 and toX 100 at fraction
        // 0.25 give x 25, and y is computed the same way.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                float x = fromX + (toX - fromX) * fraction;
                float y = fromY + (toY - fromY) * fraction;
                for (View view : views) {
                    // Null views in the varargs are skipped; with no views, the animator runs
                    // without changing anything.
                    if (view == null) continue;
                    view.setTranslationX(x);
                    view.setTranslationY(y);
                }
            }
        });
        animator.start();
        return animator;
    }

    /**
     * Fades the view's alpha from one value to another over duration ms; started when returned.
     */
    public static ValueAnimator AlphaAnimation(final View view, float from, float to, long duration) {
        // Here the animated value is the alpha itself, unlike translate's fraction.
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setAlpha((float) animation.getAnimatedValue());
            }
        });
        animator.start();
        return animator;
    }

    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel for positive values: 10 dp at
        // density 1.5 is 15.0 + 0.5, which gives 15, and 3 dp at density 1.5 is 4.5 + 0.5, which
        // gives 5.
        return (int) (dp * density + 0.5f);
    }

    public static float dp2Px(Context context, float dp) {
        // Returns the unrounded product; 3 dp at density 1.5 stays 4.5.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Decodes the drawable resource and scales it to width x height pixels.
     */
    public static Bitmap getBitmap(Context context, int width, int height, int resId) {
        Bitmap source = BitmapFactory.decodeResource(context.getResources(), resId);
        if (source == null) return null;
        // When the decoded size already matches, the decoded bitmap is returned as is and no copy
        // is made.
        if (source.getWidth() == width && source.getHeight() == height) return source;
        Bitmap scaled = Bitmap.createScaledBitmap(source, width, height, true);
        // createScaledBitmap can hand back the source itself, so the source is recycled only when
        // a new bitmap was made.
        if (scaled != source) source.recycle();
        return scaled;
    }
}
