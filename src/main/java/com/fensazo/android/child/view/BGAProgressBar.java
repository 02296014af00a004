package com.fensazo.android.child.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.fensazo.android.child.R;

/**
 * Round progress bar: a grey ring with the reached part drawn clockwise from twelve o'clock. The
 * value comes from the inherited setMax/setProgress; any text goes in a view beside it.
 */
public class BGAProgressBar extends ProgressBar {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();

    public BGAProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // An indeterminate bar ignores setProgress, so the bar is made determinate here.
        setIndeterminate(false);
        float strokeWidth = 6 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setColor(ContextCompat.getColor(context, R.color.edit_line));
        reachedPaint.setStyle(Paint.Style.STROKE);
        reachedPaint.setStrokeWidth(strokeWidth);
        reachedPaint.setStrokeCap(Paint.Cap.ROUND);
        reachedPaint.setColor(ContextCompat.getColor(context, R.color.blue));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float half = trackPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        ringBounds.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawArc(ringBounds, 0, 360, false, trackPaint);
        if (getMax() > 0 && getProgress() > 0) {
            canvas.drawArc(ringBounds, -90, 360f * getProgress() / getMax(), false, reachedPaint);
        }
    }
}
