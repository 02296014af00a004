/*
 * Rewrites display metrics so that 360dp spans the screen width. init must run first: it stores
 * the application and the system densities in static fields. Without init, adaptWidth does
 * nothing. adaptWidth then writes the new values into both the application's and the activity's
 * metrics, and cancel=true puts the stored system density back.
 */
package com.fensazo.commonlib.utils;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * 屏幕适配：按设计图宽度（360dp）修改density，使dp值在各种屏幕上占同样比例的宽度
 */
public class ScreenAdapter {

    private static final float DESIGN_WIDTH_DP = 360F;

    private static Application application;
    private static float systemDensity;
    private static float systemScaledDensity;

    public static void init(Application app) {
        application = app;
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        // These values are captured before any adaptWidth call, so they keep the real system
        // values used when restoring.
        systemDensity = metrics.density;
        systemScaledDensity = metrics.scaledDensity;
        // 系统字体大小改变时更新
        app.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                if (newConfig.fontScale > 0) {
                    // Picks up the new font scale so that sp sizes keep following the user's font
                    // setting.
                    systemScaledDensity = application.getResources().getDisplayMetrics().scaledDensity;
                }
            }

            @Override
            public void onLowMemory() {
            }
        });
    }

    /**
     * @param cancel true 恢复系统的density
     */
    public static void adaptWidth(Activity activity, boolean cancel) {
        if (application == null) {
            return;
        }
        DisplayMetrics appMetrics = application.getResources().getDisplayMetrics();
        // For example, a 1080px-wide screen gives density 3.0, and a 1440px one gives 4.0.
        float density = cancel ? systemDensity : appMetrics.widthPixels / DESIGN_WIDTH_DP;
        // This keeps the system ratio of scaled density to density; for example, system values of
        // 2.0 and 2.2 give a ratio of 1.1, so density 3.0 yields 3.3.
        float scaledDensity = density * (systemScaledDensity / systemDensity);
        setDensity(appMetrics, density, scaledDensity);
        setDensity(activity.getResources().getDisplayMetrics(), density, scaledDensity);
    }

    private static void setDensity(DisplayMetrics metrics, float density, float scaledDensity) {
        metrics.density = density;
        metrics.scaledDensity = scaledDensity;
        // DENSITY_DEFAULT is 160, so density 3.0 gives a densityDpi of 480.
        metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
    }
}
