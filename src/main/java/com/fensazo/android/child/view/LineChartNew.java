/*
 * Draws a horizontally scrollable line chart of ChartEntity values scaled against a fixed maximum
 * of 100, with a gradient fill under a smoothed line, white dots, x-axis labels, two dashed grid
 * lines and y-axis labels. setData stores the list and picks a random colour scheme. Each onDraw
 * recomputes the layout in getArea, clamps scrollX and then calls drawLinePath, which rebuilds the
 * shared points list. The fill, dots, labels, tooltip and touch hit test all read that list
 * afterwards, so they must run after it. Dragging changes scrollX directly; lifting the finger
 * selects the point under it and starts a Scroller fling that computeScroll feeds back into
 * scrollX frame by frame.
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
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.fensazo.android.child.R;
import com.fensazo.android.child.bean.ChartEntity;
import com.fensazo.android.child.util.ChartMath;
import com.fensazo.commonlib.utils.DensityUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class LineChartNew extends View{

    /**
     * onItemSelected receives the data index picked by a tap, and onScrollChanged fires on every
     * ACTION_MOVE of a drag.
     */
    public interface OnItemSelectListener {
        void onItemSelected(int index);
        void onScrollChanged();
    }

    private List<ChartEntity> data;
    /**
     * contentWidth is originX plus one columnWidth (80dp) per entry; maxScrollX is the visible
     * width, and clampScrollX subtracts it from contentWidth to get the scroll limit.
     */
    private int contentWidth, maxScrollX, columnWidth;
    /**
     * originX is the left edge of the plot area and baseY the pixel row for a value of 0;
     * lastTouchX is shared by dragging and the fling in computeScroll.
     */
    private float originX, baseY, lastTouchX;
    private Context context;
    private int viewWidth, viewHeight;
    /**
     * leftOffset is negative (-10dp), so subtracting it in getArea pushes the right bounds 10dp
     * further right.
     */
    private int bottomMargin, paddingBottom, topMargin, paddingTop, paddingRight, leftOffset, rightOffset;
    /**
     * startOffset shifts the first point right of originX; rightPadding widens the left mask in
     * onDraw.
     */
    private int startOffset, rightPadding;
    /**
     * contentRect bounds the clip set in onDraw; leftRect and rightRect are background-coloured
     * masks painted over content that has scrolled to the edges.
     */
    private RectF contentRect;
    private Rect leftRect, rightRect;

    private Paint pointStrokePaint, axisTextPaint, fillPaint, linePaint, axisPaint, backgroundPaint, pointFillPaint, gridPaint, imagePaint, labelPaint;
    //滑动
    private VelocityTracker velocityTracker;
    private Scroller scroller;
    private int maxFlingVelocity;
    /**
     * scrollX is subtracted from every point's x and is kept between 0 and contentWidth -
     * maxScrollX by clampScrollX.
     */
    private float scrollX;
    //线的宽高参数
    private float chartHeight, pathLength;

    Path linePath;
    /**
     * Every value is divided by maxValue to get its share of chartHeight; setData always sets it
     * to 100.
     */
    private int maxValue;
    private OnItemSelectListener onItemSelectListener;
    /**
     * iconRes stays 0 until updateColorScheme runs, and drawTooltip falls back to a default icon
     * in that case.
     */
    private int gradientStartColor, gradientEndColor,iconRes = 0;

    private int pointRadius = DensityUtils.dp2px(getContext(), 4);
    private int selectedPointRadius = DensityUtils.dp2px(getContext(), 3);
    private int unusedOffset = 0;

    /**
     * Screen positions of each entry, index-aligned with data, rebuilt on every draw; y is stored
     * before animScale is applied.
     */
    private List<Point> points = new ArrayList<>();

    /**
     * Last scroll step in pixels, written by both touch moves and fling frames.
     */
    private float deltaX = 0;

    /**
     * true joins points with cubic curves, false with straight lines.
     */
    private boolean smoothCurve = true;


    public LineChartNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        initView(context);
    }

    public LineChartNew(Context context) {
        super(context);
        initView(context);
    }

    public LineChartNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * No range check: drawTooltip indexes points with this value, so it must be below data.size()
     * when the chart draws with the tooltip shown.
     */
    public void setSelectIndex(int selectIndex){
        selectedIndex = selectIndex;
        showTooltip = true;
        invalidate();
    }

    private void initView(Context context) {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);
        this.context = context;
        // All spacing values are converted from dp, so layout scales with screen density.
        columnWidth = DensityUtils.dp2px(getContext(), 80);
        bottomMargin = DensityUtils.dp2px(getContext(), 30);
        topMargin = DensityUtils.dp2px(context, 60);
        leftOffset = -DensityUtils.dp2px(getContext(), 10);
        rightOffset = DensityUtils.dp2px(getContext(), 0);
        startOffset = DensityUtils.dp2px(getContext(), 47);
        rightPadding = DensityUtils.dp2px(getContext(), 23);
        scroller = new Scroller(context);
        // Upper bound passed to computeCurrentVelocity so fling speed cannot exceed the system
        // maximum.
        maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();

        backgroundPaint = new Paint();
        backgroundPaint.setColor(ContextCompat.getColor(this.context, R.color.white));

        axisPaint = new Paint();
        axisPaint.setColor(ContextCompat.getColor(this.context, R.color.gray));
        axisPaint.setStrokeWidth(1);

        gridPaint = new Paint();
        gridPaint.setColor(ContextCompat.getColor(this.context, R.color.gray));
        // Dashes of 7px drawn and 7px skipped for the grid lines.
        gridPaint.setPathEffect(new DashPathEffect(new float[]{7, 7}, 0));
        gridPaint.setStrokeWidth(3);

        imagePaint = new Paint();
        imagePaint.setAntiAlias(true);  //抗锯齿
        imagePaint.setDither(true);    //防抖动
        imagePaint.setFilterBitmap(true);   //使位图过滤

        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(Color.WHITE);
        labelPaint.setFakeBoldText(true);
        labelPaint.setTextSize(DensityUtils.dp2px(getContext(), 14));
        labelPaint.setTextAlign(Paint.Align.CENTER);

        axisTextPaint = new Paint();
        axisTextPaint.setAntiAlias(true);
        axisTextPaint.setColor(ContextCompat.getColor(this.context, R.color.text_light));
        axisTextPaint.setTextSize(DensityUtils.dp2px(getContext(), 12));

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(DensityUtils.dp2px(context, 2));
        linePaint.setColor(ContextCompat.getColor(this.context, R.color.blue_dark));
        linePaint.setStyle(Paint.Style.STROKE);

       fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(2.3f);  //两端的线
        fillPaint.setAlpha(125);
        fillPaint.setPathEffect(null);

        pointStrokePaint = new Paint();
        pointStrokePaint.setAntiAlias(true);
        pointStrokePaint.setStyle(Paint.Style.FILL);

        pointFillPaint = new Paint();
        pointFillPaint.setAntiAlias(true);
        pointFillPaint.setStyle(Paint.Style.FILL);
        pointFillPaint.setColor(ContextCompat.getColor(this.context, R.color.blue_dark));

        contentRect = new RectF(0, 0, 0, 0);

        linePath = new Path();
    }

    /**
     * Clears the selection and hides the tooltip when data is null or the old index no longer fits
     * the new list; scrollX is left as it was. Each call also rerolls the colour scheme. originX
     * is the width ChartMath.maxLabelWidth reports for maxValue plus 20px.
     */
    public void setData(List<ChartEntity> data) {
        this.data = data;
        if (data == null || selectedIndex >= data.size()) {
            selectedIndex = -1;
            showTooltip = false;
        }
        maxValue = 100;
        originX = ChartMath.maxLabelWidth(maxValue, context) + 20;
        updateColorScheme();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewWidth = w;
        viewHeight = h;
        // Pixel height left for the value range. Example at density 3: h=600, no padding,
        // bottomMargin 90, topMargin 180 gives 330.
        chartHeight = h - getPaddingTop() - getPaddingBottom() - bottomMargin - topMargin;
        paddingBottom = getPaddingBottom();
        paddingTop = getPaddingTop();
        paddingRight = getPaddingRight();
        getPaddingLeft();
        // Its right edge is filled in on every onDraw, because originX depends on the data.
        leftRect = new Rect(0, 0, 0, viewHeight);
        // Covers from viewWidth - 2*rightOffset to the right edge of the view.
        rightRect = new Rect(viewWidth-rightOffset*2,0,viewWidth,viewHeight);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes whatever size the parent offers; the content width never affects measurement, and
        // scrolling handles overflow.
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);

        setMeasuredDimension(width, height);
    }

    /**
     * Runs at the start of every draw so sizes follow both the current data and the view size.
     * With the numbers above, baseY = 600 - 90 - 0 = 510. baseY - chartHeight equals paddingTop +
     * topMargin, which is where a value of maxValue lands.
     */
    private void getArea(){
        if(data != null) {
            // Example: originX 60, columnWidth 240 and 10 entries give 60 + 2400 = 2460.
            contentWidth = (int) (originX + columnWidth * data.size());
            maxScrollX = viewWidth - rightOffset - leftOffset;
            baseY = viewHeight - bottomMargin-paddingBottom;
            contentRect = new RectF(originX,  paddingTop,viewWidth-paddingRight-leftOffset, viewHeight-paddingBottom);
        }
    }

    /**
     * Picks one of three schemes at random. Each scheme sets the line and selected-point colour,
     * the tooltip icon and the two gradient colours for the fill.
     */
    private void updateColorScheme() {
        Random random = new Random();

        int schemeIndex = random.nextInt(3);

        switch (schemeIndex) {
            case 0:
                pointFillPaint.setColor(Color.parseColor("#00A7FF"));
                linePaint.setColor(Color.parseColor("#00A7FF"));
                iconRes = R.mipmap.weekly_accuracy_down;
                gradientStartColor = Color.parseColor("#CC19DCFF");
                gradientEndColor = Color.parseColor("#0019DCFF");
                break;
            case 1:
                pointFillPaint.setColor(Color.parseColor("#FFB401"));
                linePaint.setColor(Color.parseColor("#FFB401"));
                iconRes = R.mipmap.weekly_accuracy_o_down;
                gradientStartColor = Color.parseColor("#CCFFB401");
                gradientEndColor = Color.parseColor("#00FFB401");
                break;
            case 2:
                pointFillPaint.setColor(Color.parseColor("#00CFBC"));
                linePaint.setColor(Color.parseColor("#00CFBC"));
                iconRes = R.mipmap.weekly_accuracy_g_down;
                gradientStartColor = Color.parseColor("#CC00CFBC");
                gradientEndColor = Color.parseColor("#0000CFBC");
                break;
            default:
                pointFillPaint.setColor(Color.parseColor("#00A7FF"));
                linePaint.setColor(Color.parseColor("#00A7FF"));
                iconRes = R.mipmap.weekly_accuracy_down;
                gradientStartColor = Color.parseColor("#CC00A7FF");
                gradientEndColor = Color.parseColor("#0000A7FF");
                break;
        }
    }

    /**
     * The order of steps matters. clampScrollX needs the values from getArea, the axis line is
     * drawn before the clip so it reaches originX, the masks cover everything drawn before them,
     * and the y-axis labels come last so they sit on top of the left mask.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.isEmpty()) {
            return;
        }
        getArea();

        // points is rebuilt below by drawLinePath, so clearing it here keeps indices aligned with
        // data.
        points.clear();
        linePath.reset();
        linePath.incReserve(data.size());

        clampScrollX();

        drawGridLines(canvas);
        canvas.drawLine(originX, baseY, viewWidth-rightOffset*2, baseY, axisPaint);
        // The clip extends below contentRect by its own height, so in practice only its left and
        // right edges limit drawing. It stays active for the rest of this draw, so the masks and y
        // labels are clipped too.
        canvas.clipRect(contentRect.left, contentRect.top, contentRect.right, contentRect.bottom + contentRect.height());
        drawLinePath(canvas);
        leftRect.right= (int) originX+rightPadding;
        drawPoints(canvas);
        drawLabels(canvas);
        if (showTooltip) {
            drawTooltip(canvas);
        }

        canvas.drawRect(leftRect,backgroundPaint);
        canvas.drawRect(rightRect,backgroundPaint);

        drawYAxisLabels(canvas);
    }
    /**
     * Set by setSelectIndex and selectNearestPoint; cleared by setData and postInvalidateRunnable.
     */
    private boolean showTooltip = false;
    /**
     * When the selected label is wide (weighted width above 8), every other label is dimmed to
     * alpha 127. A label is skipped once its centre has moved more than half its width left of
     * originX, or reaches the right limit.
     */
    private void drawLabels(Canvas canvas) {
        boolean englishLabelFlag = false;
        if (selectedIndex!=-1){
            englishLabelFlag = textWidth(data.get(selectedIndex).getxLabel()) >8;
        }
        for (int i = 0; i < data.size(); i++) {
            String label = data.get(i).getxLabel();
            if (points.get(i).x < originX - axisTextPaint.measureText(label)/2 || points.get(i).x >= viewWidth - rightOffset*2) {
                continue;
            }
            // Wide labels are shortened and drawn in the dark colour, others in the light text
            // colour. setColor resets alpha, so the dimming never carries over from one label to
            // the next.
            if (textWidth(label) > 8) {
                label = shortenLabel(label);
                axisTextPaint.setColor(ContextCompat.getColor(context,R.color.blue_dark));
                if (i!=selectedIndex && englishLabelFlag){
                    axisTextPaint.setAlpha(127);
                }
                // The baseline sits bottomMargin*2/3 - 10 px above the view bottom using integer
                // division; with bottomMargin 90 that is 50px.
                canvas.drawText(label, points.get(i).x - axisTextPaint.measureText(label)/2, viewHeight - bottomMargin * 2 / 3+10, axisTextPaint);
            }else {
                axisTextPaint.setColor(ContextCompat.getColor(context,R.color.text_light));
                if (i!=selectedIndex && englishLabelFlag){
                    axisTextPaint.setAlpha(127);
                }

                canvas.drawText(label, points.get(i).x - axisTextPaint.measureText(label)/2, viewHeight - bottomMargin * 2 / 3+10, axisTextPaint);
            }

        }
    }

    /**
     * Weighted length in which each character from U+0391 to U+FFE5 counts 2 and any other counts
     * 1, so "Mon" gives 3 and five such characters give 10.
     */
    private int textWidth(String text) {
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            String str = text.substring(i, i + 1);
            if (str.matches("[\u0391-\uffe5]")) {
                length += 2;
            } else {
                length += 1;
            }
        }
        return length;
    }

    /**
     * Keeps characters while the weighted length stays under the limits, then always appends
     * "...". Wide characters are added while the length is below 5 and narrow ones while it is
     * below 6. "Wednesday" becomes "Wednes...", and three wide characters reach length 6, so a
     * fourth is dropped. The loop keeps scanning, so a narrow character can still be added after a
     * wide one is rejected.
     */
    private String shortenLabel(String pointLabel) {
        StringBuilder shortLabel = new StringBuilder();
        int length = 0;

        for (int j = 0; j < pointLabel.length(); j++) {
            String str = pointLabel.substring(j, j + 1);
            if (str.matches("[\u0391-\uffe5]")) {
                if (length < 5) {
                    shortLabel.append(str);
                    length += 2;
                }
            } else {
                if (length < 6) {
                    shortLabel.append(str);
                    length += 1;
                }
            }
        }
        shortLabel.append("...");
        return shortLabel.toString();
    }



    /**
     * Draws dashed lines at half and at full value, at baseY - chartHeight/2 and baseY -
     * chartHeight. Example: baseY 510 and chartHeight 330 give rows 345 and 180. A line above
     * topMargin/2 stops the loop.
     */
    private void drawGridLines(Canvas canvas) {
        float t = chartHeight / 2;

        for (int i = 1; i < 3; i++) {
            float y = baseY- i * t;

            if (y < topMargin / 2) {
                break;
            }
            canvas.drawLine(originX, y, viewWidth-rightOffset*2, y, gridPaint);
        }
    }

    private TimeInterpolator interpolator = new DecelerateInterpolator();
    /**
     * Multiplies the y of the line path and the dots; the fill and the stored points ignore it.
     */
    private float animScale = 1.0f;
    /**
     * Reveals the line from its start. The dash pattern is pathLength on and pathLength off, and
     * its phase shrinks from pathLength to 0. With pathLength 1000 and progress 0.25 the phase is
     * 750, so the first 250px show. The effect is removed at progress 1. pathLength comes from the
     * latest draw, so before the first draw it is 0.
     */
    public void animateDash(int durationMs) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMs);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                linePaint.setPathEffect(progress >= 1f ? null : new DashPathEffect(
                        new float[]{pathLength, pathLength},
                        pathLength - progress * pathLength
                ));
                invalidate();
            }
        });
        animator.start();
    }

    /**
     * x = i*columnWidth - scrollX + startOffset + originX. Example: i=2, columnWidth 240, scrollX
     * 100, startOffset 141, originX 60 gives 581. y = baseY - value*chartHeight/maxValue, so value
     * 50 with chartHeight 330 lands at 510 - 165 = 345.
     */
    private void drawLinePath(Canvas canvas) {
        float padding = originX;

        for (int i = 0; i < data.size(); i++) {
            float x = (i * columnWidth) - scrollX + startOffset + padding;

            float value = data.get(i).getyValue();
            float percentValue = (value * chartHeight) / maxValue;

            if (i == 0) {
                linePath.moveTo(x, (baseY - percentValue)* animScale);
            } else {
                if (!smoothCurve) {
                    // 直线模式
                    linePath.lineTo(x, (baseY - percentValue)* animScale);
                } else {
                    // 平滑曲线
                    float prevPercentValue = (data.get(i - 1).getyValue() * chartHeight) / maxValue;
                    // Both control points sit half a column left of the new point, one at the
                    // previous height and one at the new height, so every segment leaves and
                    // arrives flat.
                    linePath.cubicTo(
                            x - columnWidth / 2, (baseY - prevPercentValue)* animScale,
                            x - columnWidth / 2, (baseY - percentValue)* animScale,
                            x, (baseY - percentValue)* animScale
                    );
                }
            }

            points.add(new Point((int) (x), (int) (baseY - percentValue)));
        }
        // The fill is drawn before the line stroke so the line stays on top of it.
        drawFillArea(canvas);
        PathMeasure pathMeasure = new PathMeasure(linePath, false);
        // Stored for animateDash, which needs the full length to size its dash.
        pathLength = pathMeasure.getLength();

        // A series with no positive value draws no line, fill or dots.
        if (!allValuesNonPositive()) {
            canvas.drawPath(linePath, linePaint);
        }

    }

    /**
     * Rebuilds the curve from the integer points, with control points at the horizontal midpoint,
     * then closes the shape down to row chartHeight + topMargin, which equals baseY when the top
     * padding is 0. It needs at least one point, which the empty check in onDraw guarantees.
     */
    private void drawFillArea(Canvas canvas) {
        Path fillPath = new Path();
        fillPath.moveTo(points.get(0).x, points.get(0).y);
        Point lastPoint = new Point();
        lastPoint.x = points.get(points.size() - 1).x;
        lastPoint.y = points.get(points.size() - 1).y;

        Point prevPoint;
        Point currentPoint;
        int minValuesIndex = 0;
        int minValue = points.get(0).y;
        for (int i = 0; i < points.size(); i++) {
            if (i != 0) {
                // The smallest y is the highest point on screen; its index anchors the gradient.
                if (minValue  > points.get(i).y ){
                    minValue = points.get(i).y;
                    minValuesIndex = i;
                }
                prevPoint = new Point();
                currentPoint = new Point();
                prevPoint.x = points.get(i - 1).x;
                prevPoint.y = points.get(i - 1).y;
                currentPoint.x = points.get(i).x;
                currentPoint.y = points.get(i).y;
                fillPath.cubicTo(
                        (currentPoint.x + prevPoint.x) / 2, prevPoint.y,
                        (currentPoint.x + prevPoint.x) / 2, currentPoint.y,
                        currentPoint.x, currentPoint.y
                );

            }
        }
        fillPath.lineTo(lastPoint.x, chartHeight + topMargin);
        fillPath.lineTo(points.get(0).x, chartHeight + topMargin);
        fillPath.lineTo(points.get(0).x, points.get(0).y);
        // The gradient runs from the highest point down to the bottom of the fill, so the
        // strongest colour sits at the peak; MIRROR reflects it beyond those rows.
        LinearGradient gradient = new LinearGradient(
                points.get(minValuesIndex).x, points.get(minValuesIndex).y,
                points.get(minValuesIndex).x, chartHeight + topMargin,
                gradientStartColor, gradientEndColor,
                Shader.TileMode.MIRROR
        );
        fillPaint.setShader(gradient);
        fillPaint.setStrokeWidth(50f);

        if (!allValuesNonPositive()){
            canvas.drawPath(fillPath, fillPaint);
        }
    }

    /**
     * Each drawn dot uses the white pointStrokePaint at pointRadius. Unlike the labels, a dot is
     * hidden as soon as its centre is left of originX.
     */
    private void drawPoints(Canvas canvas) {
        //数据都是负数 就不画啦点
        if (allValuesNonPositive()) return;
        for (int i = 0; i < data.size(); i++) {
            pointStrokePaint.setColor(ContextCompat.getColor(context,R.color.white));
            if (points.get(i).x < originX || points.get(i).x >= viewWidth-rightOffset*2) {
                continue;
            }
            canvas.drawCircle(points.get(i).x, points.get(i).y * animScale, pointRadius, pointStrokePaint);
        }
    }

    /**
     * Labels are maxValue times 0, 0.5 and 1. An even maxValue prints whole numbers, so 100 gives
     * "0", "50", "100". An odd one prints floats, so 75 gives "0.0", "37.5", "75.0". Text starts
     * at originX with its baseline lowered by the width of "0" less 10px.
     */
    private void drawYAxisLabels(Canvas canvas) {
        //文字y轴
        float t = chartHeight / 2;
        for (int i = 0; i <= 2; i++) {
            float x = originX;
            float y = baseY- i * t;
            if (y < topMargin / 2) {
                break;
            }
            String label = "";
            BigDecimal maxDecimal = new BigDecimal(maxValue);

            if (maxValue%2 !=0){
                label = String.valueOf(maxDecimal.multiply(new BigDecimal(i*0.5)).floatValue());
            }else {
                label = String.valueOf(maxDecimal.multiply(new BigDecimal(i*0.5)).longValue());
            }
            axisTextPaint.setColor(ContextCompat.getColor(context,R.color.text_light));

            canvas.drawText(label, x, y + axisTextPaint.measureText("0")-10, axisTextPaint);
        }
    }
    /**
     * -1 means nothing is selected.
     */
    private int selectedIndex = -1;

    /**
     * Reuses one tracker per gesture, clearing old samples instead of allocating again.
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
     * Adds the Scroller's change in x since the last frame to scrollX. The fling starts at the
     * release x, which is also the lastTouchX set on release, so the first step is measured from
     * the finger. Its bounds are unlimited, so clampScrollX in onDraw is what stops the content at
     * the ends.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int currX = scroller.getCurrX();
            deltaX = currX - lastTouchX;
            scrollX += deltaX;
            lastTouchX = (float)currX;
            postInvalidate();
        }
    }

    /**
     * Returning true for DOWN keeps the later MOVE and UP events of the gesture coming to this
     * view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                scroller.abortAnimation();
                obtainVelocityTracker();
                velocityTracker.addMovement(event);
                break;
            case MotionEvent.ACTION_MOVE:
                float currentX = event.getX();
                // Finger moving left raises scrollX and moves the content left. Example: 500 to
                // 470 gives deltaX 30.
                deltaX = lastTouchX - currentX;
                scrollX += deltaX;
                lastTouchX = currentX;
                invalidate();

                velocityTracker.addMovement(event);
                if (onItemSelectListener != null){
                    onItemSelectListener.onScrollChanged();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Hit testing runs before the fling, against the points from the latest draw.
                selectNearestPoint(event);
                velocityTracker.addMovement(event);
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int initialVelocityX = (int)velocityTracker.getXVelocity();
                velocityTracker.clear();
                // Velocity is in px per second, capped at maxFlingVelocity; it is halved and
                // negated to match the drag direction, where a leftward swipe increases scrollX.
                scroller.fling((int)event.getX(), (int)event.getY(), -initialVelocityX/2, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
                invalidate();
                lastTouchX = event.getX();
                releaseVelocityTracker();
                break;
            default:
                return super.onTouchEvent(event);
        }
        return true;
    }

    /**
     * Places the icon bitmap above the selected point, sized to the icon and ending 9dp above the
     * point; its backing rect is drawn in a transparent colour. It adds a small coloured dot over
     * the white one and centres "value%" in the rect. The icon is decoded again on every draw, and
     * a value of -1 stops before the icon.
     */
    private void drawTooltip(Canvas canvas) {
        Paint mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setFakeBoldText(true);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(DensityUtils.dp2px(getContext(), 10));
        mTextPaint.setTextAlign(Paint.Align.RIGHT);

        int labelPadding = DensityUtils.dp2px(getContext(), 6);
        if (iconRes == 0){
            iconRes = R.mipmap.weekly_accuracy;
        }
        Bitmap iconBitmap = BitmapFactory.decodeResource(getResources(),iconRes);

        Paint labelBackgroundPaint = new Paint();
        labelBackgroundPaint.setColor(Color.TRANSPARENT);
        labelBackgroundPaint.setStyle(Paint.Style.FILL);
        Rect labelBackground = new Rect();
        labelBackground.set(points.get(selectedIndex).x-iconBitmap.getWidth()/2, points.get(selectedIndex).y - iconBitmap.getHeight() - labelPadding, points.get(selectedIndex).x+iconBitmap.getWidth()/2, points.get(selectedIndex).y - DensityUtils.dp2px(getContext(),9));
        canvas.drawRect(labelBackground, labelBackgroundPaint);

        Paint.FontMetrics fm = labelPaint.getFontMetrics();
        float top = fm.top;// 基线到字体上边框的距离
        float bottom = fm.bottom;// 基线到字体下边框的距离
        // fm.top is negative, so subtracting (top + bottom)/2 from the centre puts the text's
        // vertical middle on the rect's centre line.
        int baseY = (int) (labelBackground.centerY() - top/2 - bottom/2);//基线中间点的y轴计算公式

        int score = data.get(selectedIndex).getyValue();
        if (score == -1){
            return;
        }

        canvas.drawBitmap(iconBitmap,points.get(selectedIndex).x-iconBitmap.getWidth()/2, points.get(selectedIndex).y-iconBitmap.getHeight()-labelPadding,imagePaint);
        canvas.drawCircle(points.get(selectedIndex).x,points.get(selectedIndex).y * animScale,selectedPointRadius, pointFillPaint);

        String text = "" + score;
        // The number, centred with labelPaint, is shifted left by half the "%" width. The
        // right-aligned "%" ends half a "%" past the number's end, so the two touch and are
        // centred together.
        canvas.drawText(text, labelBackground.centerX()-mTextPaint.measureText("%")/2, baseY, labelPaint);
        canvas.drawText("%", labelBackground.centerX()+labelPaint.measureText(""+score)/2+mTextPaint.measureText("%")/2,baseY,mTextPaint);
    }

    /**
     * Hides the tooltip. selectNearestPoint removes any pending run of it, so a new selection is
     * not hidden by one queued earlier.
     */
    Runnable postInvalidateRunnable = new Runnable() {
        @Override
        public void run() {
            showTooltip = false;
            postInvalidate();

        }
    };

    /**
     * true when every value is 0 or less, and also for an empty list, since 0 matches a size of 0.
     */
    private boolean allValuesNonPositive() {
        int negativeCount = 0;
        for (ChartEntity entity : data) {
            if (entity.getyValue() <= 0) {
                negativeCount++;
            }
        }
        if (negativeCount == data.size()) {
            return true;
        }
        return false;
    }

    /**
     * A point is hit when the touch is within 20dp of it horizontally and lies between 20dp above
     * it and 20dp below row chartHeight + topMargin, which is the column under the point. The
     * first match in index order wins.
     */
    private void selectNearestPoint(MotionEvent event) {
        int touchRadius = DensityUtils.dp2px(getContext(), 20);
        float touchX = event.getX();
        float touchY = event.getY();
        for (int i = 0; i < points.size(); i++) {
            int pointX = points.get(i).x;
            int pointY = points.get(i).y;
            if (touchX >= pointX - touchRadius && touchX <= pointX + touchRadius &&
                    touchY >= pointY - touchRadius && touchY <= chartHeight+topMargin +touchRadius) {
                selectedIndex = i;
                showTooltip = true;
                removeCallbacks(postInvalidateRunnable);
                invalidate();
                if (onItemSelectListener != null) {
                    onItemSelectListener.onItemSelected(i);
                }
                break;
            }
        }
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.onItemSelectListener = listener;
    }

    /**
     * The lower bound is applied last, so when the content is narrower than the view the result is
     * 0. Example: contentWidth 700 and maxScrollX 1110 give an upper bound of -410, which then
     * becomes 0.
     */
    private void clampScrollX() {
        if (scrollX > contentWidth - maxScrollX) {
            scrollX = contentWidth - maxScrollX;
        }
        if (scrollX < 0) {
            scrollX = 0;
        }
    }
}
