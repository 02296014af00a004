/*
 * A RecyclerView that leaves mainly horizontal gestures to its children and uses the normal
 * intercept logic for the rest. Each gesture starts at ACTION_DOWN, which resets the totals. Each
 * ACTION_MOVE adds the absolute x and y steps, and the totals decide whether to intercept.
 */
package com.fensazo.android.child.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ScrollRecyclerView extends RecyclerView {
    /**
     * Total absolute distance moved since ACTION_DOWN. Back-and-forth motion adds up rather than
     * cancelling out.
     */
    private float totalDx;
    private float totalDy;
    private float lastX;
    private float lastY;
    private float downX;
    private float downY;

    public ScrollRecyclerView(Context context) {
        super(context);
    }

    public ScrollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction())
        {
            case MotionEvent.ACTION_DOWN :
                totalDy = 0;
                totalDx = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE :
                float x = ev.getX();
                float y = ev.getY();
                totalDx += Math.abs(x - lastX);
                totalDy += Math.abs(y - lastY);
                lastX = x;
                lastY = y;
                // When horizontal travel exceeds vertical, e.g. totalDx 10 against totalDy 3, this
                // list does not intercept. A tie or more vertical travel falls through to the
                // RecyclerView default.
                if (totalDx > totalDy)
                {
                    //不拦截，自己处理
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
