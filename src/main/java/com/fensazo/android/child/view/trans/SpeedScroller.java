/*
 * Replaces a ViewPager's internal Scroller so that every programmatic page change animates over
 * one fixed duration. Both startScroll overloads discard the requested duration and use the stored
 * one, which is 2000 ms unless setDuration changes it. attachTo swaps this instance into the pager
 * by reflection.
 */
package com.fensazo.android.child.view.trans;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 自定义Scroller，用于设置ViewPager的切换时长
 */

public class SpeedScroller extends Scroller{

    //动画持续的时间
    private int duration = 2000;

    public SpeedScroller(Context context) {
        super(context);
    }

    public SpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public SpeedScroller(Context context, Interpolator interpolator, boolean flywheel) {
        super(context, interpolator, flywheel);
    }

    /**
     * Applies only to scrolls started after the call, because the duration is passed when
     * startScroll runs.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * 使用自定义的duration，可通过setDuration来设置持续时间
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }

    /**
     * 忽略传入的duration，始终使用自定义的duration
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {

        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    public void attachTo(ViewPager pager) {
        try {
            // Depends on ViewPager's private field being named mScroller. On any failure the
            // exception is printed and the pager keeps its own scroller.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(pager, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
