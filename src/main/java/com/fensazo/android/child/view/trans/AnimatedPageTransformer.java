/*
 * Builds a ViewPager page transformer that reads its settings on every frame from a Builder. The
 * Builder collects margins, rotation, layout type, animation flags, an optional pager and an
 * optional callback. Both build and attachTo wrap that same Builder instance, so setter calls made
 * later still change a live transformer. transformPage passes each page to transformHorizontal,
 * which splits pages by position. The current and left pages may rotate and go to the callback,
 * pages past the offscreen limit are reset, and the remaining right pages are shrunk and stacked
 * by transformAnimation according to the type.
 */
package com.fensazo.android.child.view.trans;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import com.fensazo.android.child.AppApplication;
import com.fensazo.commonlib.utils.DensityUtils;

import java.util.Set;
import java.util.TreeSet;

import static com.fensazo.android.child.view.trans.PageTransformerConfig.*;

public class AnimatedPageTransformer implements ViewPager.PageTransformer {
    private String TAG = getClass().getSimpleName();

    /**
     * MIN_SCALE only sets the width of the alpha fade band in transformHorizontal; no view scale
     * is taken from it.
     */
    private static final float MIN_ALPHA = 0.7f;
    private static final float MIN_SCALE = 0.95f;

    private Builder config;

    private AnimatedPageTransformer(Builder config) {
        this.config = config;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     *   Called each animation frame
     * @param view page view
     * @param position <ul>
     *                 <li>position = 0 (center)</li>
     *                 <li>position < 0 (left)</li>
     *                 <li>position > 0 (right)</li>
     *                 </ul>
     */
    @Override
    @SuppressLint("NewApi")
    public void transformPage(View view, float position) {
        if ( config.orientation == ORIENTATION_DEFAULT ){
            transformHorizontal(view, position);
        }else{
            transformHorizontal(view, position);
        }
    }

    private void transformHorizontal(View view, float position) {

        // Position 0 is the selected page and negative values are pages to its left. X is reset
        // first so that an offset set while the page was on the right side does not carry over.
        if (position <= 0.0F) {
            view.setTranslationX(0.0F);
            Log.e(TAG, "transformHorizontal: " + position);

            if (config.animationTypes.contains(ANIM_STACK)) {
            } else {
                if (config.animationTypes.contains(ANIM_ROTATE)) {

                    // Example with rotation -45 and scaleFactor 0.75, giving a threshold of 33.75:
                    // at position -0.5 the angle is -22.5, but at -0.8 the raw -36 passes the
                    // threshold and the angle jumps to the full -45.
                    float newRotation = config.rotation * Math.abs(position);

                    if (Math.abs(newRotation) > Math.abs(config.rotation)*config.scaleFactor){
                        newRotation = config.rotation;
                    }


                    view.setRotation(newRotation);

                    // Slides the page left by a third of its width per page of offset, e.g. -300px
                    // at position -1 for a 900px page.
                    view.setTranslationX(view.getWidth() / 3.0F * position);
                }

                if (config.animationTypes.contains(ANIM_ZOOM)) {

                }
            }

            int count = config.viewPager != null ? config.viewPager.getChildCount() : 0;

            // The callback sees only pages at or left of the current one, after any rotation and
            // shift have been applied.
            if (config.transformListener != null) {
                config.transformListener.transformPage(view, position);
            }

            // Only pages at or left of the current position take clicks; the pages stacked behind
            // are made unclickable in the last branch.
            view.setClickable(true);

        } else if (position > config.offscreenLimit && config.viewPager != null) {

            // These are pages further right than offscreenLimit. Their stacking offsets are
            // cleared but their scale is not. The limit is 10 unless attachTo copied the pager's
            // value, and this branch is skipped entirely when no pager is attached.
            view.setTranslationX(0.0F);
            view.setTranslationY(0.0F);


        } else {
            // Reached for positions from just above 0 up to the limit, or for any positive
            // position when no pager is attached.
            transformAnimation(view, position);
            view.setClickable(false);
        }

        // When |position| is 1 or more, 1 - |position| is at most 0, so the max yields 0.95, the
        // numerator is 0 and alpha is exactly 0.7.
        float alpha = (Math.max(MIN_SCALE, 1 - Math.abs(position)) - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA) + MIN_ALPHA;

        view.setAlpha(alpha);

        // The open range -1 to 1 is forced fully opaque, so the 0.7 computed above applies to
        // every page at least one slot away.
        if (position > -1.0F && position < 1.0F) {
            view.setAlpha(1.0F);
        } else {
            view.setAlpha(alpha);
        }
    }

    private void transformAnimation(View view, float position) {
        // Subtracting this offset in every type draws the page back over the current one, so pages
        // stack instead of lying side by side.
        float xTransform = view.getWidth() * position;
        float translationRate = 1.5F;
        float maxTranslateX = config.pageMarginX * position;

        // Example: with a 1000px page and pageMarginX 120px, scale is 0.88 at position 1 and 0.76
        // at position 2.
        float scale = (view.getWidth() - maxTranslateX) / view.getWidth();


        view.setScaleX(scale);
        view.setScaleY(scale);


        // Each type adds 1.5 × pageMarginY per page of offset to the stacked position. REVERSE
        // variants flip the X sign and UP variants make Y negative. pageMarginX only affects
        // scale, and an unknown type keeps only the scale.
        switch (config.type) {

            case TYPE_SIMPLE:
                // xTransform was computed before this clamp, so only the vertical step is capped.
                if (config.getOffscreenLimit() > 20 && position >2){
                    position = 2;
                }
                view.setTranslationX(-xTransform );
                // With pageMarginY 120px, position 1 drops the page by 180px, and every page from
                // position 2 onward shares the same 360px drop.
                float transformY = position > 2 ? 2 : position ;
                view.setTranslationY(translationRate * config.pageMarginY * transformY);
                break;

            case TYPE_VERTICAL_UP:
                view.setTranslationX(-xTransform);
                view.setTranslationY(-(translationRate) * config.pageMarginY * position);
                break;

            case TYPE_HORIZONTAL:
                view.setTranslationX(-xTransform
                        + (translationRate) * config.pageMarginY * position);
                view.setTranslationY(0.0F);
                break;

            case TYPE_HORIZONTAL_REVERSE:
                view.setTranslationX(-xTransform
                        - (translationRate) * config.pageMarginY * position);
                view.setTranslationY(0.0F);
                break;

            case TYPE_DIAGONAL_DOWN:
                view.setTranslationX(-xTransform
                        + (translationRate) * config.pageMarginY * position);
                view.setTranslationY((translationRate) * config.pageMarginY * position);
                break;

            case TYPE_DIAGONAL_DOWN_REVERSE:
                view.setTranslationX(-xTransform
                        - (translationRate) * config.pageMarginY * position);
                view.setTranslationY((translationRate) * config.pageMarginY * position);
                break;

            case TYPE_DIAGONAL_UP:
                view.setTranslationX(-xTransform
                        + (translationRate) * config.pageMarginY * position);
                view.setTranslationY(-(translationRate) * config.pageMarginY * position);
                break;

            case TYPE_DIAGONAL_UP_REVERSE:
                view.setTranslationX(-xTransform
                        - (translationRate) * config.pageMarginY * position);
                view.setTranslationY(-(translationRate) * config.pageMarginY * position);
                break;

            default:
                break;
        }
    }

    /**
     * Holds every value the transformer reads. The setters chain by returning the Builder, except
     * setScaleFactor, which returns nothing.
     */
    public static class Builder {

        /**
         * The 40dp defaults are converted to pixels through the application context when the
         * Builder is created, so that context must already exist.
         */
        private int pageMarginX = DensityUtils.dp2px(AppApplication.getAppContext(),40f);
        private int pageMarginY = DensityUtils.dp2px(AppApplication.getAppContext(),40f);

        /*** 控制视图的 旋转角度 */
        private float rotation = -45f;

        private float scale = (float)1;

        /*** 旋转角度上限的比例 */
        private float scaleFactor = (float)0.75;

        private @ViewType
        int type = TYPE_SIMPLE;

        /**
         * A set of flags, so adding the same flag twice keeps a single entry; only membership is
         * tested.
         */
        private Set<Integer> animationTypes = new TreeSet<>();

        private @Orientation int orientation = ORIENTATION_DEFAULT;

        /**
         * Default limit, used until attachTo replaces it; TYPE_SIMPLE also reads it through
         * getOffscreenLimit.
         */
        private int offscreenLimit = 10;

        private ViewPager viewPager;
        private TransformCallback transformListener;

        public int getOrientation() {
            return orientation;
        }

        public Builder setOrientation(@Orientation int orientation) {
            this.orientation = orientation;
            return this;
        }

        public int getOffscreenLimit() {
            return offscreenLimit;
        }

        public ViewPager getViewPager() {
            return viewPager;
        }

        public int getPageMarginX() {
            return pageMarginX;
        }

        /**
         * 控制view的缩放
         */
        public Builder setPageMarginX(int pageMarginX) {
            this.pageMarginX = pageMarginX;
            return this;
        }

        public int getPageMarginY() {
            return pageMarginY;
        }

        /**
         * 控制view的平移
         */
        public Builder setPageMarginY(int pageMarginY) {
            this.pageMarginY = pageMarginY;
            return this;
        }

        public int getType() {
            return type;
        }

        public float getScaleFactor() {
            return scaleFactor;
        }

        public void setScaleFactor(float scaleFactor) {
            this.scaleFactor = scaleFactor;
        }

        public Builder setType(@ViewType int type) {
            this.type = type;
            return this;
        }

        public Set<Integer> getAnimationTypes() {
            return animationTypes;
        }

        public Builder addAnimationTypes(@AnimationType int... animationTypes) {
            for (int animationType : animationTypes) {
                this.animationTypes.add(animationType);
            }
            return this;
        }

        public ViewPager.PageTransformer build() {
            return new AnimatedPageTransformer(this);
        }

        public ViewPager.PageTransformer attachTo(ViewPager viewPager) {
            this.viewPager = viewPager;
            // The pager's limit is read once here, so later changes to the pager are not seen. The
            // pager is only recorded, and the caller must still install the returned transformer
            // on it.
            this.offscreenLimit = viewPager.getOffscreenPageLimit();
            return new AnimatedPageTransformer(this);
        }

        public float getRotation() {
            return rotation;
        }

        public float getScale() {
            return scale;
        }

        public Builder setScale(float scale) {
            this.scale = scale;
            return this;
        }

        public Builder setRotation(float rotation) {
            this.rotation = rotation;
            return this;
        }

        public Builder setTransformListener(@NonNull TransformCallback transformListener) {
            this.transformListener = transformListener;
            return this;
        }
    }
}
