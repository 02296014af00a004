/*
 * Keeps an AppBarLayout moving when a fling in a RecyclerView carries the list back to its top.
 * Each pre-scroll records the last vertical direction. A pre-fling attaches the single
 * ScrollFlingListener to the list and stores the fling's parameters in it, and the nested fling
 * may flip the velocity's sign and overwrite them. The listener sums the list's scroll distance;
 * when scrolling goes idle at the top it passes a share of the stored velocity to the app bar
 * through dispatchNestedFling, then detaches and clears itself. The behavior writes and the
 * listener reads the same listener fields, so a pre-fling must come first for the listener to be
 * attached.
 */
package com.fensazo.android.child.view;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 自定义Behavior
 */
public class CustomBehavior extends AppBarLayout.Behavior {

    /**
     * True when the most recent pre-scroll had a positive dy; a dy of 0 sets it false.
     */
    private boolean isScrollingDown;
    ScrollFlingListener scrollListener;

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY,
                                 boolean consumed) {
        return prepareNestedFling(coordinatorLayout, child, target, velocityX, velocityY,
                consumed);
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY) {
        return prepareFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed) {
        dispatchPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
    }

    public CustomBehavior(Context context, AttributeSet attribute) {
        super(context, attribute);
        scrollListener = new ScrollFlingListener(context);
    }


    /**
     * Removing before adding keeps the listener registered once on the list even when several
     * flings reach it in a row.
     */
    public boolean prepareFling(final CoordinatorLayout parent, final AppBarLayout layout, final View target, final float velocityX, final float velocityY) {
        if(target instanceof RecyclerView){
            ((RecyclerView)target).removeOnScrollListener(scrollListener);
            ((RecyclerView)target).addOnScrollListener(scrollListener);
            scrollListener.coordinatorLayout = parent;
            scrollListener.appBarLayout = layout;
            scrollListener.targetView = target;
            scrollListener.velocityX = velocityX;
            scrollListener.velocityY = velocityY;
            scrollListener.consumedFling = false;
        }
        return super.onNestedPreFling(parent, layout, target, velocityX, velocityY);
    }

    public boolean prepareNestedFling(final CoordinatorLayout parent, final AppBarLayout layout, final View target, final float velocityX, final float velocityY,
                                      final boolean consumed) {
        float limitVelocityY = velocityY;
        // Flips the sign when it disagrees with the last pre-scroll direction: velocityY 3000
        // after an upward pre-scroll (isScrollingDown false) becomes -3000, and 0 passes
        // unchanged.
        if((velocityY > 0 && !this.isScrollingDown) || (velocityY < 0 && this.isScrollingDown)){
            // 负负得正
            limitVelocityY *= -1;
        }
        // Only a negative adjusted velocity overwrites the listener's fields; otherwise they keep
        // what prepareFling stored, including the unadjusted velocity.
        if(target instanceof RecyclerView && limitVelocityY<0){
            scrollListener.coordinatorLayout = parent;
            scrollListener.appBarLayout = layout;
            scrollListener.targetView = target;
            scrollListener.velocityX = velocityX;
            scrollListener.velocityY = limitVelocityY;
            scrollListener.consumedFling = consumed;
            scrollListener.totalScrollY = 0;
        }
        return super.onNestedFling(parent, layout, target,
                velocityX, limitVelocityY, consumed);
    }

    /**
     * Calls the superclass fling without the sign adjustment, so the velocity the listener
     * computes reaches it as given.
     */
    public boolean dispatchNestedFling(final CoordinatorLayout parent, final AppBarLayout layout, final View target, final float velocityX, final float velocityY,
                                       final boolean consumed){
        return super.onNestedFling(parent, layout, target,
                velocityX, velocityY, consumed);
    }

    public void dispatchPreScroll(final CoordinatorLayout parent, final AppBarLayout layout, final View target, final int dx, final int dy,
                                  final int[] consumed){
        super.onNestedPreScroll(parent, layout, target,
                dx, dy, consumed);
        this.isScrollingDown = dy > 0;
    }

    public class ScrollFlingListener extends RecyclerView.OnScrollListener{

        public ScrollFlingListener(Context context) {
        }

        int totalScrollY = 0;
        AppBarLayout appBarLayout;
        View targetView;
        CoordinatorLayout coordinatorLayout;
        float velocityX;
        float velocityY;
        boolean consumedFling;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if(newState == RecyclerView.SCROLL_STATE_IDLE){
                if(appBarLayout!=null && targetView!=null && coordinatorLayout!=null){
                    if(targetView instanceof RecyclerView){
                        RecyclerView targetRecyclerView = (RecyclerView) targetView;
                        View firstChildView = recyclerView.getChildAt(0);
                        // The list counts as at its top when its first child is adapter position 0
                        // and sits at y 0.
                        if(recyclerView.getChildAdapterPosition(firstChildView) == 0 && firstChildView.getY()==0){
                            int childHeight = appBarLayout.getMeasuredHeight();
                            // Scales the velocity by the app bar's share of app bar height plus
                            // scrolled distance: velocityY -3000, height 600 and totalScrollY -900
                            // give -3000 / 1500 * 600 = -1200, truncated to int.
                            int consumeY = (int) (velocityY/(childHeight+Math.abs(totalScrollY)) * childHeight);
                            dispatchNestedFling(coordinatorLayout, appBarLayout, targetView, velocityX, consumeY, false);
                        }
                        targetRecyclerView.removeOnScrollListener(this);
                    }
                }
                // Runs on every idle state, so a later idle event without a new fling finds null
                // fields and dispatches nothing.
                reset();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            totalScrollY += dy;
        }

        public void reset(){
            this.totalScrollY = 0;
            this.appBarLayout = null;
            this.targetView = null;
            this.coordinatorLayout = null;
            this.velocityX = 0;
            this.velocityY = 0;
            this.consumedFling = false;
        }
    }
}
