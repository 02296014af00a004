/*
 * Extends NestedScrollView to report scroll position changes to one optional listener and to leave
 * mostly horizontal drags to its children. Interception compares the horizontal and vertical
 * distances moved since the last touch down. Other gestures fall back to the base class's own
 * decision.
 */
package com.fensazo.android.child.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class VerticalScrollView extends NestedScrollView {

    public interface OnScrollChangedListener{
        /**
         * 监听ScrollView 滑动的变化情况
         * @param scrollView  当前ScrollView
         * @param l 当前水平滚动位置
         * @param t 当前垂直滚动位置
         * @param oldl 之前的水平滚动位置
         * @param oldt 之前的垂直滚动位置
         */
        void onScrolled(VerticalScrollView scrollView, int l, int t, int oldl, int oldt);
    }

    private OnScrollChangedListener scrollListener =null;

    public VerticalScrollView(Context context) {
        super(context);
    }

    public VerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Replaces any earlier listener. Passing null stops the reports.
     */
    public void setOnScollChangedListener(OnScrollChangedListener onScrollChangedListener){
        scrollListener = onScrollChangedListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(scrollListener!=null){
            scrollListener.onScrolled(this, l, t, oldl, oldt);
        }
    }

    private float lastX;
    private float lastY;
    private float accumulatedDx;//累积的X偏移量
    private float accumulatedDy;//累积的Y偏移量

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean flag = true;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                //按下时重置累积偏移量
                accumulatedDy = accumulatedDx = 0;
                lastX = ev.getX();
                lastY = ev.getY();
            }break;
            case MotionEvent.ACTION_MOVE: {
                //移动时累积偏移量，水平方向偏移更大时不拦截事件
                float currentX = ev.getX();
                float currentY = ev.getY();
                // Distances are summed as absolute values, so back-and-forth motion adds up
                // instead of cancelling. For example, moves of (5, 2) then (-4, 3) total 9
                // horizontally against 5 vertically, so the event is not intercepted.
                accumulatedDx += (Math.abs(currentX - lastX));
                accumulatedDy += (Math.abs(currentY - lastY));
                lastX = currentX;
                lastY = currentY;
                if (accumulatedDx > accumulatedDy) {
                    flag = false;
                }
            }
            break;
        }
        // Returning false leaves the event with the child. All other cases, including down, up and
        // ties, use NestedScrollView's own decision.
        if(!flag){
            return flag;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
