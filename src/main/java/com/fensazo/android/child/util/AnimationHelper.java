/*
 * Builds view animations and caches interpolators for reuse. The four interpolators live in static
 * fields and are created on first request, so every later caller shares one instance. The factory
 * methods return new Translate, Scale and Alpha animations that all keep their end state after
 * finishing. Two abstract adapters supply empty listener callbacks.
 */
package com.fensazo.android.child.util;

import android.animation.Animator;
import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationHelper {
    private static Interpolator fastOutSlowInInterpolator;
    private static Interpolator fastOutLinearInInterpolator;
    private static Interpolator linearInterpolator;
    private static Interpolator linearOutSlowInInterpolator;

    private AnimationHelper() {
    }

    /**
     * Loads the platform fast_out_slow_in interpolator only on the first call, using the context
     * passed then; later calls return the cached instance whatever context they pass.
     */
    public static Interpolator getFastOutSlowInInterpolator(Context context) {
        if (fastOutSlowInInterpolator == null) {
            fastOutSlowInInterpolator = AnimationUtils
                    .loadInterpolator(context, android.R.interpolator.fast_out_slow_in);
        }
        return fastOutSlowInInterpolator;
    }

    public static Interpolator getFastOutLinearInInterpolator(Context context) {
        if (fastOutLinearInInterpolator == null) {
            fastOutLinearInInterpolator = AnimationUtils
                    .loadInterpolator(context, android.R.interpolator.fast_out_linear_in);
        }
        return fastOutLinearInInterpolator;
    }

    public static Interpolator getLinearOutSlowInInterpolator(Context context) {
        if(linearOutSlowInInterpolator == null){
            linearOutSlowInInterpolator = AnimationUtils
                    .loadInterpolator(context, android.R.interpolator.linear_out_slow_in);
        }
        return linearOutSlowInInterpolator;
    }

    /**
     * Needs no context because the linear interpolator is constructed directly rather than loaded
     * from resources.
     */
    public static Interpolator getLinearInterpolator() {
        if (linearInterpolator == null) {
            linearInterpolator = new LinearInterpolator();
        }
        return linearInterpolator;
    }

    /**
     * Moves along the Y axis only, since both X deltas are 0. The deltas use the absolute
     * constructor, so they are pixel offsets from the view's own position; for example, 0 to 200
     * slides the view 200 px down over duration ms.
     */
    public static TranslateAnimation createTranslateAnimation(int fromYDelta, int toYDelta, int duration) {
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, fromYDelta, toYDelta);
        translateAnimation.setDuration(duration);
        // Fill-after, with fill enabled, keeps the view at its final offset instead of snapping
        // back when the animation ends.
        translateAnimation.setFillEnabled(true);
        translateAnimation.setFillAfter(true);
        return translateAnimation;
    }

    /**
     * There is no duration parameter, so every scale animation runs for a fixed 300 ms and holds
     * its final scale.
     */
    public static ScaleAnimation createScaleAnimation(float fromX, float toX, float fromY, float toY,
                                                      int pivotXType, float pivotXValue, int pivotYType, float pivotYValue) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(fromX, toX, fromY, toY,
                pivotXType, pivotXValue, pivotYType, pivotYValue);

        scaleAnimation.setDuration(300L);
        scaleAnimation.setFillEnabled(true);
        scaleAnimation.setFillAfter(true);

        return scaleAnimation;
    }

    public static AlphaAnimation createAlphaAnimation(float fromAlpha, float toAlpha, long duration) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(fromAlpha, toAlpha);
        alphaAnimation.setDuration(duration);
        alphaAnimation.setFillEnabled(true);
        alphaAnimation.setFillAfter(true);

        return alphaAnimation;
    }

    /**
     * Gives empty implementations of every callback, so a subclass overrides only the ones it
     * needs.
     */
    public static abstract class AnimationListenerAdapter implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * Same pattern for property animators, which add a cancel callback that view animations lack.
     */
    public static abstract class AnimatorListenerAdapter implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) {}

        @Override
        public void onAnimationEnd(Animator animation) {}

        @Override
        public void onAnimationCancel(Animator animation) {}

        @Override
        public void onAnimationRepeat(Animator animation) {}
    }
}
