/*
 * Snaps the card row of SkidRightLayoutManager. findSnapView asks the layout manager for a target
 * position, with a threshold that depends on a cached velocity. calculateDistanceToFinalSnap turns
 * that target into a scroll distance. findTargetSnapPosition only records the velocity.
 */
package com.fensazo.android.child.view.skidBanner;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.view.View;

public class SkidSnapHelper extends SnapHelper {
    /**
     * 缓存fling速度，提供给 {@link #findSnapView(RecyclerView.LayoutManager)} 计算目标位置
     */
    private int pendingFlingDistance;

    /**
     * 计算目标view需要滚动的距离
     */
    @Override
    public int[] calculateDistanceToFinalSnap(
            @NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        if (layoutManager instanceof SkidRightLayoutManager) {
            int[] output = new int[2];
            // SkidRightLayoutManager.canScrollHorizontally returns true, so for that manager the
            // distance goes in the x slot.
            if (layoutManager.canScrollHorizontally()) {
                output[0] = ((SkidRightLayoutManager) layoutManager).calculateDistanceToPosition(layoutManager.getPosition(targetView));
                output[1] = 0;
            } else {
                output[0] = 0;
                output[1] = ((SkidRightLayoutManager) layoutManager).calculateDistanceToPosition(layoutManager.getPosition(targetView));
            }
            return output;
        }
        return null;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (layoutManager.canScrollHorizontally()) {
            pendingFlingDistance = velocityX;
        } else {
            pendingFlingDistance = velocityY;
        }
        // Returning NO_POSITION leaves the choice of target to findSnapView, which reads the
        // stored velocity.
        return RecyclerView.NO_POSITION;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof SkidRightLayoutManager) {
            SkidRightLayoutManager rightLayoutManager = (SkidRightLayoutManager) layoutManager;
            // A cached velocity gives a threshold of 0.8, and no velocity gives 0.6. Clearing the
            // cache means the next snap uses 0.6 unless a new velocity is stored first.
            int targetPos = rightLayoutManager.calculateSnapPosition(pendingFlingDistance, pendingFlingDistance != 0 ? 0.8f : 0.6f);
            pendingFlingDistance = 0;
            if (targetPos != RecyclerView.NO_POSITION) {
                return layoutManager.findViewByPosition(targetPos);
            }
        }
        return null;
    }
}
