/*
 * Draws a horizontally scrollable chart of ChartEntity values as a smooth or straight line over a
 * gradient-filled area, with dashed grid lines, an X axis, X labels and an optional highlighted
 * dot. setData must be called before anything is drawn, and onSizeChanged supplies plotHeight.
 * Each onDraw recomputes the content size, clamps the scroll, then drawCurve rebuilds curvePath
 * and the points list, which drawGridLines, drawArea, drawXLabels and drawSelectedPoint all read
 * afterwards. Finger drags change scrollOffset directly, and flings drive it through the Scroller
 * in computeScroll. startDashAnimation reveals the line using the path length measured in the last
 * draw.
 */
package com.fensazo.android.child.view;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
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

import java.util.ArrayList;
import java.util.List;

public class SmallLineChartNew extends View {
    //绘图左边距10dp
    private int leftMargin;
    /**
     * Never reassigned in this class, so every scaleY multiplication leaves the value unchanged.
     */
    private float scaleY = 1f;//绘图坐标系的缩放系数
    /**
     * Measured from curvePath on every draw and read by the dash animation, so it stays 0 until
     * the first frame with data.
     */
    private float pathLength;
    private static final int ZERO = 0;
    Path curvePath;
    private int outerDotRadius = DensityUtils.dp2px(getContext(), 4);
    private int innerDotRadius = DensityUtils.dp2px(getContext(), 3);

    private Paint linePaint;//画线条的画笔
    private Paint gridPaint;
    private Paint textPaint;//画刻度文字的画笔
    private Paint areaPaint;
    private Paint outerDotPaint;//画选中的圆圈的画笔
    private Paint innerDotPaint;//画选中的圆圈的画笔
    private Paint axisPaint;

    private int columnSpacing;//相邻两个数据点的水平间距

    private List<ChartEntity> data;//图表数据
    private int maxValue;//Y轴的最大值
    private int contentWidth;//内容宽度
    private int viewportWidth;//视口宽度
    private int bottomMargin;//X轴刻度文字距离底部的高度
    private float originX;//原点X坐标
    private float chartHeight;//图表内容高度
    private float plotHeight;//图表绘图高度
    private int paddingBottom;

    private int viewWidth;//整个view的宽度
    private int viewHeight;//整个view的高度

    //used for scroll
    private float scrollOffset;//在手指拖动过程中实时更新
    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private int maxFlingVelocity;
    private float lastTouchX;//保存最后一次手指触摸屏幕的x值
    /**
     * Cleared at the start of each onDraw and filled in data order, so points.get(i) matches
     * data.get(i); its y values are unscaled pixel rows.
     */
    private List<Point> points = new ArrayList<>();//保存所有的坐标点，用于画完曲线后在对应位置画点（必须在画完曲线后再画点，否则会被曲线覆盖）
    private float scrollDelta = 0;//在手指拖动过程中实时更新

    private boolean smoothCurve = true; //是否是平滑曲线，默认是，若设为false，则为折线

    /**
     * -1 means no dot; any other value must be below data.size(), because drawSelectedPoint
     * indexes points directly.
     */
    private int selectedIndex = -1;//选中的点的索引

    private Context context;
    private TimeInterpolator interpolator;

    public SmallLineChartNew(Context context) {
        super(context);
        interpolator = new DecelerateInterpolator();
        init(context);
    }

    public SmallLineChartNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        interpolator = new DecelerateInterpolator();
        init(context);
    }

    public SmallLineChartNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        interpolator = new DecelerateInterpolator();
        init(context);
    }

    public void setSelectIndex(int index){
        this.selectedIndex = index;
        invalidate();
    }

    private void init(Context context) {
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);
        this.context = context;
        columnSpacing = DensityUtils.dp2px(getContext(), 65);
        bottomMargin = DensityUtils.dp2px(getContext(), 30);
        leftMargin = DensityUtils.dp2px(getContext(), 10);
        scroller = new Scroller(context);
        maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(ContextCompat.getColor(this.context, R.color.text_light));
        textPaint.setTextSize(DensityUtils.dp2px(getContext(), 10));

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(DensityUtils.dp2px(context, 2));
        linePaint.setColor(ContextCompat.getColor(this.context, R.color.blue_dark));
        linePaint.setStyle(Paint.Style.STROKE);


        areaPaint = new Paint();
        areaPaint.setStyle(Paint.Style.FILL);
        //设置线条粗细、透明度，不使用路径效果
        areaPaint.setStrokeWidth(2.3f);
        areaPaint.setAlpha(125);
        areaPaint.setPathEffect(null);


        gridPaint = new Paint();
        gridPaint.setColor(ContextCompat.getColor(this.context, R.color.gray));
        gridPaint.setPathEffect(new DashPathEffect(new float[]{7, 7}, 0));
        gridPaint.setStrokeWidth(3f);

        axisPaint = new Paint();
        axisPaint.setColor(ContextCompat.getColor(this.context, R.color.gray));
        axisPaint.setStrokeWidth(1f);

        outerDotPaint = new Paint();
        outerDotPaint.setAntiAlias(true);
        outerDotPaint.setStyle(Paint.Style.FILL);

        innerDotPaint = new Paint();
        innerDotPaint.setAntiAlias(true);
        innerDotPaint.setStyle(Paint.Style.FILL);

        curvePath = new Path();
    }


    public void setData(List<ChartEntity> data) {
        this.data = data;
        // The Y scale is fixed at 100 whatever the data holds, so a value of 50 is drawn at half
        // of plotHeight above the axis.
        maxValue = 100;
        originX = ChartMath.maxLabelWidth(maxValue, context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewWidth = w;
        viewHeight = h;
        // Vertical room for the curve, e.g. h=400, padding top 10, bottom 10, bottomMargin 90
        // gives 290.
        plotHeight = h - getPaddingTop() - getPaddingBottom() - bottomMargin;
        paddingBottom = getPaddingBottom();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                             getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    private void getArea() {
        if (data != null) {
            // Full scrollable width, e.g. originX 60, columnSpacing 195 and 5 entries give 60 +
            // 975 = 1035.
            contentWidth = (int) (originX + columnSpacing * data.size());
            viewportWidth = viewWidth;
            // Y coordinate of the X axis measured from the top; unlike plotHeight it keeps the top
            // padding.
            chartHeight = viewHeight - bottomMargin - paddingBottom;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.isEmpty())
            return;

        getArea();
        points.clear();
        canvas.drawColor(ZERO);

        curvePath.reset();
        curvePath.incReserve(data.size());

        // Must run before drawCurve, since every x position is computed from scrollOffset.
        clampScrollOffset();

        drawCurve(canvas);//画坐标系、曲线


        drawXLabels(canvas);//画X轴上的刻度

        //画选中的点
        if (selectedIndex != -1 && !isAllZero()) {
            drawSelectedPoint(canvas);
        }

    }

    /**
     * With yNums = 2 this draws lines at plotHeight/2 and plotHeight above the axis, stopping at
     * any line that would be above the view top. It reads the last entry of points, so it only
     * works after drawCurve has filled them.
     */
    private void drawGridLines(Canvas canvas) {
        float yNums = 2;
        float value = plotHeight / yNums;

        for (int i = 1; i < yNums + 1; i++) {
            float y = chartHeight - i * value;
            if (y < 0) {
                break;
            }
            canvas.drawLine(originX + leftMargin, y, points.get(points.size() - 1).x, y, gridPaint);
        }
    }


    private void drawXLabels(Canvas canvas) {
        for (int i = 0; i < data.size(); i++) {
            String label = data.get(i).getxLabel();
            textPaint.setColor(ContextCompat.getColor(context, R.color.text_light));

            // A label is drawn only when its centre x is no further left than half its width
            // before originX and lies left of the view's right edge.
            if (points.get(i).x >= originX - textPaint.measureText(label) / 2 && points.get(i).x < viewWidth) {
                int length = measureLabelWidth(label);
                // Widths are counted in units where characters in the matched range count 2 and
                // others 1; more than 8 units triggers truncation.
                if (length > 8) {
                    String newLabel = truncateLabel(label);
                    canvas.drawText(newLabel,
                                    points.get(i).x - textPaint.measureText(newLabel) / 2,
                                    viewHeight - bottomMargin * 2 / 3 + 10,
                                    textPaint);
                } else
                    canvas.drawText(label,
                                    points.get(i).x - textPaint.measureText(label) / 2,
                                    viewHeight - bottomMargin * 2 / 3 + 10,
                                    textPaint);
            }
        }
    }

    private int measureLabelWidth(String label) {
        int length = 0;
        for (int i = 0; i < label.length(); i++) {
            String temp = label.substring(i, i + 1);
            //if it is a wide (e.g. chinese) character
            if (temp.matches("[\u0391-\uFFE5]"))
                length += 2;
            else
                length += 1;

        }
        return length;
    }

    /**
     * Keeps leading characters until about 6 units and appends "...". For five wide characters (10
     * units) it keeps three (0, 2, 4, reaching 6) and then breaks on the fourth. Narrow characters
     * past 6 units are skipped without breaking, so a later wide character still ends the loop. It
     * is only called for labels over 8 units, so something is always dropped.
     */
    private String truncateLabel(String label) {
        StringBuilder builder = new StringBuilder();
        int length = 0;
        for (int i = 0; i < label.length(); i++) {
            String temp = label.substring(i, i + 1);
            //if it is a wide (e.g. chinese) character
            if (temp.matches("[\u0391-\uFFE5]")) {
                if (length < 5) {
                    builder.append(temp);
                    length += 2;
                } else {
                    break;
                }
            } else {
                if (length < 6) {
                    builder.append(temp);
                    length += 1;
                }
            }

        }
        builder.append("...");
        return builder.toString();
    }

    public void startDashAnimation(int duration) {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1f);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                // The dash pattern is one path-length on and one off; the phase falls from
                // pathLength to 0, so the drawn part grows from nothing to the whole line.
                linePaint.setPathEffect(new DashPathEffect(new float[]{pathLength, pathLength}, pathLength - progress * pathLength));
                invalidate();
            }
        });
        animator.start();
    }

    private void drawCurve(Canvas canvas) {
        float xPos = originX;
        //获取所有点的坐标，保存起来，用于之后画点，由于曲线会覆盖点，所以先保存起来，在曲线画完之后画点

        for (int i = 0; i < data.size(); i++) {
            // Position relative to originX: for i=2, spacing 195, scrollOffset 100 and leftMargin
            // 30, x is 390 - 100 + 30 = 320, drawn at originX + 320.
            float x = columnSpacing * i - scrollOffset + leftMargin;
            // Values below 10 are raised to 10 so that a zero value still sits slightly above the
            // X axis. The smooth branch raises the previous value the same way for lastY, so its
            // control point matches where that point was drawn.
            int temp = data.get(i).getyValue() < 10 ? 10 : data.get(i).getyValue();
            // Height above the axis; the point is drawn at chartHeight - y because canvas y grows
            // downward.
            float y = plotHeight * temp / maxValue;
            if (i == 0)
                curvePath.moveTo(originX + x, (chartHeight - y) * scaleY);
            else if(!smoothCurve)
                curvePath.lineTo(originX + x, (chartHeight - y) * scaleY);
            else {
                float lastY = plotHeight * Math.max(10, data.get(i - 1).getyValue()) / maxValue;
                // Both control points sit half a column left of the new point, one at the previous
                // height and one at the new height, giving a horizontal tangent at every data
                // point.
                curvePath.cubicTo(x + originX - columnSpacing / 2,
                                  (chartHeight - lastY) * scaleY,
                                  x + originX - columnSpacing / 2,
                                  (chartHeight - y) * scaleY,
                                  x + originX, (chartHeight - y) * scaleY);
            }
            // xPos equals originX, so this matches the path's x, truncated to int.
            points.add(new Point((int) (x + xPos), (int) (chartHeight - y)));

        }

        drawGridLines(canvas);//画曲线下面的均匀分割的线


        // The axis ends at the last point, so it shortens as the chart scrolls; it still starts at
        // the fixed left edge even when the first point has scrolled past it.
        canvas.drawLine(originX + leftMargin, chartHeight, points.get(points.size() - 1).x, chartHeight, axisPaint);//画X轴

        //绘制阴影区域
        drawArea(canvas);
        PathMeasure measure = new PathMeasure(curvePath, false);
        pathLength = measure.getLength();
        if(! isAllZero())
            canvas.drawPath(curvePath, linePaint);
    }

    /**
     * Builds its own path from the integer points with midpoint control points, so the filled area
     * is always smooth even when smoothCurve is false. It also tracks the highest point (smallest
     * y) as the gradient start, then closes the shape down to the axis.
     */
    private void drawArea(Canvas canvas) {
        Path path = new Path();
        path.moveTo(points.get(0).x, points.get(0).y);

        int pathMinY = points.get(0).y;
        int pathMaxX = points.get(points.size() - 1).x;

        Point p1;
        Point p2;
        int index = 0;
        for (int i = 0; i < points.size(); i++) {
            if (i == 0)
                continue;
            if (pathMinY > points.get(i).y) {
                pathMinY = points.get(i).y;
                index = i;
            }

            p1 = new Point();
            p2 = new Point();
            p1.x = points.get(i - 1).x;
            p1.y = points.get(i - 1).y;
            p2.x = points.get(i).x;
            p2.y = points.get(i).y;
            path.cubicTo((p2.x + p1.x) / 2, p1.y, (p2.x + p1.x) / 2, p2.y, p2.x, p2.y);
        }

        //闭合阴影区域的底边
        path.lineTo(pathMaxX, chartHeight);
        path.lineTo(points.get(0).x, chartHeight);
        path.lineTo(points.get(0).x, points.get(0).y);
        //渐变，从最高点开始
        Shader shader = new LinearGradient(points.get(index).x, points.get(index).y, points.get(index).x, plotHeight,
                                           Color.parseColor("#CC19DCFF"), Color.parseColor("#0019DCFF"), Shader.TileMode.MIRROR);
        areaPaint.setShader(shader);
        areaPaint.setStrokeWidth(50);
        if (! isAllZero())
            canvas.drawPath(path, areaPaint);
    }

    /**
     * True when every value is 0 or below; the line, area and selected dot are then skipped, while
     * the axis, grid and labels are still drawn.
     */
    private boolean isAllZero() {
        int temp = 0;
        for (ChartEntity entity : data) {
            if (entity.getyValue() <= 0)
                temp++;
        }
        return temp == data.size();
    }

    private void obtainVelocityTracker() {
        if (velocityTracker == null)
            velocityTracker = VelocityTracker.obtain();
        else
            velocityTracker.clear();
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public void computeScroll() {
        // The scroller moves in the same screen-x terms as the touch, so each step's change from
        // lastTouchX is added to scrollOffset, just as a drag would add it.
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
                scroller.abortAnimation();
                obtainVelocityTracker();
                velocityTracker.addMovement(event);
                break;
            case MotionEvent.ACTION_MOVE:
                float newX = event.getX();
                // Moving the finger left gives a positive delta, raising scrollOffset and shifting
                // content left.
                scrollDelta = lastTouchX - newX;
                scrollOffset += scrollDelta;
                lastTouchX = newX;
                invalidate();
                velocityTracker.addMovement(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.addMovement(event);
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocityX = (int) velocityTracker.getXVelocity();

                // The velocity has already been read, so the tracker can be cleared before it is
                // recycled.
                velocityTracker.clear();
                // The fling starts at the lift-off x with half the negated velocity, so its x
                // moves the same way the drag offset did; the bounds are unlimited, and
                // clampScrollOffset limits the result at draw time.
                scroller.fling((int) event.getX(), (int) event.getY(), -velocityX / 2, 0, Integer.MIN_VALUE, Integer.MAX_VALUE,
                               0, 0);
                invalidate();
                // Resets the reference so the first computeScroll delta is measured from the
                // fling's starting x.
                lastTouchX = event.getX();
                recycleVelocityTracker();
                break;
            default:
                return super.onTouchEvent(event);
        }
        // Handled events return true, so MOVE and UP keep arriving after DOWN.
        return true;
    }

    private void drawSelectedPoint(Canvas canvas) {
        outerDotPaint.setColor(ContextCompat.getColor(context, R.color.white));
        // A white 4dp disc under a 3dp blue disc draws the selected point as a blue dot with a 1dp
        // white ring.
        canvas.drawCircle(points.get(selectedIndex).x, points.get(selectedIndex).y * scaleY, outerDotRadius, outerDotPaint);

        innerDotPaint.setColor(ContextCompat.getColor(context, R.color.blue_dark));
        canvas.drawCircle(points.get(selectedIndex).x, points.get(selectedIndex).y * scaleY, innerDotRadius, innerDotPaint);
    }

    private void clampScrollOffset() {
        // The largest offset shows the content's right end at the view's right edge, e.g. 1035 -
        // 720 = 315. When the content is narrower than the view this is negative, and the next
        // check resets it to 0.
        if (scrollOffset > contentWidth - viewportWidth) {
            scrollOffset = contentWidth - viewportWidth;
        }
        if (scrollOffset < 0) {
            scrollOffset = 0;
        }
    }
}
