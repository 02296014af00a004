/*
 * Draws a row of rounded vertical bars, right to left from the right edge, whose heights come from
 * the amplitudes list. startAnimation posts updateRunnable every 100 ms; each tick pushes a random
 * amplitude onto the front and drops the last one, so the pattern moves left. stopAnimation
 * cancels the ticks and restores the starting heights from barHeight.
 */
package com.fensazo.android.child.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.fensazo.android.child.R2;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class LineWaveVoiceView extends View {
    private int barColor; //波浪的颜色
    private float barWidth; //每个波浪的宽度
    private boolean running = false;
    private Paint barPaint;
    private Handler handler = new Handler();
    /**
     * Amplitudes are in units of barWidth; maxAmplitude also serves as the default width in
     * pixels.
     */
    private int maxAmplitude = 9;
    private int minAmplitude = 2;
    private int defaultAmplitude = 7;
    /**
     * Starting heights; its length of 20 fixes the number of bars and the size of amplitudes.
     */
    private int[] barHeight = new int[]{2, 2, 3, 4, 6, 6, 5, 4, 3, 2, 2, 4, 5, 7, 2, 2, 4, 3, 2, 5};
    private static final int UPDATE_INTERVAL_MS = 100;
    private LinkedList<Integer> unusedHistory = new LinkedList<>();
    private RectF drawRect = new RectF(); //绘制的大小
    private RectF barRect = new RectF(); //每个波浪的矩形


    /**
     * This constructor delegates to the attribute constructors with no attributes, so the default
     * colour and width apply.
     */
    public LineWaveVoiceView(Context context) {
        this(context, null);
    }

    public LineWaveVoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        barPaint = new Paint();
        fillList(amplitudes, barHeight);

        // Index 0 of the styleable supplies the colour and index 1 the bar width.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R2.Styleables.LineWaveVoiceView);
        barColor = typedArray.getColor(0, Color.parseColor("#ff9c00"));
        barWidth = typedArray.getDimension(1, maxAmplitude);
        typedArray.recycle();
    }

    public LineWaveVoiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Despite the name this is the right edge. Bar i spans from width - (2i+2)·w to width -
        // (2i+1)·w, so bars and gaps are both w wide. Example with w = 9: bar 0 covers width-18 to
        // width-9, and amplitude 4 makes it 36px tall, centred vertically.
        int center_x = (int) getWidth();
        int center_y = getHeight() / 2;
        barPaint.setColor(barColor);
        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setStrokeWidth(barWidth);
        barPaint.setAntiAlias(true);
        for (int i = 0; i < barHeight.length; i++) {

            barRect.left = center_x - (i * 2 * barWidth + barWidth * 2);
            barRect.top = center_y - amplitudes.get(i) * barWidth / 2;
            barRect.right = center_x - (i * 2 * barWidth + barWidth);
            barRect.bottom = center_y + amplitudes.get(i) * barWidth / 2;
            canvas.drawRoundRect(barRect, 6, 6, barPaint);
        }
    }
    public void startAnimation() {
        // The guard stops a second call from posting a second chain of ticks.
        if (running) {
            return;
        }
        running = true;
        handler.postDelayed(updateRunnable, UPDATE_INTERVAL_MS);
    }
    public void stopAnimation() {
        running = false;
        handler.removeCallbacks(updateRunnable);
        unusedHistory.clear();
        fillList(amplitudes, barHeight);
        postInvalidate();
    }

    LinkedList<Integer> amplitudes = new LinkedList<>();

    Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            if (running) {
                shiftAmplitudes();
                postInvalidate();
                handler.postDelayed(this, UPDATE_INTERVAL_MS);
            } else {
                handler.removeCallbacks(this);
            }
        }
    };
    /**
     * Adding one value and removing one keeps the list at 20 entries.
     */
    private synchronized void shiftAmplitudes() {
        final int newerAmplitude = randomAmplitude(minAmplitude, defaultAmplitude);
        amplitudes.add(0, newerAmplitude);
        amplitudes.removeLast();
    }
    private void fillList(final List<Integer> list, final int[] values) {
        list.clear();
        for (int i = 0; i < values.length; ++i) {
            list.add(values[i]);
        }
    }
    /**
     * Returns an int between the two bounds inclusive, in either argument order, or -1 if either
     * is negative. For (2, 7) the difference is 6, giving 2 through 7.
     */
    private static int randomAmplitude(final int number1, final int number2) {
        final Random rand = new Random();

        if ((number1 < 0) || (number2 < 0)) {
            return -1;
        }

        final int greater = (number1 > number2) ? number1 : number2;
        final int lesser = (number1 < number2) ? number1 : number2;

        final int difference = greater - lesser + 1;

        return lesser + rand.nextInt(difference);
    }

}
