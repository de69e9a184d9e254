/*
 * Converts between dp and pixels using the display density of the context's resources, in both
 * directions. The results stay as unrounded floats.
 */
package com.lorrebex.fudaojunlib.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * Unit conversions between dp and pixels, using the context's display density.
 */
public class LibCalcUtil {

    public static float dp2px(Context context, int dp) {
        // applyDimension multiplies dp by the display density, so 10 dp at density 2.0 gives 20.0
        // px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Pixels to dp, the inverse of dp2px.
     */
    public static float dx2dp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }
}
