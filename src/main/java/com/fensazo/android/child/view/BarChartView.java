/*
 * Draws a horizontally scrollable bar chart of ChartEntity values against a fixed maximum of 100.
 * It draws three labelled gridlines, rounded bars, x labels under each bar, and a smoothed curve
 * through the bar tops. setData stores the list, sizes the left label gutter and picks a color
 * theme, and onSizeChanged supplies the view sizes that each onDraw turns into geometry. Every
 * onDraw clamps scrollOffset, then draws axis, bars, the optional selected bar with its value
 * bubble, labels and curve; computeBars refills barLefts/barRights, which drawLabels and
 * hitTestBar then read. Drags and Scroller flings both move scrollOffset, a single tap hit-tests
 * the last drawn bars, and startAnimation ramps animationProgress from 0 to 1 to grow bars and
 * curve.
 */
package com.fensazo.android.child.view;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

import com.fensazo.android.child.R;
import com.fensazo.android.child.bean.ChartEntity;
import com.fensazo.android.child.util.ChannelUtils;
import com.fensazo.android.child.util.ChartMath;
import com.fensazo.commonlib.utils.DensityUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 柱状图
 */
public class BarChartView extends View {

    private int barWidth;
    /**
     * Gap placed before every bar, so bar i's left edge is leftOffset + i * barWidth + (i + 1) *
     * barSpacing - scrollOffset.
     */
    private int barSpacing;
    private int rightMargin;

    /**
     * X where the plot starts: the widest y label width plus 20 px, set in setData.
     */
    private float leftOffset;

    private int topMargin;
    /**
     * Total scrollable content width, recomputed by getArea on every draw.
     */
    private int contentWidth;
    private int labelAreaHeight;
    /**
     * Y of the zero line that bars stand on; bar heights are subtracted from it.
     */
    private int bottomY;
    private int chartWidth;
    private int paddingRight;
    private int paddingBottom;
    private int paddingTop;
    /**
     * Pixel height a value equal to maxValue reaches above bottomY.
     */
    private int chartHeight;
    private List<ChartEntity> data;
    /**
     * Fixed to 100 in setData, so yValue acts as a percentage; values above 100 reach past
     * chartHeight.
     */
    private float maxValue;
    private Paint axisPaint;
    private Paint dashedPaint;
    private Paint labelPaint;
    private Paint barFillPaint;
    private Paint edgePaint;

    private int edgePadding;
    /**
     * View height minus edgePadding; x labels are placed relative to it.
     */
    private int chartBottom;
    /**
     * The solid zero line is drawn this far below bottomY, while the dashed lines sit exactly on
     * their levels.
     */
    private int baselineOffset;

    private Context context;
    private Rect barRect;
    private int clickedIndex;
    private OnItemBarClickListener itemClickListener;
    public static final int NONE_INDEX = -1;
    private float scrollDelta = 0;
    private Scroller scroller;
    private VelocityTracker velocityTracker;
    /**
     * Shared by touch and fling: the last finger x while dragging, then the Scroller's current x
     * while computeScroll runs.
     */
    private float lastTouchX;
    /**
     * Horizontal shift subtracted from every bar and curve x; onDraw keeps it within
     * 0..contentWidth - maxScrollX.
     */
    private float scrollOffset;
    /**
     * Left and right edges of each bar as drawn in the last frame, indexed like data; filled by
     * computeBars.
     */
    private List<Integer> barLefts = new ArrayList<>();
    private List<Integer> barRights = new ArrayList<>();
    private int maxFlingVelocity;
    private Rect selectedBarRect;
    private RectF chartRect;
    private Paint curvePaint;
    private Paint valuePaint;
    private Paint bitmapPaint;
    private List<TextView> textViews = new ArrayList<>();
    private float unusedScale;
    private int unusedOffset;
    /**
     * Reused curve path, reset at the start of every draw.
     */
    Path path;
    private int iconRes = 0;
    private GestureDetector gestureDetector;
    private float spareValue;
    /**
     * Visible width used as the scroll window: chartWidth - edgePadding - rightMargin.
     */
    private int maxScrollX;
    /**
     * Becomes true on the first selection and stays true; onDraw also checks clickedIndex against
     * the current data size.
     */
    private boolean clicked;


    public BarChartView(Context context) {
        super(context);
        init(context);
    }

    public BarChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BarChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    public void setOnItemBarClickListener(OnItemBarClickListener listener) {
        this.itemClickListener = listener;
    }


    /**
     * Converts fixed sizes from dp to pixels once and creates the paints that every draw reuses.
     */
    private void init(Context context) {
        this.context = context;

        barWidth = DensityUtils.dp2px(getContext(), 8);
        barSpacing = DensityUtils.dp2px(getContext(), 50);
        topMargin = DensityUtils.dp2px(getContext(), 20);
        labelAreaHeight = DensityUtils.dp2px(getContext(), 30);
        rightMargin = DensityUtils.dp2px(getContext(), 0);
        edgePadding = DensityUtils.dp2px(getContext(), 10);
        baselineOffset = DensityUtils.dp2px(getContext(), 6);
        scroller = new Scroller(context);
        maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        gestureDetector = new GestureDetector(context, new GestureListener());

        axisPaint = new Paint();
        axisPaint.setColor(ContextCompat.getColor(this.context, R.color.gray));
        axisPaint.setStrokeWidth(1);

        dashedPaint = new Paint();
        dashedPaint.setColor(ContextCompat.getColor(this.context, R.color.gray));
        // Dash pattern of 7 px drawn and 7 px skipped, used for the non-zero gridlines.
        PathEffect pathEffect = new DashPathEffect(new float[]{7, 7}, 0);

        dashedPaint.setPathEffect(pathEffect);
        dashedPaint.setStrokeWidth(3);


        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(ContextCompat.getColor(this.context, R.color.text_light));
        labelPaint.setTextSize(DensityUtils.dp2px(getContext(), 12));

        edgePaint = new Paint();
        edgePaint.setColor(ContextCompat.getColor(this.context, R.color.edit_line));

        barFillPaint = new Paint();

        curvePaint = new Paint();
        curvePaint.setAntiAlias(true);
        curvePaint.setStrokeWidth(DensityUtils.dp2px(context, 2));
        curvePaint.setColor(ContextCompat.getColor(this.context, R.color.blue_dark));
        curvePaint.setStyle(Paint.Style.STROKE);


        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setFakeBoldText(true);
        valuePaint.setColor(Color.WHITE);
        valuePaint.setTextSize(DensityUtils.dp2px(getContext(), 14));
        valuePaint.setTextAlign(Paint.Align.CENTER);


        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setDither(true);
        bitmapPaint.setFilterBitmap(true);

        barRect = new Rect(0, 0, 0, 0);
        selectedBarRect = new Rect(0, 0, 0, 0);
        chartRect = new RectF(0, 0, 0, 0);
        path = new Path();
    }

    /**
     * Replaces the data without resetting scrollOffset or the selected index; a stale index is
     * only drawn if it is still below data.size().
     */
    public void setData(List<ChartEntity> data) {
        this.data = data;
        this.maxValue = 100;
        // The gutter is sized for the label of maxValue, the widest of the three y labels.
        leftOffset = ChartMath.maxLabelWidth(maxValue, context) + 20;
        pickRandomTheme();
        invalidate();
    }


    /**
     * Chooses one of three fill, edge and icon sets at random, so the colors can differ on every
     * setData call.
     */
    private void pickRandomTheme() {
        Random random = new Random();
        int index = random.nextInt(3);
        switch (index) {
            case 0:
                barFillPaint.setColor(Color.parseColor("#19DCFF"));
                edgePaint.setColor(Color.parseColor("#D1EBFF"));
                iconRes = R.mipmap.weekly_accuracy;
                break;
            case 1:
                barFillPaint.setColor(Color.parseColor("#FFB401"));
                edgePaint.setColor(Color.parseColor("#FAD57D"));
                iconRes = R.mipmap.weekly_accuracy_o;

                break;
            case 2:
                barFillPaint.setColor(Color.parseColor("#00CFBC"));
                edgePaint.setColor(Color.parseColor("#A0EFE9"));
                iconRes = R.mipmap.weekly_accuracy_g;
                break;
            default:
                barFillPaint.setColor(Color.parseColor("#00A7FF"));
                edgePaint.setColor(Color.parseColor("#D7FCFF"));
                iconRes = R.mipmap.weekly_accuracy;
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);


    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Example with density 1 and no padding: h = 300 gives chartBottom 290 and chartHeight 300
        // - 30 - 20 - 10 = 240.
        this.chartWidth = w;
        this.chartBottom = h - edgePadding;
        this.chartHeight = h - getPaddingTop() - getPaddingBottom() - labelAreaHeight - topMargin - edgePadding;
        this.paddingBottom = getPaddingBottom();
        this.paddingTop = getPaddingTop();
        this.paddingRight = getPaddingRight();

    }


    /**
     * Derives scroll and clip geometry from the current data and size. Example: leftOffset 40,
     * five bars, barWidth 8, barSpacing 50 give contentWidth 40 + 58 * 5 + 50 = 380; w = 300 gives
     * maxScrollX 290.
     */
    private void getArea() {
        int spare = 0;
        // Only charts with more than three bars get one extra gap of trailing room.
        if (data.size() > 3) {
            spare = barSpacing;
        }

        contentWidth = (int) (leftOffset + (barWidth + barSpacing) * data.size() + spare);
        maxScrollX = (chartWidth - edgePadding) - rightMargin;
        bottomY = (chartBottom - labelAreaHeight) - paddingBottom;
        chartRect = new RectF(leftOffset, (float) paddingTop, chartWidth - paddingRight - rightMargin, chartBottom - paddingBottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // With no data nothing is drawn, and barLefts keep the previous frame's positions.
        if (data == null || data.isEmpty()) {
            return;
        }
        // Geometry is rebuilt every frame because it depends on data, leftOffset and the view
        // size.
        getArea();
        path.reset();
        path.incReserve(data.size());
        // Clamping before any drawing keeps bars, labels, curve and later hit tests on the same
        // offset.
        clampScroll();
        drawAxis(canvas);
        // The axis is drawn before this clip so the y labels in the gutter stay visible. The clip
        // starts at leftOffset so scrolled bars never cover them, and it extends one chart height
        // below the bottom to leave room for the x labels.
        canvas.clipRect(chartRect.left, chartRect.top, chartRect.right, chartRect.bottom + chartRect.height());
        computeBars(canvas);
        // Drawn after the bars so the selected bar in the theme fill color covers its edge-colored
        // copy.
        if (clicked && clickedIndex >= 0 && clickedIndex < data.size()) {
            drawValueBubble(clickedIndex, canvas);
        }
        drawLabels(canvas);
        drawCurve(canvas);

    }

    /**
     * Example from getArea: 380 - 290 = 90, so scrollOffset stays in 0..90. When content is
     * narrower than the window the upper bound is negative, and the second check then pins the
     * offset to 0.
     */
    private void clampScroll() {
        if (scrollOffset > contentWidth - maxScrollX) {
            scrollOffset = contentWidth - maxScrollX;
        }
        if (scrollOffset < 0) {
            scrollOffset = 0;
        }
    }

    /**
     * Centers each label under its bar: x = barLeft - (textWidth - barWidth) / 2. It relies on
     * barLefts filled by computeBars earlier in the same draw.
     */
    private void drawLabels(Canvas canvas) {
        for (int i = 0; i < data.size(); i++) {

            String xLabel = data.get(i).getxLabel();
            // A label longer than four characters is split after the fourth unless ChannelUtils
            // reports it as unsplittable. The second line's baseline sits labelAreaHeight / 3 + 5
            // px below the first.
            if (xLabel.length() > 4) {
                if (!ChannelUtils.isUnsplittable(xLabel)) {
                    // long labels are drawn on two lines
                    String x = xLabel.substring(0, 4);
                    String x1 = xLabel.substring(4, xLabel.length());
                    canvas.drawText(x, barLefts.get(i) - (labelPaint.measureText(x) - barWidth) / 2, chartBottom - labelAreaHeight * 2 / 3 + 30, labelPaint);
                    canvas.drawText(x1, barLefts.get(i) - (labelPaint.measureText(x1) - barWidth) / 2, chartBottom - labelAreaHeight / 3 + 35, labelPaint);
                    continue;
                }

            }

            canvas.drawText(xLabel, barLefts.get(i) - (labelPaint.measureText(xLabel) - barWidth) / 2, chartBottom - labelAreaHeight * 2 / 3 + 30, labelPaint);
        }
    }

    /**
     * At 1 bars and curve draw at full height, so they appear fully grown without startAnimation.
     */
    private float animationProgress = 1f;

    /**
     * Animates progress over 2 seconds with deceleration, redrawing on each frame; the bars and
     * curve scale their heights by this progress.
     */
    public void startAnimation
            () {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(2000);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animationProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    private TimeInterpolator interpolator = new DecelerateInterpolator();

    /**
     * Draws every bar in edgePaint at its animated height and records its edges. Example: yValue
     * 50, chartHeight 240 gives 120 px, so at progress 0.5 the top is bottomY - 60.
     */
    private void computeBars(Canvas canvas) {
        barLefts.clear();
        barRights.clear();
        barRect.bottom = bottomY;
        for (int i = 0; i < data.size(); i++) {
            barRect.left = (int) (leftOffset + barWidth * i + barSpacing * (i + 1) - scrollOffset);
            float barHeight = (data.get(i).getyValue() / maxValue) * chartHeight;
            barRect.top = bottomY - (int) (barHeight * animationProgress);
            barRect.right = barRect.left + barWidth;
            // Corner radius of 30 px, larger than an 8 dp bar is wide, so the bar ends are fully
            // rounded.
            canvas.drawRoundRect(new RectF(barRect), 30, 30, edgePaint);
            barLefts.add(barRect.left);
            barRights.add(barRect.right);
        }
    }

    /**
     * The curve x equals computeBars' left edge plus barWidth / 2, because leftOffset + i *
     * (barSpacing + barWidth) + barSpacing is the same left edge.
     */
    private void drawCurve(Canvas canvas) {
        float startX = leftOffset;
        for (int i = 0; i < data.size(); i++) {

            // Curve points sit at the centre of each bar, using the same spacing as computeBars.
            float x = i * (barSpacing + barWidth) - scrollOffset + barSpacing + barWidth / 2f;
            // Height in pixels above bottomY, not yet scaled by animation progress.
            float y = (data.get(i).getyValue() * chartHeight) / maxValue;
            if (i == 0) {
                // The first point scales its height above the baseline by progress, so at
                // progress 0 it starts on the baseline. Later segments scale in the same way.
                path.moveTo(x + startX, bottomY - y * animationProgress);
            } else {
                float preY = (data.get(i - 1).getyValue() * chartHeight) / maxValue;
                // Both control points sit at the x midway between the previous and current bar.
                // The first is at the previous height and the second at the current one, so every
                // segment leaves and enters its points horizontally. Example: heights 60 and 120
                // rise from 60 to 120 between the two bar centers.
                path.cubicTo(x + startX - (barSpacing + barWidth) / 2f, bottomY - preY * animationProgress, (x + startX - (barSpacing + barWidth) / 2f)
                        , bottomY - y * animationProgress, (x + startX), bottomY - y * animationProgress);
            }
        }
        PathMeasure pathMeasure = new PathMeasure(path, false);
        canvas.drawPath(path, curvePaint);
    }

    /**
     * Redraws bar i in the theme fill at full height, ignoring animationProgress. It then draws
     * the theme icon above the bar top and, over it, the value followed by a smaller "%".
     */
    private void drawValueBubble(int i, Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFakeBoldText(true);
        paint.setColor(Color.WHITE);
        paint.setTextSize(DensityUtils.dp2px(getContext(), 10));
        paint.setTextAlign(Paint.Align.RIGHT);

        int bubbleHeight = DensityUtils.dp2px(getContext(), 16);
        selectedBarRect.left = (int) (leftOffset + barWidth * i + barSpacing * (i + 1) - scrollOffset);
        selectedBarRect.right = selectedBarRect.left + barWidth;
        selectedBarRect.bottom = selectedBarRect.top = bottomY;
        float barHeight = (data.get(i).getyValue() / maxValue);
        selectedBarRect.top = selectedBarRect.bottom - (int) (barHeight * chartHeight);
        RectF rectF = new RectF(selectedBarRect.left, selectedBarRect.top, selectedBarRect.right, selectedBarRect.bottom);
        canvas.drawRoundRect(rectF, 30, 30, barFillPaint);
        // Falls back to the first theme's icon if no theme has been picked yet.
        if (iconRes == 0) {
            iconRes = R.mipmap.weekly_accuracy;
        }
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), iconRes);

        Paint bgPaint = new Paint();
        bgPaint.setColor(Color.TRANSPARENT);
        bgPaint.setStyle(Paint.Style.FILL);
        // The value and "%" are centered inside this box, which runs from 12 dp right of the bar's
        // left edge to past the icon's width.
        Rect areaRect = new Rect(selectedBarRect.left + DensityUtils.dp2px(getContext(), 12), selectedBarRect.top - bubbleHeight, selectedBarRect.right + bitmap.getWidth() + DensityUtils.dp2px(getContext(), 2), selectedBarRect.top - bubbleHeight + bitmap.getHeight());


        canvas.drawRect(areaRect, bgPaint);
        Paint.FontMetrics fontMetrics = valuePaint.getFontMetrics();
        // top is negative and bottom positive, so offY works out to centerY - (top + bottom) / 2,
        // which places the text's vertical middle on the box center.
        float fontTotalHeight = fontMetrics.top - fontMetrics.bottom;
        int offY = (int) (areaRect.centerY() - fontTotalHeight / 2 - fontMetrics.bottom);


        canvas.drawBitmap(bitmap, selectedBarRect.left + DensityUtils.dp2px(getContext(), 10), selectedBarRect.top - bubbleHeight, bitmapPaint);

        String value = data.get(i).getyValue() + "";
        // The value is center-aligned and shifted left by half the "%" width. The right-aligned
        // "%" then ends at centerX + valueWidth / 2 + percentWidth / 2, so it starts where the
        // value ends and the pair stays centered.
        canvas.drawText(value, areaRect.centerX() - paint.measureText("%") / 2, offY, valuePaint);
        canvas.drawText("%", areaRect.centerX() + valuePaint.measureText(value) / 2 + paint.measureText("%") / 2, offY, paint);
    }

    /**
     * Draws three levels at 0, chartHeight / 2 and chartHeight, labelled maxValue times 0, 0.5 and
     * 1. An even maxValue such as 100 gives "0", "50", "100", and an odd one uses float text such
     * as "37.5".
     */
    private void drawAxis(Canvas canvas) {

        float standard = chartHeight / 2f;
        for (int i = 0; i < 3; i++) {
            float standardInterval = i * standard;
            float y = bottomY - standardInterval;
            String yStr;
            BigDecimal bigDecimal_0 = new BigDecimal(maxValue);
            BigDecimal bigDecimal_1 = new BigDecimal(i * 0.5);
            if ((maxValue % 2) != 0) {
                yStr = String.valueOf(bigDecimal_0.multiply(bigDecimal_1).floatValue());
            } else {
                yStr = String.valueOf(bigDecimal_0.multiply(bigDecimal_1).longValue());
            }
            float yLen = labelPaint.measureText(yStr);
            // Labels shorter than three characters are measured as three characters wide, so "0",
            // "50" and "100" all end near leftOffset.
            if (yStr.length() == 1) {
                yLen = yLen * 3;
            } else if (yStr.length() == 2) {
                yLen = labelPaint.measureText("0") * 3;
            }

            canvas.drawText(yStr, leftOffset - yLen, y, labelPaint);

            int start = DensityUtils.dp2px(getContext(), 5);
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // Only the zero level uses the solid axis paint, drawn baselineOffset below it; the
            // other two use the dashed paint.
            if (i == 0) {
                canvas.drawLine(leftOffset + start, y + baselineOffset, chartWidth - paddingRight - rightMargin, y + baselineOffset, axisPaint);
            } else {
                canvas.drawLine(leftOffset + start, y, chartWidth - paddingRight - rightMargin, y, dashedPaint);
            }
        }


    }

    /**
     * Reuses one tracker across gestures, clearing its samples at each new touch-down.
     */
    private void obtainVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else {
            velocityTracker.clear();
        }
    }

    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * During a fling the Scroller's x starts at the finger's up position, which is also stored in
     * lastTouchX, so each step adds the scroller's movement to scrollOffset. Its bounds are
     * unlimited, and clampScroll keeps the result in range at draw time.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollDelta = scroller.getCurrX() - lastTouchX;
            scrollOffset += scrollDelta;
            lastTouchX = scroller.getCurrX();
            postInvalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                // Touching stops a running fling, so the drag continues from the current offset.
                scroller.abortAnimation();
                obtainVelocityTracker();
                velocityTracker.addMovement(event);
                break;
            case MotionEvent.ACTION_MOVE:
                float currentX = event.getX();
                // Example: a finger moving from 200 to 180 adds 20 to scrollOffset, shifting the
                // content 20 px left along with the finger.
                scrollDelta = lastTouchX - currentX;
                scrollOffset += scrollDelta;
                lastTouchX = currentX;
                invalidate();
                velocityTracker.addMovement(event);

                break;
            case MotionEvent.ACTION_UP:
                velocityTracker.addMovement(event);
                // Velocity in px per second capped at the system maximum. It is halved and negated
                // so the scroller x moves opposite to the finger, and adding it to scrollOffset
                // keeps the content moving the finger's way.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocityX = (int) velocityTracker.getXVelocity();
                velocityTracker.clear();
                scroller.fling((int) event.getX(), (int) event.getY(),
                        -velocityX / 2, 0, Integer.MIN_VALUE,
                        Integer.MAX_VALUE, 0, 0);
                invalidate();
                lastTouchX = event.getX();
                break;
            case MotionEvent.ACTION_CANCEL:
                releaseVelocityTracker();
                break;
            default:
                // Other actions go to the superclass and are not passed to the gesture detector.
                return super.onTouchEvent(event);
        }
        // Handled events also feed the detector, which reports single taps.
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    /**
     * Only single taps are acted on; onDown returns true so the detector keeps tracking the
     * gesture.
     */
    private class GestureListener implements GestureDetector.OnGestureListener {


        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            // The hit test uses bar positions from the last drawn frame.
            int clickedIndex = hitTestBar(event.getX(), event.getY());
            if (clickedIndex != NONE_INDEX) {
                // The tapped bar is only selected and redrawn when a listener is set.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(clickedIndex);
                    setClicked(clickedIndex);
                    invalidate();
                }
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    }

    /**
     * Also callable from outside to preselect a bar. It does not invalidate, so the selection
     * appears on the next draw.
     */
    public void setClicked(int currentIndex) {
        this.clicked = true;
        clickedIndex = currentIndex;
    }

    /**
     * Only x is compared, so a tap anywhere in a bar's column counts. Bars run left to right, so
     * the search ends once the touch is left of a bar. Example: lefts 90 and 148 with width 8 make
     * x 100 miss both.
     */
    private int hitTestBar(float touchX, float touchY) {
        if (data == null) {
            return NONE_INDEX;
        }
        for (int i = 0; i < data.size(); i++) {
            float barLeft = barLefts.get(i);
            float barRight = barRights.get(i);
            if (touchX < barLeft) {
                return NONE_INDEX;
            } else if (barLeft <= touchX && touchX <= barRight) {
                return i;
            }
        }
        return NONE_INDEX;
    }

    /**
     * Receives the tapped bar's index into the list passed to setData.
     */
    public interface OnItemBarClickListener {

        void onItemClick(int currentIndex);
    }


}
