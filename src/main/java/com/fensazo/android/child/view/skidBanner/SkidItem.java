/*
 * Holds one card's placement as fillLayout computes it. scale shrinks the card, ratio is the
 * revealed fraction of the leftmost card, and fraction is offsetX divided by the content width.
 * layoutItem reads only offsetX and scale. markLast tags the partly revealed leftmost card and
 * returns this.
 */
package com.fensazo.android.child.view.skidBanner;

public class SkidItem {

    /**
     * 每一个条目偏移自然屏幕右侧的距离
     */
    private int offsetX;

    private float scale;
    private float ratio;
    private float fraction;
    private boolean isLast;

    public SkidItem(int offsetX, float scale, float ratio, float fraction) {
        this.offsetX = offsetX;
        this.scale = scale;
        this.ratio = ratio;
        this.fraction = fraction;
    }

    public SkidItem markLast() {
        this.isLast = true;
        return this;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getFraction() {
        return fraction;
    }

    public void setFraction(float fraction) {
        this.fraction = fraction;
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }
}
