/*
 * Adds timed paging to a RecyclerView laid out by SkidRightLayoutManager. After a five-second
 * pause, a posted runnable scrolls one item width in moves of at most 30 pixels, one millisecond
 * apart, and then pauses again. startAutoScroll and stopAutoScroll post and remove that single
 * runnable. A touch pauses it on press and resumes it on release. The runnable ends its chain when
 * the view is gone or when either flag is false.
 */
package com.fensazo.android.child.view.skidBanner;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.lang.ref.WeakReference;

public class AutoScrollRecyclerView extends RecyclerView {

    //自动滚动的延迟时间 毫秒 单位
    private static final long autoScrollDelay = 5 * 1000;
    private static final long scrollStepDelay = 1;

    private boolean running;
    /**
     * Only startAutoScroll sets this, and nothing here clears it. After the first start, any touch
     * release restarts scrolling, even after stopAutoScroll.
     */
    private boolean started;

    /**
     * A single shared instance, so removeCallbacks(scrollTask) cancels whichever move or pause is
     * pending.
     */
    AutoScrollRecyclerView.AutoScrollRunnable scrollTask = new AutoScrollRecyclerView.AutoScrollRunnable(this);

    public AutoScrollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 启动自动滚动任务
     */
    public void startAutoScroll() {
        if (running) {
            // Removing the pending post first keeps only one chain alive when this is called while
            // already running.
            stopAutoScroll();
        }
        started = true;
        running = true;//修改当前滚动的状态为正在滚动
        postDelayed(scrollTask, autoScrollDelay);//执行自动滚动任务
    }

    /**
     * 停止自动播放
     */
    public void stopAutoScroll() {
        running = false;
        removeCallbacks(scrollTask);//移除自动滚动任务
    }

    /*************************** 对自动播放控制的事件拦截 ***********************************/

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN://手指按下时，停止自动滚动
                if (running) {
                    stopAutoScroll();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                if (started) {
                    startAutoScroll();
                }
                // A touch that cuts a page move short leaves a nonzero count. The count is cleared
                // so the next move starts from zero. A 2-pixel smooth scroll sets the list moving,
                // so an attached snap helper can align a card once the list goes idle.
                if (scrollTask.getScrolledDistance() != 0) {
                    scrollTask.reset();
                    this.smoothScrollBy(2, 2);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /*************************** 具体的自动播放run ***********************************/
    static class AutoScrollRunnable implements Runnable {

        /**
         * Weak, so a pending post does not by itself keep the view alive.
         */
        private final WeakReference<AutoScrollRecyclerView> ownerRef;

        private int scrolledDistance;
        private int phase;
        private int targetOffset;

        public AutoScrollRunnable(AutoScrollRecyclerView owner) {
            this.ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void run() {
            AutoScrollRecyclerView recyclerView = ownerRef.get();
            if (recyclerView == null || !recyclerView.running || !recyclerView.started) {
                return;
            }
            if (phase == 0) {
                SkidRightLayoutManager llm = (SkidRightLayoutManager) recyclerView.getLayoutManager();
                targetOffset = llm.getItemWidth();//移动到下一张图片
                // A width of 0 means no layout has happened yet, so the task tries again after the
                // full pause. The cast requires SkidRightLayoutManager.
                if (targetOffset == 0) {
                    recyclerView.postDelayed(recyclerView.scrollTask, autoScrollDelay);
                    return;
                }
            }
            int scrollDis = scrolledDistance;

            if (scrollDis < targetOffset) {
                int pendingScroll = targetOffset - scrollDis;
                // Example with item width 100: moves of 30, 30, 30 and 10 reach the target. The
                // next run sees 100, resets the count and waits five seconds.
                if (pendingScroll > 30) {
                    recyclerView.scrollBy(30, 30);
                    scrolledDistance += 30;
                } else {
                    scrolledDistance += pendingScroll;
                    recyclerView.scrollBy(pendingScroll, pendingScroll);
                }
                recyclerView.postDelayed(recyclerView.scrollTask, scrollStepDelay);
            } else {
                scrolledDistance = 0;
                recyclerView.postDelayed(recyclerView.scrollTask, autoScrollDelay);
            }
        }

        public void reset() {
            scrolledDistance = 0;
        }

        public int getScrolledDistance() {
            return scrolledDistance;
        }
    }
}
