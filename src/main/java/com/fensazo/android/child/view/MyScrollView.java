/*
 * A NestedScrollView that reports every scroll offset change to one optional listener and can be
 * told to ignore touch scrolling. Disabling only affects onTouchEvent, so scrolls set in code
 * still move the view and still reach the listener.
 */
package com.fensazo.android.child.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyScrollView extends NestedScrollView {

    /**
     * Single listener slot: a later setter call replaces the earlier listener, and null stops
     * notifications.
     */
    private OnScrollChangedListener scrollListener;

    public MyScrollView(Context context) {
        this(context, null);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setOnScrollChangedListener(OnScrollChangedListener scrollChangedListener) {
        this.scrollListener = scrollChangedListener;
    }

    /**
     * Starts true, so the view scrolls normally until setScrollEnable(false) is called.
     */
    private boolean scrollEnabled = true;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    public void setScrollEnable(boolean enable) {
        this.scrollEnabled = enable;
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(NestedScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    // 禁用滑动时消费掉触摸事件
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollEnabled) {
            return super.onTouchEvent(ev);
        } else {
            // Returning true claims every touch event, so nothing else handles the gesture, yet
            // the view does not scroll.
            return true;
        }
    }

}
