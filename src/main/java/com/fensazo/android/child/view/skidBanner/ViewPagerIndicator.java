package com.fensazo.android.child.view.skidBanner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Slider indicator for a looping banner: a faint track split into one slot per item, and a white
 * thumb that follows the pager. Positions are taken modulo the item count, since a looping pager
 * reports positions beyond it.
 */
public class ViewPagerIndicator extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private ViewPager viewPager;
    private int count;
    private int position;
    private float offset;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {
            position = pos % count;
            offset = positionOffset;
            invalidate();
        }
    };

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(0x66FFFFFF);
        thumbPaint.setColor(Color.WHITE);
    }

    /**
     * Follows the given pager; a pager followed before is released first.
     */
    public void setViewPager(ViewPager pager, int count) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        this.count = count;
        position = pager.getCurrentItem() % count;
        offset = 0;
        pager.addOnPageChangeListener(pageListener);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (count <= 0) {
            return;
        }
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        float slot = getWidth() / (float) count;
        float left = Math.min((position + offset) * slot, getWidth() - slot);
        rect.set(left, 0, left + slot, getHeight());
        canvas.drawRoundRect(rect, radius, radius, thumbPaint);
    }
}
