/*
 * A horizontally scrollable bar chart view that draws one rounded bar per entity over a
 * full-height rounded background track, with a text label centred under each bar. setData stores
 * the list and fixes the maximum at 100, so each y value is read as a share of 100. On every draw
 * the view recomputes content width and baseline, clamps scrollX, draws the bars while recording
 * each bar's left and right edge, then draws the labels at those recorded edges. Drags and flings
 * change scrollX through onTouchEvent and computeScroll. A GestureDetector maps a single tap to a
 * bar index using the same recorded edges and reports it to the listener.
 */
package com.fensazo.android.child.view;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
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

import com.fensazo.android.child.R;
import com.fensazo.android.child.bean.ChartEntity;
import com.fensazo.android.child.util.ChartMath;
import com.fensazo.commonlib.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class SmallBarChartNew extends View {

    /**
     * Returned by findBarAt when a tap lands on no bar.
     */
    public static final int NONE_INDEX = -1;

    /**
     * Both set in onSizeChanged and used to place the baseline, the labels and the drawable width.
     */
    private int viewWidth;
    private int viewHeight;

    /**
     * 起始值在View边缘的偏移量
     */
    private float startOffset;

    /**
     * Bar 的宽度
     */
    private int barWidth;

    /**
     * Bar 之间的间距
     */
    private int barGap;

    //以最大柱子高度为长度形成的背景框
    private Rect backgroundRect;

    /**
     * Reused for every bar in drawBars: its bottom stays on baselineY while left, top and right
     * are rewritten per bar.
     */
    private Rect barRect;

    /**
     * 柱状图数据
     */
    private List<ChartEntity> entities;

    /**
     * 画笔
     */
    private Paint axisPaint;
    private Paint labelPaint;
    private Paint backgroundPaint;
    private Paint valuePaint;
    private Paint titlePaint;
    private Paint barPaint;
    private Paint bitmapPaint;
    /**
     * 虚线画笔
     */
    private Paint dashPaint;

    /**
     * Copied from the view padding in onSizeChanged; getArea reads only paddingBottom.
     */
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;


    /**
     * 顶部空余高度
     */
    private int topMargin;

    /**
     * 底部文字高度
     */
    private int bottomLabelHeight;

    /**
     * 底部空闲高度
     */
    private int bottomMargin;

    /**
     * 右边空闲宽度
     */
    private int rightMargin;

    /**
     * 左边空闲宽度
     */
    private int leftMargin;

    /**
     * Zero means no colour chosen, so init replaces it with the blue resource; setData later sets
     * barPaint directly and leaves this field alone.
     */
    private int barColor = 0;

    /**
     * 最大值
     */
    private float maxValue;

    /**
     * Kept from init for colour lookups and for ChartMath's label width measurement.
     */
    private Context context;

    private float offsetY;

    /**
     * 手指一次移动的距离
     */
    private float scrollDelta = 0.0f;

    /**
     * 用于处理点击手势
     */
    private GestureDetector gestureDetector;

    /**
     * Runs the fling after ACTION_UP; computeScroll reads its current x each frame.
     */
    private Scroller scroller;

    /**
     * 上一次触点的 x 坐标
     */
    private float lastTouchX;

    /**
     * 最大 fling 速度
     */
    private int maxFlingVelocity;

    /**
     * 速度追踪
     */
    private VelocityTracker velocityTracker;

    /**
     * 记录每个柱子左端位置
     */
    private List<Integer> barLefts = new ArrayList<>();

    /**
     * 记录每个柱子右端位置
     */
    private List<Integer> barRights = new ArrayList<>();

    /**
     * 整个图表的总宽度
     */
    private int contentWidth;

    /**
     * 可绘制的宽度
     */
    private int drawableWidth;

    /**
     * 基线的 y 轴坐标
     */
    private int baselineY;

    /**
     * 柱子的最大高度
     */
    private int barMaxHeight;

    public SmallBarChartNew(Context context) {
        super(context);
        init(context);
    }

    public SmallBarChartNew(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SmallBarChartNew(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private OnItemBarClickListener onItemBarClickListener;

    public interface OnItemBarClickListener {
        void onBarClick(int index);
    }

    public void setOnItemBarClickListener(OnItemBarClickListener onItemBarClickListener) {
        this.onItemBarClickListener = onItemBarClickListener;
    }

    /**
     * Converts the fixed dp sizes to pixels and builds the scroller, fling limit, gesture detector
     * and paints; each constructor calls it, and since barColor is still 0 then, bars start blue.
     */
    private void init(Context context) {
        this.context = context;
        barWidth = DensityUtils.dp2px(getContext(), 8f);
        barGap = DensityUtils.dp2px(getContext(), 34f);
        bottomLabelHeight = DensityUtils.dp2px(getContext(), 20f);
        bottomMargin = DensityUtils.dp2px(getContext(), 30f);
        topMargin = DensityUtils.dp2px(getContext(), 8f);
        rightMargin = DensityUtils.dp2px(getContext(), 0f);
        leftMargin = DensityUtils.dp2px(getContext(), 0f);

        scroller = new Scroller(context);
        maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();

        gestureDetector = new GestureDetector(context, new ChartGestureListener());

        axisPaint = new Paint();
        axisPaint.setColor(ContextCompat.getColor(this.context, R.color.gray));
        axisPaint.setStrokeWidth(1);

        dashPaint = new Paint();
        dashPaint.setColor(ContextCompat.getColor(this.context, R.color.gray));
        // Dash pattern of 5 px drawn, 5 px skipped.
        dashPaint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));
        dashPaint.setStrokeWidth(3);

        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(ContextCompat.getColor(this.context, R.color.text_light));
        labelPaint.setTextSize(DensityUtils.dp2px(getContext(), 10f));

        titlePaint = new Paint();
        titlePaint.setAntiAlias(true);
        Typeface typefaceBold = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
        titlePaint.setTypeface(typefaceBold);
        titlePaint.setTextSize(DensityUtils.dp2px(getContext(), 10f));

        backgroundPaint = new Paint();
        backgroundPaint.setColor(ContextCompat.getColor(this.context, R.color.edit_line));

        if (barColor == 0) {
            barColor = ContextCompat.getColor(this.context, R.color.blue);
        }

        barPaint = new Paint();
        barPaint.setColor(barColor);

        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setTextSize(DensityUtils.dp2px(getContext(), 10f));
        valuePaint.setColor(Color.WHITE);

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setDither(true);
        bitmapPaint.setFilterBitmap(true);

        barRect = new Rect(0, 0, 0, 0);
        backgroundRect = new Rect(0, 0, 0, 0);
    }

    /**
     * Replaces the entity list and bar colour; with maxValue at 100 a y value of 50 fills half of
     * barMaxHeight, and startOffset is 20 px plus ChartMath's label width for 100. No redraw is
     * requested here.
     */
    public void setData(List<ChartEntity> entities, int color) {
        this.entities = entities;
        if (barPaint != null) {
            barPaint.setColor(color);
        }
        //最大值
        maxValue = 100;

        //起始Offset
        startOffset = 20 + ChartMath.maxLabelWidth(maxValue, context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * barMaxHeight is the height left after both paddings, bottomMargin and bottomLabelHeight; for
     * example h = 400 px at 3x density with no padding gives 400 - 90 - 60 = 250 px.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        barMaxHeight = viewHeight - getPaddingTop()
                - getPaddingBottom() - bottomMargin - bottomLabelHeight;
        paddingBottom = getPaddingBottom();
        paddingTop = getPaddingTop();
        paddingRight = getPaddingRight();
    }

    /**
     * 确认坐标轴的位置
     */
    private void getArea() {
        contentWidth = (int) (startOffset + (barGap + barWidth) * entities.size());
        drawableWidth = viewWidth - leftMargin - rightMargin;
        baselineY = viewHeight - bottomMargin - paddingBottom;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (entities == null || entities.isEmpty()) {
            return;
        }
        //getArea() 确认坐标轴的位置
        getArea();

        //根据滑动的距离重新校准scrollt
        clampScroll();

        // Bars go first because drawLabels reads the barLefts list that drawBars fills.
        drawBars(canvas);
        drawLabels(canvas);
    }

    /**
     * 根据滑动的距离重新校准scrollt
     */
    private void clampScroll() {
        if (scrollX > contentWidth - drawableWidth) {
            scrollX = contentWidth - drawableWidth;
        }
        if (scrollX < 0) {
            scrollX = 0;
        }
    }

    /**
     * 画横坐标值——绘制底部文字
     */
    private void drawLabels(Canvas canvas) {
        labelPaint.setColor(ContextCompat.getColor(context, R.color.text_light));
        for (int i = 0; i < entities.size(); i++) {
            String xLabel = entities.get(i).getxLabel();
            // Labels counting more than 8 by textWidth are shortened first; both branches then
            // draw the same way.
            if (textWidth(xLabel) > 8) {
                xLabel = truncateLabel(xLabel);
                canvas.drawText(xLabel, barLefts.get(i) - (labelPaint.measureText(xLabel) - barWidth) / 2,
                        viewHeight - bottomMargin * 2 / 3 + 30, labelPaint);
            } else {
                canvas.drawText(xLabel, barLefts.get(i) - (labelPaint.measureText(xLabel) - barWidth) / 2,
                        viewHeight - bottomMargin * 2 / 3 + 30, labelPaint);
            }

        }
    }

    /**
     * 计算文字长度，全角字符按 2 计算
     */
    private int textWidth(String str) {
        int len = 0;
        for (int i = 0; i < str.length(); i++) {
            if (str.substring(i, i + 1).matches("[\u0391-\uFFE5]")) {
                len += 2;
            } else {
                len++;
            }
        }
        return len;
    }

    /**
     * 截断过长的标签并追加省略号
     */
    private String truncateLabel(String xLabel) {
        int textWidth = 0;
        StringBuilder string = new StringBuilder();
        for (int i = 0; i < xLabel.length(); i++) {
            String temp = xLabel.substring(i, i + 1);
            if (temp.matches("[\u0391-\uFFE5]")) {
                if (textWidth < 5) {
                    string.append(temp);
                    textWidth += 2;
                }
            } else {
                if (textWidth < 6) {
                    string.append(temp);
                    textWidth++;
                }
            }
        }
        string.append("...");
        return string.toString();
    }

    /**
     * Multiplier on every bar height; starting at 1 means bars draw at full height unless
     * startAnimation runs.
     */
    private float animationProgress = 1f;
    /**
     * 柱子高度动画插值器
     */
    private TimeInterpolator interpolator = new DecelerateInterpolator();

    /**
     * Animates the progress from 0 to 1 over 2000 ms with deceleration, invalidating on each frame
     * so bars grow from the baseline.
     */
    public void startAnimation() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        valueAnimator.setDuration(2_000);
        valueAnimator.setInterpolator(interpolator);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animationProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        valueAnimator.start();
    }

    /**
     * 画柱状图
     */
    private void drawBars(Canvas canvas) {

        // The edge lists are appended to on every draw, so they must be emptied first or indexes
        // would point at stale positions.
        barLefts.clear();
        barRights.clear();

        //barRect的底部固定在基线上,高度根据值变化
        barRect.bottom = baselineY;
        for (int i = 0; i < entities.size(); i++) {
            barRect.left = (int) (startOffset + i * barWidth + i * barGap - scrollX);
            barRect.top = baselineY - (int) (barMaxHeight * (entities.get(i).getyValue() / maxValue) * animationProgress);
            barRect.right = barRect.left + barWidth;
            // The track is drawn before the bar so the bar appears on top of it.
            drawBarBackground(i, canvas);
            canvas.drawRoundRect(new RectF(barRect.left, barRect.top, barRect.right, barRect.bottom), 30f, 30f, barPaint);
            barLefts.add(barRect.left);
            barRights.add(barRect.right);
        }
    }

    /**
     * Uses the same left edge as the bar and spans the full barMaxHeight upward from the baseline.
     */
    private void drawBarBackground(int index, Canvas canvas) {
        backgroundRect.left = (int) (startOffset + index * barWidth + index * barGap - scrollX);
        backgroundRect.right = backgroundRect.left + barWidth;
        // Both edges start on the baseline, then the top is lifted by the maximum bar height.
        backgroundRect.top = backgroundRect.bottom = baselineY;
        backgroundRect.top -= barMaxHeight;
        canvas.drawRoundRect(new RectF(backgroundRect.left, backgroundRect.top, backgroundRect.right, backgroundRect.bottom), 30f, 30f, backgroundPaint);
    }

    /**
     * 获取或重置速度追踪器
     */
    private void prepareVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else {
            velocityTracker.clear();
        }
    }

    /**
     * Returns the tracker to the system pool and nulls the field so the next ACTION_DOWN obtains a
     * fresh one.
     */
    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * The fling starts at the finger's x, and lastTouchX is set to that x on ACTION_UP, so each
     * frame adds the change in the scroller's x to scrollX; postInvalidate keeps frames coming
     * until the scroller finishes.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollDelta = scroller.getCurrX() - lastTouchX;
            scrollX += scrollDelta;
            lastTouchX = scroller.getCurrX();
            postInvalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //当手指触摸时,scroller应停止运作
                lastTouchX = event.getX();
                scroller.abortAnimation();
                //准备速度追踪器并记录当前触摸数据
                prepareVelocityTracker();
                velocityTracker.addMovement(event);
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                // Delta is previous x minus new x, so dragging the finger 30 px left raises
                // scrollX by 30 and the bars move left.
                scrollDelta = lastTouchX - x;
                scrollX += scrollDelta;
                lastTouchX = x;
                invalidate();
                velocityTracker.addMovement(event);
                break;
            case MotionEvent.ACTION_UP:
                velocityTracker.addMovement(event);
                // Velocity is measured in pixels per second and capped at maxFlingVelocity.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int xVelocity = (int) velocityTracker.getXVelocity();
                velocityTracker.clear();
                // The velocity is negated to match the drag direction and halved; x bounds are
                // left open and y is pinned to 0, with clampScroll limiting the outcome at draw
                // time.
                scroller.fling((int) event.getX(), (int) event.getY(), -xVelocity / 2,
                        0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
                invalidate();
                lastTouchX = event.getX();
                break;
            // Only cancel releases the tracker; ACTION_UP just clears it for reuse.
            case MotionEvent.ACTION_CANCEL:
                recycleVelocityTracker();
                break;
            default:
                // Other actions return here, before the gesture detector sees them.
                return super.onTouchEvent(event);
        }
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
        // Returning true for ACTION_DOWN claims the gesture, so later events are delivered here.
        // Parents with their own handling may intercept the
        // stream.
        return true;
    }

    /**
     * Only single taps do anything here; scrolling and flinging are handled in onTouchEvent, so
     * those callbacks return false.
     */
    private class ChartGestureListener implements GestureDetector.OnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // The hit test uses the edges from the last drawBars pass, so it matches the scrolled
            // on-screen positions.
            int clickedIndex = findBarAt(e.getX(), e.getY());
            if (clickedIndex != NONE_INDEX && onItemBarClickListener != null) {
                onItemBarClickListener.onBarClick(clickedIndex);
                // The tap is recorded only when a listener is set.
                setClicked(clickedIndex);
                invalidate();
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

    public void setClicked(int position) {
        hasClicked = true;
        clickedIndex = position;
    }

    /**
     * 判断点击位置落在哪根柱子上
     *
     * @param x 点击点的x
     * @param y 点击点的y
     * @return 点击的index，如果无点击，则返回{@value NONE_INDEX}
     */
    private int findBarAt(float x, float y) {
        if (entities != null) {
            for (int i = 0; i < entities.size(); i++) {
                float barLeft = barLefts.get(i);
                float barRight = barRights.get(i);
                if (x < barLeft) {
                    return NONE_INDEX;
                } else if (barLeft <= x && x <= barRight) {
                    return i;
                }
            }
            return NONE_INDEX;
        } else {
            return NONE_INDEX;
        }
    }


    /**
     * Horizontal scroll in pixels, where larger values move the content left; each draw clamps it
     * to between 0 and contentWidth - drawableWidth.
     */
    private float scrollX;
    private boolean hasClicked;
    /**
     * 被点击的视图下标
     */
    private int clickedIndex;
}
