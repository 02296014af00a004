/*
 * Draws a line under list items as a divider. getItemOffsets reserves dividerHeight below every
 * item, and onDraw paints the line color into that gap between the parent's horizontal padding.
 * The color and height are read from resources once, in the constructor.
 */
package com.fensazo.android.child.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fensazo.android.child.R;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    //item的分隔画笔
    private Paint dividerPaint = new Paint();
    //item的分隔线高度
    private int dividerHeight;

    public DividerItemDecoration(Context ctx) {

        dividerPaint.setColor(ctx.getResources().getColor(R.color.edit_line));

        dividerHeight = ctx.getResources().getDimensionPixelSize(R.dimen.divide_line_height);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        super.getItemOffsets(outRect, view, parent, state);
        //在每个item底部留出分隔线的高度
        outRect.bottom = dividerHeight;

    }

    //绘制分隔线
    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {

        int childCount = parent.getChildCount();
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        // Stopping at childCount-1 leaves the last attached child without a line, although its gap
        // is still reserved. Indices count children currently attached to the parent, not adapter
        // positions, and the check below returns at i = 4, so at most four lines are drawn.
        for (int i = 0; i < childCount-1; i++) {

            //获取每个条目的view实例
            View view = parent.getChildAt(i);
            float dividerBottomTop = view.getBottom();//分隔线顶部应该是item的底部
            float dividerBottomBottom = view.getBottom() + dividerHeight;
            //最多只绘制前四个item的分隔线
            if (i > 3) {
                return;
            }
            //绘制item分隔线（左, 上, 右, 下, 画笔）
            canvas.drawRect(left, dividerBottomTop, right, dividerBottomBottom, dividerPaint);
        }
    }
}
