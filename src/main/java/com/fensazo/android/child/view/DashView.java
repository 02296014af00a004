/*
 * Draws a straight dashed line, horizontal or vertical, whose gap, stroke width, dash length,
 * color and orientation come from XML attributes or the defaults. Measuring makes the view as long
 * as the available content size along the line and as thick as the stroke across it. Drawing
 * repeats one dash segment, moving the canvas by dash plus gap each time.
 */
package com.fensazo.android.child.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.fensazo.android.child.R2;

/**
 * 虚线
 */
public class DashView extends View {

    private static final String TAG = "DashView";

    private float gap;  // 空隙
    private float strokeWidth; // 线条宽度
    private float dashLength; // 虚线长度
    private int lineColor; // 线条颜色
    private int orientation;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int contentWidth;
    private int contentHeight;

    /**
     * These serve as raw pixel fallbacks for getDimension and are not scaled by density.
     */
    public static final int DEFAULT_GAP = 100;
    public static final int DEFAULT_STROKE_WIDTH = 10;
    public static final int DEFAULT_DASH_LENGTH = DEFAULT_GAP;
    public static final int DEFAULT_LINE_COLOR = 0xff9e9e9e;

    public static final int ORIENTATION_HORIZONTAL = 0;
    public static final int ORIENTATION_VERTICAL = 1;
    public static final int DEFAULT_ORIENTATION = ORIENTATION_HORIZONTAL;

    public DashView(Context context) {
        this(context, null);
    }

    public DashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Values are read by their index in the styleable array, and the array is recycled once
        // all are read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R2.Styleables.DashView);
        gap = typedArray.getDimension(1, DEFAULT_GAP);
        strokeWidth = typedArray.getDimension(3, DEFAULT_STROKE_WIDTH);
        dashLength = typedArray.getDimension(4, DEFAULT_DASH_LENGTH);
        lineColor = typedArray.getColor(2, DEFAULT_LINE_COLOR);
        orientation = typedArray.getInteger(0, DEFAULT_ORIENTATION);
        paint.setColor(lineColor);
        paint.setStrokeWidth(strokeWidth);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The spec size is used whatever its mode, so wrap_content measures to the most space the
        // parent allows.
        contentWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // The padding is subtracted from the size, as with the width.
        contentHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        // The thickness is the stroke width cut to an int, so 10.5 becomes 10.
        if(orientation == ORIENTATION_HORIZONTAL){
            setMeasuredDimension(contentWidth, (int) strokeWidth);
        }else{
            setMeasuredDimension((int) strokeWidth, contentHeight);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(orientation == ORIENTATION_VERTICAL){
            drawVerticalDashes(canvas);
        }else{
            drawHorizontalDashes(canvas);
        }
    }

    public void drawHorizontalDashes(Canvas canvas) {
        canvas.save();
        float start = 0f;
        float stop = start + dashLength;
        float[] array = {
                0, 0, stop, 0
        };
        // The half-stroke shift centres the line inside the view, which is strokeWidth thick.
        canvas.translate(start, strokeWidth / 2f);
        // Dashes start at 0, dash plus gap, and so on while the start is at most contentWidth:
        // width 500, dash 100 and gap 100 give three dashes starting at 0, 200 and 400. dashLength
        // + gap must be positive for the loop to advance.
        for (start = 0; start <= contentWidth; start += (dashLength + gap)) {
            canvas.drawLines(array, paint);
            canvas.translate(dashLength + gap, 0);
        }
        // Restoring undoes every translation made in the loop.
        canvas.restore();
    }

    public void drawVerticalDashes(Canvas canvas) {
        canvas.save();
        float start = 0f;
        float stop = start + dashLength;
        float[] array = {
                0, 0, 0, stop
        };
        canvas.translate(strokeWidth / 2f, start);
        for (start = 0; start <= contentHeight; start += (dashLength + gap)) {
            canvas.drawLines(array, paint);
            canvas.translate(0, dashLength + gap);
        }
        canvas.restore();
    }

    /**
     * Takes a color resource id, not a color value, and replaces the attribute color before
     * redrawing.
     */
    public void setLineColor(@ColorRes int resId){
        lineColor = ContextCompat.getColor(getContext(), resId);
        paint.setColor(lineColor);
        invalidate();
    }
}
