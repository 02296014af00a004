/*
 * Converts sizes with the display's density for dp and with scaledDensity for sp, which also
 * carries the user's font scale. Int results add 0.5 before truncating, which rounds non-negative
 * values to the nearest integer.
 */
package com.fensazo.commonlib.utils;

import android.content.Context;

/**
 * dp、sp和px的换算
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        // For example, 10dp at density 2.75 gives 27.5, plus 0.5 is 28.0, so the result is 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int pxToDp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float spToPx(Context context, float sp) {
        // This result is left unrounded; sp2px rounds it.
        return sp * context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static int sp2px(Context context, float sp) {
        return (int) (spToPx(context, sp) + 0.5f);
    }

    public static int pxToSp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
