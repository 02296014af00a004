// Stand-in for Android-PickerView 4.1.6: the wheel its pickers are built of (the library's is contrarywind's WheelView).
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.ArrayList;
import java.util.List;

/** Items in rows around a middle row between two divider lines; dragging or tapping turns it, the middle row is picked. */
public class WheelView extends View {
    private static final int VISIBLE_ROWS = 7;
    private final PickerOptions options;
    private final String label;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private List<?> items = new ArrayList<>();
    private int currentItem;
    private float dragOffset;
    private float lastY;
    private float downY;
    private Runnable onItemSelected;

    public WheelView(Context context, PickerOptions options, String label) {
        super(context);
        this.options = options;
        this.label = label == null ? "" : label;
        paint.setTextSize(options.textSizeContent * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setItems(List<?> items) {
        this.items = items;
        setCurrentItem(currentItem);
    }

    public void setCurrentItem(int index) {
        currentItem = Math.max(0, Math.min(items.size() - 1, index));
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Runs when the user has turned the wheel to another item. */
    void setOnItemSelected(Runnable onItemSelected) {
        this.onItemSelected = onItemSelected;
    }

    private float rowHeight() {
        return paint.getTextSize() * options.lineSpacingMultiplier;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), (int) (rowHeight() * VISIBLE_ROWS));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float row = rowHeight();
        float centerY = getHeight() / 2f;
        paint.setColor(options.dividerColor);
        canvas.drawLine(0, centerY - row / 2, getWidth(), centerY - row / 2, paint);
        canvas.drawLine(0, centerY + row / 2, getWidth(), centerY + row / 2, paint);
        float baseline = -(paint.ascent() + paint.descent()) / 2;
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < items.size(); i++) {
            float y = centerY + (i - currentItem) * row - dragOffset;
            if (y > -row && y < getHeight() + row) {
                paint.setColor(Math.abs(y - centerY) < row / 2 ? options.textColorCenter : options.textColorOut);
                canvas.drawText(items.get(i) + (options.isCenterLabel ? "" : label), getWidth() / 2f, y + baseline, paint);
            }
        }
        if (options.isCenterLabel && !label.isEmpty()) {
            paint.setColor(options.textColorCenter);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(label, getWidth(), centerY + baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float row = rowHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = downY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                dragOffset += lastY - event.getY();
                lastY = event.getY();
                dragOffset = Math.max(-currentItem * row, Math.min((items.size() - 1 - currentItem) * row, dragOffset));
                invalidate();
                break;
            // Release snaps straight to the nearest row and runs onItemSelected at once, whereas
            // the library's wheel keeps turning with the fling's speed, draws its rows on a curve
            // and reports the item once it settles.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean tap = event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(event.getY() - downY) < touchSlop;
                float moved = tap ? event.getY() - getHeight() / 2f : dragOffset;
                int before = currentItem;
                dragOffset = 0;
                setCurrentItem(currentItem + Math.round(moved / row));
                if (currentItem != before && onItemSelected != null) {
                    onItemSelected.run();
                }
                break;
            default:
                break;
        }
        return true;
    }
}
