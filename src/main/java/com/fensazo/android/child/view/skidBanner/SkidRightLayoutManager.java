/*
 * Lays out adapter items as a horizontal row of cards, each shrunk by a further power of
 * scaleFactor, all placed from one integer, scrollOffset. Scrolling moves and clamps that offset,
 * and fillLayout then rebuilds every visible child from it. Layout indices run opposite to adapter
 * positions. Nothing is placed or snapped until the first onLayoutChildren has fixed itemWidth
 * from the content height. SkidSnapHelper and AutoScrollRecyclerView then work through
 * calculateSnapPosition, calculateDistanceToPosition and getItemWidth.
 */
package com.fensazo.android.child.view.skidBanner;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;

public class SkidRightLayoutManager extends RecyclerView.LayoutManager {

    private int itemWidth, itemHeight;//宽、高
    private float widthRatio;//宽高比
    private float scaleFactor;
    private int itemCount;
    private SkidSnapHelper snapHelper;
    /**
     * Set once on the first real layout, so later size changes do not recompute itemWidth or
     * itemHeight.
     */
    private boolean laidOut = false;

    //当前RecyclerView已经滚过的距离
    private int scrollOffset = Integer.MAX_VALUE;

    public SkidRightLayoutManager(float scaleFactor, float widthRatio) {
        this.widthRatio = widthRatio;
        this.scaleFactor = scaleFactor;
        this.snapHelper = new SkidSnapHelper();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        snapHelper.attachToRecyclerView(view);
    }

    /**
     * 计算滚动到哪一个位置 position
     *
     * @param velocity 速度
     * @return position 位置
     */
    public int calculateSnapPosition(int velocity, float thresholdRatio) {
        if (!laidOut) {
            return RecyclerView.NO_POSITION;
        }
        // An offset that is an exact multiple of itemWidth is already aligned, so no snap is
        // needed.
        if (scrollOffset % itemWidth == 0) {
            return RecyclerView.NO_POSITION;
        }
        float item = scrollOffset * 1.0f / itemWidth;
        int snappedViewLayoutIndex;
        // Example with itemWidth 100 and offset 450, so item is 4.5. A positive velocity with
        // threshold 0.8 gives (int) 5.3 - 1 = layout index 4. Velocity 0 with threshold 0.6 gives
        // (int) 4.9 - 1 = 3. calculateDistanceToPosition then aims at itemWidth * (index + 1),
        // which is 500 or 400.
        if (velocity > 0) {//向右滑动
            float factor = item + thresholdRatio;
            snappedViewLayoutIndex = (int) factor - 1;
        } else {//向左滑动
            float factor = item + (1 - thresholdRatio);
            snappedViewLayoutIndex = (int) factor - 1;
        }
        int targetPos = toAdapterPosition(snappedViewLayoutIndex);
        Log.w("tag", "return " + targetPos);
        return targetPos;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            return;
        }
        if (state.isPreLayout()) {
            return;
        }
        //先把所有的View先从RecyclerView中detach掉
        removeAndRecycleAllViews(recycler);
        if (!laidOut) {
            itemHeight = getContentHeight();
            // Example: a content height of 300 and a widthRatio of 1.5 give an itemWidth of 200.
            itemWidth = (int) (itemHeight / widthRatio);
            laidOut = true;
        }
        // Refreshed on every layout, so clampOffset and the index mappings follow changes in the
        // adapter.
        itemCount = getItemCount();
        //初始化的时候让数据往最右侧偏移
        scrollOffset = clampOffset(scrollOffset);
        fillLayout(recycler);
        Log.w("test", " layout onLayoutChildren ");
    }

    public void fillLayout(RecyclerView.Recycler recycler) {
        if (itemWidth == 0) {
            return;
        }
        //先根据已经偏移的距离计算出左、右两侧的下标
        int leftItemLayoutIndex = (int) Math.floor(scrollOffset / (double) itemWidth);//这里需要往下取
        int leftItemRemainSpace = scrollOffset % itemWidth;//最左侧的item部分显示出来的距离
        float leftItemFraction = leftItemRemainSpace * 1.0f / itemWidth;

        // currentX is measured from the right edge, so the first stacked card sits flush left and
        // each later card sits further right. Example: content width 400, itemWidth 100,
        // scaleFactor 0.8 and fraction 0 give steps of 120, 96, 76.8 and 61.44. The offsets are
        // 300, 180, 84 and 7 with scales 1, 0.8, 0.64 and 0.512. The running x then drops to -54
        // and the loop stops.
        int currentX = getContentWidth() - itemWidth;
        ArrayList<SkidItem> layouts = new ArrayList<>();
        SkidItem item;
        int i = leftItemLayoutIndex - 1;
        for (int j = 1; i >= 0; i--, j++) {
            double translationX = (getContentWidth() - itemWidth) / 2 * (Math.pow(scaleFactor, j));
            int leftX = (int) (currentX - leftItemFraction * translationX);
            double scaleW = (Math.pow(scaleFactor, j - 1) * (1 - (1 - scaleFactor) * leftItemFraction));
            item = new SkidItem(leftX, (float) (scaleW), leftItemFraction, leftX * 1.0f / getContentWidth());
            layouts.add(0, item);
            currentX = (int) (currentX - translationX);
            if (currentX <= 0) {
                item.setOffsetX((int) (currentX + translationX));
                item.setRatio(0);
                item.setFraction(item.getOffsetX() * 1.0f / getContentWidth());
                item.setScale((float) Math.pow(scaleFactor, j - 1));
                break;
            }
        }
        // At the maximum offset, leftItemLayoutIndex equals itemCount and there is no partly
        // revealed card. The index drops by one so that it names the last stacked card.
        if (leftItemLayoutIndex < itemCount) {
            item = new SkidItem(getContentWidth() - leftItemRemainSpace, 1.0f, leftItemFraction, (getContentWidth() - leftItemRemainSpace) * 1.0f / getContentWidth()).markLast();
            layouts.add(item);
        } else {
            leftItemLayoutIndex = leftItemLayoutIndex - 1;
        }

        //第一个条目的layout index
        int firstPos = leftItemLayoutIndex - (layouts.size() - 1);
        for (int j = getChildCount() - 1; j >= 0; j--) {
            View childView = getChildAt(j);
            int adapterPos = getPosition(childView);
            int layoutIndex = toLayoutIndex(adapterPos);
            // Children whose layout index falls outside firstPos..leftItemLayoutIndex are
            // recycled. The rest are scrapped and re-added below, so each fill places every
            // visible card again. In the example above, firstPos is 4 - 3 = 1.
            if (layoutIndex > leftItemLayoutIndex || layoutIndex < firstPos) {
                removeAndRecycleView(childView, recycler);
            }
        }
        detachAndScrapAttachedViews(recycler);
        //重新显示需要出现在屏幕的子View
        for (int j = 0; j < layouts.size(); j++) {
            SkidItem childLayoutInfo = layouts.get(j);
            int layoutIndex = firstPos + j;
            int targetPosition = toAdapterPosition(layoutIndex);
            View view = recycler.getViewForPosition(targetPosition);
            Log.d("test", " add " + layoutIndex + " real " + targetPosition);
            layoutItem(view, childLayoutInfo);
        }
    }

    /**
     * 把view添加到Layout中
     */
    private void layoutItem(View child, SkidItem itemInfo) {
        addView(child);
        measureChild(child);
        int widthSpace = itemWidth;
        float rate = itemInfo.getScale();
        int top = getPaddingTop();
        int right = getContentWidth() - itemInfo.getOffsetX();
        // The layout box is itemWidth * scale wide and ends at contentWidth - offsetX. The view is
        // then scaled by the same factor as well.
        int left = right - (int) (itemWidth * itemInfo.getScale());
        Log.w("test", " fillchild " + left + " : " + right + " " + itemInfo.getScale());
        layoutDecoratedWithMargins(child, left, top, right - 1, top + itemHeight - 1);
        child.setPivotX(right + 1);
        child.setPivotY(child.getHeight() / 2);
        child.setScaleX(itemInfo.getScale());
        child.setScaleY(itemInfo.getScale());
        child.requestLayout();
    }

    private void measureChild(View child) {
        RecyclerView.LayoutParams poL =
                (RecyclerView.LayoutParams) child.getLayoutParams();
        final int widthSpec = View.MeasureSpec.makeMeasureSpec(
                itemWidth - poL.leftMargin - poL.rightMargin,
                View.MeasureSpec.EXACTLY);
        final int heightSpec = View.MeasureSpec.makeMeasureSpec(
                itemHeight - poL.topMargin - poL.bottomMargin,
                View.MeasureSpec.EXACTLY);
        child.measure(widthSpec, heightSpec);
    }

    /**
     * 将scrollOffset固定在[itemWidth,itemCount*itemWidth]区间
     */
    private int clampOffset(int offset) {
        // Example with five items of width 100: the range is 100..500, so Integer.MAX_VALUE
        // becomes 500 and 40 becomes 100. With itemWidth 0 the result is 0.
        return Math.min(Math.max(itemWidth, offset), itemCount * itemWidth);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int oldScrollOffset = scrollOffset;
        // A positive dx lowers the offset. Example: an offset of 300 and a dx of 20 give an offset
        // of 280 and a return value of -20.
        scrollOffset = clampOffset(scrollOffset - dx);
        fillLayout(recycler);

        int distance = scrollOffset - (oldScrollOffset - dx) + dx;
        Log.w("test", oldScrollOffset + " scrollOffSet " + scrollOffset + " dx: " + dx + " return " + distance);
        return -distance;
    }

    /**
     * 计算距离
     *
     * @param targetPosition target 位置
     * @return 距离
     */
    public int calculateDistanceToPosition(int targetPosition) {
        int targetLayoutIndex = toLayoutIndex(targetPosition);
        // Example with itemWidth 100: layout index 3 aims at offset 400. From 450 the method
        // returns 50, and scrolling by a dx of 50 brings the offset to 400.
        int pendingScrollOffset = itemWidth * (targetLayoutIndex + 1);
        int dis = pendingScrollOffset - scrollOffset;
        Log.w("test", " calculateDistanceToPosition tagetPos " + targetPosition + " pendingScrollOffset: " + pendingScrollOffset + " return " + dis);
        return -dis;
    }

    @Override
    public void scrollToPosition(int position) {
        // Position 0, negative positions and positions from itemCount up leave the offset
        // unchanged. Example: five items of width 100 and position 1 give layout index 3 and
        // offset 400. requestLayout then lets onLayoutChildren clamp the offset and fill.
        if (position <= 0 || position >= itemCount) {
            return;
        }
        int targetLayoutIndex = toLayoutIndex(position);
        scrollOffset = itemWidth * (targetLayoutIndex + 1);
        requestLayout();
    }

    /**
     * 将layout index转换成adapter position
     *
     * @param position layout index
     * @return adapter position
     */
    public int toAdapterPosition(int position) {
        // The mapping is its own inverse: with five items, 0 and 4 swap places and 2 stays 2.
        return itemCount - 1 - position;
    }

    /**
     * 将position转换成layout index
     *
     * @param position 视图位置
     * @return layoutIndex
     */
    public int toLayoutIndex(int position) {
        return itemCount - 1 - position;
    }

    public int getContentHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    public int getContentWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    public int getItemWidth() {
        return itemWidth;
    }

    public int getScrollOffset() {
        return scrollOffset;
    }
}
