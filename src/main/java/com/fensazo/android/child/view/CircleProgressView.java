/*
 * Custom view that draws 60 filled segments of a small oval. The first progress segments get a
 * gradient from blue toward blue_dark and the rest get the track color. setProgress stores the
 * value and invalidates, onSizeChanged places the oval from the width, onMeasure creates the color
 * evaluator, and onDraw repaints every segment.
 */
package com.fensazo.android.child.view;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.fensazo.android.child.R;

/**
 * Custom loading progress view
 */
public class CircleProgressView extends View {

    private Context context;
    private Paint progressPaint;
    private Paint trackPaint;
    private ArgbEvaluator colorEvaluator;
    private final RectF arcBounds = new RectF();

    /**
     * Also the segment count; each segment steps 6 degrees, so 60 of them cover 360.
     */
    private static final int MAX_PROGRESS = 60;
    private int progress = 0;

    public CircleProgressView(Context context) {
        super(context);
        initPaints(context);
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    /**
     * Sets the current progress.
     *
     * @param progress the new progress, between 0 and {@code MAX_PROGRESS}
     */
    public void setProgress(int progress) {
        // Not clamped: values at or below 0 draw every segment in the track color, and values of
        // 60 or more draw them all in progress colors.
        this.progress = progress;
        invalidate();
    }

    /**
     * Returns the number of tick marks, which is the maximum progress
     *
     * @return max progress
     */
    public int getMaxProgress() {
        return MAX_PROGRESS;
    }

    private void initPaints(Context context) {
        progressPaint = new Paint();
        progressPaint.setColor(ContextCompat.getColor(context, R.color.blue));
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setStrokeWidth(1);

        trackPaint = new Paint();
        trackPaint.setColor(ContextCompat.getColor(context, R.color.edit_line));
        trackPaint.setAntiAlias(true);
        trackPaint.setStyle(Paint.Style.FILL);
        trackPaint.setStrokeWidth(1);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Coordinates are relative to the view center after the translate in onDraw; for a width
        // of 300, the oval spans x 100 to 130 and y 0 to 8.
        arcBounds.left = getWidth() / 3;
        arcBounds.top = 0;
        arcBounds.right = getWidth() / 3 + 30;
        arcBounds.bottom = 8;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // onDraw uses colorEvaluator, so it relies on measurement having happened before the first
        // draw.
        colorEvaluator = new ArgbEvaluator();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Moves the origin to the view center and rotates 270 degrees, so angle 0 of each arc
        // points up instead of right.
        canvas.translate(getWidth() / 2, getHeight() / 2);
        canvas.rotate(270);
        int darkColor = ContextCompat.getColor(getContext(), R.color.blue_dark);
        int blueColor = ContextCompat.getColor(getContext(), R.color.blue);
        for (int i = 0; i < MAX_PROGRESS; i++) {
            // Segment i is drawn in progress color when i is below progress; for progress 10,
            // segments 0 to 9 are colored.
            if (progress <= i) {
                canvas.drawArc(arcBounds, i * 6f, 3, false, trackPaint);
            } else {
                // The color fraction is the segment's angle over 360, so segment 30, at 180
                // degrees, is halfway between blue and blue_dark.
                progressPaint.setColor((Integer) colorEvaluator.evaluate((i * 6) / 360f, blueColor, darkColor));
                canvas.drawArc(arcBounds, i * 6f, 3, false, progressPaint);
            }
        }
    }


}
