/*
 * Draws a horizontally scrollable bar chart of ChartEntity values scaled against a fixed maximum
 * of 100, with grid lines, y-axis labels, an x-axis label under each bar, and a highlighted bar
 * with an icon and value for the selected entry. setData stores the list, drops a selection that
 * no longer fits and picks a random color theme. onSizeChanged must run before drawing, because
 * getArea reads the width and height it stores. Each onDraw recomputes layout, clamps
 * scrollOffset, then draws grid, bars and labels. drawBars refills the bar edge lists, which
 * drawLabels and tap hit-testing in findBarIndex then read, while drags and Scroller flings move
 * scrollOffset.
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
import com.fensazo.android.child.util.ChartMath;
import com.fensazo.commonlib.utils.DensityUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BarChartNew extends View {

    private Context context;

    /**
     * Full view width, and view height minus edgeMargin, both stored by onSizeChanged.
     */
    private int width;
    private int height;
    /**
     * Total horizontal extent of the bars, from getArea; with maxScroll it bounds scrollOffset.
     */
    private int contentWidth;
    private int maxScroll;
    /**
     * Pixel height that a value equal to maxValue maps to.
     */
    private int chartHeight;
    private int paddingTop;
    private int paddingBottom;
    private int paddingRight;

    /**
     * maxValue is set to 100 by setData; startX is the left edge of the plot after the y-axis
     * labels; scrollOffset is how many pixels the bars are shifted left; lastTouchX is the
     * previous x from a touch or the scroller, used to compute deltas.
     */
    private float maxValue;
    private float startX;
    private float scrollOffset;
    private float lastTouchX;

    // Layout metrics
    private int barWidth = DensityUtils.dp2px(getContext(), 8F);
    /**
     * Gap before each bar: bar i's left edge is startX + i*barWidth + (i+1)*barSpacing -
     * scrollOffset.
     */
    private int barSpacing = DensityUtils.dp2px(getContext(), 50F);
    /**
     * Y coordinate of every bar's bottom, from getArea.
     */
    private int baseline;
    private int topMargin = DensityUtils.dp2px(getContext(), 20F);
    private int labelAreaHeight = DensityUtils.dp2px(getContext(), 30F);
    private int rightOffset = DensityUtils.dp2px(getContext(), 0F);
    private int edgeMargin = DensityUtils.dp2px(getContext(), 10F);
    private int labelOffset = DensityUtils.dp2px(getContext(), 6F);
    private int extraInset;
    /**
     * Stays 0 until pickColorTheme runs; drawSelectedBar falls back to a default icon when it is
     * 0.
     */
    private int barIconRes = 0;

    // Motion & gestures
    private VelocityTracker velocityTracker;
    private Scroller scroller;
    private int maxFlingVelocity;
    private GestureDetector gestureDetector;
    private float deltaX = 0F;

    public static final int NO_SELECTION = -1;
    /**
     * Screen x of each bar's left and right edge from the most recent drawBars, indexed like
     * entities.
     */
    private List<Integer> barLeftEdges = new ArrayList<>();
    private List<Integer> barRightEdges = new ArrayList<>();
    private int clickedIndex = NO_SELECTION;

    /**
     * Whether the selection highlight is drawn; set only by setClicked and reset by setData when
     * the selection no longer fits the list.
     */
    private boolean clicked;
    /**
     * When true, the selected bar's icon and value are not drawn for values of 0 or less.
     */
    private boolean hidePoint = false;

    // Drawing entities
    private List<ChartEntity> entities;
    private List<TextView> labelViews = new ArrayList<>();

    // Paints & tools
    private Paint gridPaint;
    private Paint gridDashPaint;
    private Paint textPaint;
    private Paint barBackgroundPaint;
    private Paint highlightPaint;
    private Paint valuePaint;
    private Paint bitmapPaint;

    private Rect barRect;
    private Rect selectedRect;
    private RectF chartRect;

    private OnItemBarClickListener itemClickListener;

    // Animation
    private float animationProgress = 1F;

    public BarChartNew(Context context) {
        super(context);
        init(context);
    }

    public BarChartNew(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BarChartNew(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setmIsHidePoint(boolean isHidePoint) {
        this.hidePoint = isHidePoint;
    }

    private TimeInterpolator interpolation = new DecelerateInterpolator();

    public void setOnItemBarClickListener(OnItemBarClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * onItemClick receives the index of a tapped bar; onMove fires on every drag movement.
     */
    public interface OnItemBarClickListener {
        void onItemClick(int position);

        void onMove();
    }

    /**
     * Shared by all constructors; highlightPaint gets no color here, so pickColorTheme must run,
     * via setData, before a selection is drawn.
     */
    private void init(Context context) {
        this.context = context;
        scroller = new Scroller(context);
        maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        gestureDetector = new GestureDetector(context, new BarGestureListener());

        gridPaint = new Paint();
        gridPaint.setColor(ContextCompat.getColor(context, R.color.gray));
        gridPaint.setStrokeWidth(1);

        gridDashPaint = new Paint();
        gridDashPaint.setColor(ContextCompat.getColor(context, R.color.gray));
        // Dashes of 7 px drawn, 7 px gap, used for the upper grid lines.
        gridDashPaint.setPathEffect(new DashPathEffect(new float[]{7, 7}, 0));
        gridDashPaint.setStrokeWidth(3);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(ContextCompat.getColor(context, R.color.text_light));
        textPaint.setTextSize(DensityUtils.dp2px(getContext(), 12F));

        barBackgroundPaint = new Paint();
        barBackgroundPaint.setColor(ContextCompat.getColor(context, R.color.edit_line));

        // Will be set in pickColorTheme()
        highlightPaint = new Paint();

        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setFakeBoldText(true);
        valuePaint.setColor(Color.WHITE);
        valuePaint.setTextSize(DensityUtils.dp2px(getContext(), 14F));
        valuePaint.setTextAlign(Paint.Align.CENTER);

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setDither(true);
        bitmapPaint.setFilterBitmap(true);

        barRect = new Rect(0, 0, 0, 0);
        selectedRect = new Rect(0, 0, 0, 0);
        chartRect = new RectF(0F, 0F, 0F, 0F);
    }

    /**
     * Bind data and compute the start offset of the bars
     */
    public void setData(List<ChartEntity> list) {
        // Example: with bar 5 selected and a new list of 3 entries, the selection is cleared; a
        // null list also clears it.
        this.entities = list;
        if (list == null || clickedIndex >= list.size()) {
            clickedIndex = NO_SELECTION;
            clicked = false;
        }
        this.maxValue = 100F;
        // Leaves room for the widest y-axis label as measured by ChartMath for maxValue, plus 20
        // px.
        this.startX = ChartMath.maxLabelWidth(maxValue, context) + 20F;
        pickColorTheme();
        invalidate();
    }

    /** Select a random color theme for bars and icons */
    private void pickColorTheme() {
        // nextInt(3) returns 0, 1 or 2, so each setData call may switch the theme of bars,
        // highlight and icon.
        int index = new Random().nextInt(3);
        switch (index) {
            case 0:
                highlightPaint.setColor(Color.parseColor("#19DCFF"));
                barBackgroundPaint.setColor(Color.parseColor("#D1EBFF"));
                barIconRes = R.mipmap.weekly_accuracy;
                break;
            case 1:
                highlightPaint.setColor(Color.parseColor("#FFB401"));
                barBackgroundPaint.setColor(Color.parseColor("#FAD57D"));
                barIconRes = R.mipmap.weekly_accuracy_o;
                break;
            case 2:
                highlightPaint.setColor(Color.parseColor("#00CFBC"));
                barBackgroundPaint.setColor(Color.parseColor("#A0EFE9"));
                barIconRes = R.mipmap.weekly_accuracy_g;
                break;
            default:
                highlightPaint.setColor(Color.parseColor("#00A7FF"));
                barBackgroundPaint.setColor(Color.parseColor("#D7FCFF"));
                barIconRes = R.mipmap.weekly_accuracy;
                break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h - edgeMargin;
        // Example at density 1 with no padding: h = 400 gives chartHeight = 400 - 30 - 20 - 10 =
        // 340.
        chartHeight = h - getPaddingTop() - getPaddingBottom() - labelAreaHeight - topMargin - edgeMargin;
        paddingBottom = getPaddingBottom();
        paddingTop = getPaddingTop();
        paddingRight = getPaddingRight();
    }

    /**
     * Compute content width and baseline based on padding/margins
     */
    private void getArea() {
        // Example: startX 40, barWidth 8, barSpacing 50 and 5 entries give 40 + 58*5 + 50 = 380;
        // the trailing barSpacing is added only for more than 3 entries.
        contentWidth = (int) (startX + (barSpacing + barWidth) * entities.size() + (entities.size() > 3 ? barSpacing : 0));
        // Visible width used by clampScroll: scrollOffset may range up to contentWidth -
        // maxScroll.
        maxScroll = width - edgeMargin - rightOffset;
        baseline = height - labelAreaHeight - paddingBottom;
        chartRect = new RectF(startX, paddingTop, width - paddingRight - rightOffset, height - paddingBottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no entries nothing is drawn, so the edge lists keep the contents of the previous
        // draw.
        if (entities == null || entities.isEmpty()) {
            return;
        }
        getArea();
        // Clamping before drawing keeps bars, labels and hit-test edges on the same valid offset.
        clampScroll();
        drawGridAndAxis(canvas);
        // Grid and y labels are drawn before clipping so they stay visible; bars and x labels are
        // cut off left of startX, and the bottom is extended by one chart height so labels below
        // chartRect still show.
        canvas.clipRect(chartRect.left, chartRect.top, chartRect.right, chartRect.bottom + chartRect.height());
        drawBars(canvas);
        drawLabels(canvas);
    }
    //Prevent scroll reaching the extremes
    private void clampScroll() {
        // Upper bound first, then zero: when content is narrower than maxScroll the bound is
        // negative and the second check resets it to 0. Example: contentWidth 380 and maxScroll
        // 300 allow 0 to 80.
        if (scrollOffset > contentWidth - maxScroll) {
            scrollOffset = contentWidth - maxScroll;
        }
        if (scrollOffset < 0) {
            scrollOffset = 0F;
        }
    }
    //Draw the x-axis labels
    private void drawLabels(Canvas canvas) {
        // When the selected label is wider than 8 units, every other label is drawn at alpha 127
        // so the selection stands out.
        boolean needBold = false;
        if (clickedIndex != NO_SELECTION) {
            needBold = measureLabelWidth(entities.get(clickedIndex).getxLabel()) > 8;
        }

        for (int i = 0; i < entities.size(); i++) {
            String label = entities.get(i).getxLabel();
            boolean wide = measureLabelWidth(label) > 8;
            // Labels wider than 8 units are shortened and drawn in the darker color; setColor on
            // each pass also replaces the alpha left by the previous label.
            if (wide) {
                String abbreviated = abbreviateLabel(label);
                textPaint.setColor(ContextCompat.getColor(context, R.color.blue_dark));
                if (i != clickedIndex && needBold) {
                    textPaint.setAlpha(127);
                }
                // Centers the text under its bar: left edge minus half the difference between text
                // width and bar width; relies on barLeftEdges from drawBars in the same onDraw.
                canvas.drawText(abbreviated,
                        barLeftEdges.get(i)- (textPaint.measureText(abbreviated) - barWidth) / 2,
                        height - labelAreaHeight * 2 / 3 + 30,
                        textPaint);
            } else {
                textPaint.setColor(ContextCompat.getColor(context, R.color.text_light));
                if (i != clickedIndex && needBold) {
                    textPaint.setAlpha(127);
                }
                canvas.drawText(label,
                        barLeftEdges.get(i) - (textPaint.measureText(label) - barWidth) / 2,
                        height - labelAreaHeight * 2 / 3 + 30,
                        textPaint);
            }
        }
    }

    /**
     * Counts one unit per character, or two for characters inside the regex range, scanning one
     * UTF-16 unit at a time. Example: "ab" measures 2.
     */
    private int measureLabelWidth(String label) {
        int width = 0;
        int index = 0;
        while (index < label.length()) {
            String ch = label.substring(index, index + 1);
            if (ch.matches("[Α-￥]")) {
                width += 2;
            } else {
                width += 1;
            }
            index++;
        }
        return width;
    }

    /**
     * Scans the whole label: wide characters are kept while the count is below 5 and others while
     * it is below 6, so a later narrow character can still be kept after a wide one was skipped.
     * Example: "abcdefghij" becomes "abcdef...".
     */
    private String abbreviateLabel(String label) {
        StringBuilder builder = new StringBuilder();
        int width = 0;
        int index = 0;
        while (index < label.length()) {
            String ch = label.substring(index, index + 1);
            if (ch.matches("[Α-￥]")) {
                if (width < 5) {
                    builder.append(ch);
                    width += 2;
                }
            } else if (width < 6) {
                builder.append(ch);
                width += 1;
            }
            index++;
        }
        return builder.append("...").toString();
    }

    /**
     * True when every value is 0 or less, including the -1 marker; an empty list also returns
     * true.
     */
    private boolean allValuesEmpty() {
        int emptyCount = 0;
        for (ChartEntity entity : entities) {
            if (entity.getyValue() <= 0) {
                emptyCount++;
            }
        }
        return emptyCount == entities.size();
    }

    /**
     * Animates bar heights from 0 to full over 2000 ms with deceleration, redrawing on every
     * frame.
     */
    public void startAnimation() {
        ValueAnimator animator = ValueAnimator.ofFloat(0F, 1F);
        animator.setDuration(2000);
        animator.setInterpolator(interpolation);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animationProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    private void drawBars(Canvas canvas) {
        barLeftEdges.clear();
        barRightEdges.clear();
        barRect.bottom = baseline;
        for (int i = 0; i < entities.size(); i++) {
            // A value of -1 is drawn as an empty bar.
            int value = entities.get(i).getyValue() == -1 ? 0 : entities.get(i).getyValue();
            barRect.left = (int) (startX + barWidth * i + barSpacing * (i + 1) - scrollOffset);
            // Example: chartHeight 340, value 50, progress 1 gives a height of 340 * 0.5 = 170
            // above baseline.
            barRect.top = baseline - (int) (chartHeight * (value / maxValue) * animationProgress);
            barRect.right = barRect.left + barWidth;
            RectF rect = new RectF(barRect.left, barRect.top, barRect.right, barRect.bottom);
            canvas.drawRoundRect(rect, 30F, 30F, barBackgroundPaint);
            barLeftEdges.add(barRect.left);
            barRightEdges.add(barRect.right);
        }
        // The highlight is skipped unless a selection was set and at least one value is positive.
        if (clicked && !allValuesEmpty()) {
            drawSelectedBar(clickedIndex, canvas);
        }
    }

    private void drawSelectedBar(int index, Canvas canvas) {
        // Entries marked -1 get no highlight at all.
        if (entities.get(index).getyValue() == -1) return;

        // This local paint, 10dp and right-aligned, draws only the "%" sign; the number uses the
        // 14dp centered field paint.
        Paint valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setFakeBoldText(true);
        valuePaint.setColor(Color.WHITE);
        valuePaint.setTextSize(DensityUtils.dp2px(getContext(), 10F));
        valuePaint.setTextAlign(Paint.Align.RIGHT);

        int margin = DensityUtils.dp2px(getContext(), 16F);

        // Vertical stripe for the selected entry
        selectedRect.left = (int) (startX + barWidth * index + barSpacing * (index + 1) - scrollOffset);
        selectedRect.right = selectedRect.left + barWidth;
        selectedRect.bottom = baseline;
        selectedRect.top = selectedRect.bottom - (int) (chartHeight * (entities.get(index).getyValue() / maxValue));
        RectF rect = new RectF(selectedRect.left, selectedRect.top, selectedRect.right, selectedRect.bottom);
        canvas.drawRoundRect(rect, 30F, 30F, highlightPaint);

        if (barIconRes == 0) {
            barIconRes = R.mipmap.weekly_accuracy;
        }
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), barIconRes);

        Paint whitePaint = new Paint();
        whitePaint.setColor(Color.TRANSPARENT);
        whitePaint.setStyle(Paint.Style.FILL);

        // Box starting 12dp right of the bar, reaching one bitmap width plus 2dp past the bar and
        // 16dp above its top; its center places the value text.
        Rect selectedIconRect = new Rect(selectedRect.left + DensityUtils.dp2px(getContext(), 12F),
                selectedRect.top - margin,
                selectedRect.right + bitmap.getWidth() + DensityUtils.dp2px(getContext(), 2F),
                selectedRect.top - margin + bitmap.getHeight());

        canvas.drawRect(selectedIconRect, whitePaint);

        Paint.FontMetrics fontMetrics = this.valuePaint.getFontMetrics();
        float topText = fontMetrics.top;
        float bottomText = fontMetrics.bottom;
        // Vertically centers text in the box: centerY minus the average of the font's top and
        // bottom metrics.
        int baselineText = (int) (selectedIconRect.centerY() - topText / 2 - bottomText / 2);

        int text = entities.get(index).getyValue();
        if (text == -1) return;
        // With hidePoint set, values of 0 or less keep the highlight stripe but get no icon or
        // text.
        if (hidePoint & text <= 0) return;

        canvas.drawBitmap(bitmap,
                selectedRect.left + DensityUtils.dp2px(getContext(), 10F),
                selectedRect.top - margin,
                bitmapPaint);
        // The number sits left of the box center by half the "%" width, and the "%" sits to its
        // right, so the pair stays centered together.
        canvas.drawText(text + "", selectedIconRect.centerX() - valuePaint.measureText("%") / 2, baselineText, this.valuePaint);
        canvas.drawText("%", selectedIconRect.centerX() + this.valuePaint.measureText(text + "") / 2 + valuePaint.measureText("%") / 2, baselineText, valuePaint);
    }

    private void drawGridAndAxis(Canvas canvas) {
        // Lines sit at 0, one half and one full chartHeight above baseline. With maxValue 100 the
        // labels are 0, 50 and 100, printed as whole numbers because 100 is even.
        float segmentHeight = chartHeight / (float) 2;
        for (int i = 0; i < 3; i++) {
            float y = baseline - i * segmentHeight;
            BigDecimal max = new BigDecimal(maxValue);
            BigDecimal step = new BigDecimal(0.5 * i);
            String label = maxValue % 2 != 0 ? String.valueOf(max.multiply(step).floatValue())
                    : String.valueOf(max.multiply(step).longValue());
            float offset = textPaint.measureText(label);
            // Shifts labels left by three times a one-character label's width or three digit
            // widths for two characters, so short labels line up right of longer ones.
            if (label.length() == 1) {
                offset *= 3F;
            } else if (label.length() == 2) {
                offset = textPaint.measureText("0") * 3F;
            }
            textPaint.setColor(ContextCompat.getColor(context, R.color.text_light));
            canvas.drawText(label, startX - offset, y, textPaint);

            int extraInset = DensityUtils.dp2px(getContext(), 5F);
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // Bottom line is solid and drawn labelOffset below baseline; the upper two are dashed.
            if (i == 0) {
                canvas.drawLine(startX + extraInset, y + labelOffset, width - paddingRight - rightOffset, y + labelOffset, gridPaint);
            } else {
                canvas.drawLine(startX + extraInset, y, width - paddingRight - rightOffset, y, gridDashPaint);
            }
        }
    }

    /**
     * Reuses an existing tracker by clearing it instead of obtaining a new one.
     */
    private void initVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else {
            velocityTracker.clear();
        }
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public void computeScroll() {
        // While a fling runs, adds the scroller's change in x since lastTouchX to scrollOffset and
        // redraws until it stops.
        if (scroller.computeScrollOffset()) {
            deltaX = scroller.getCurrX() - lastTouchX;
            scrollOffset += deltaX;
            lastTouchX = scroller.getCurrX();
            postInvalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Handled actions feed the gesture detector and return true; any other action goes to
        // super and skips the detector.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                // A new touch stops any fling still moving the chart.
                scroller.abortAnimation();
                initVelocityTracker();
                velocityTracker.addMovement(event);
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                // Moving the finger left gives a positive delta, shifting the bars left.
                deltaX = lastTouchX - x;
                scrollOffset += deltaX;
                lastTouchX = x;
                invalidate();
                velocityTracker.addMovement(event);
                if (itemClickListener != null) {
                    itemClickListener.onMove();
                }
                break;
            case MotionEvent.ACTION_UP:
                velocityTracker.addMovement(event);
                // Velocity in pixels per second, capped at the system maximum fling velocity.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = (int) velocityTracker.getXVelocity();
                velocityTracker.clear();
                // Negated and halved so the fling's x moves like scrollOffset and travels half as
                // far; the x range is unbounded because clampScroll limits the offset at draw
                // time.
                scroller.fling((int) event.getX(), (int) event.getY(), -velocity / 2, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
                invalidate();
                // Resets the reference so computeScroll's first delta starts from where the finger
                // lifted.
                lastTouchX = event.getX();
                break;
            case MotionEvent.ACTION_CANCEL:
                recycleVelocityTracker();
                break;
            default:
                return super.onTouchEvent(event);
        }
        // The detector sees each event after scrolling is handled, which lets it report single
        // taps.
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    /**
     * Marks an index as selected; the highlight appears on the next redraw, which this method does
     * not request.
     */
    public void setClicked(int index) {
        clicked = true;
        clickedIndex = index;
    }

    private class BarGestureListener implements GestureDetector.OnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            // Taps outside every bar are ignored; a selection is applied only when a listener is
            // set.
            int position = findBarIndex(event.getX(), event.getY());
            if (position == NO_SELECTION) {
                return true;
            }
            if (itemClickListener != null) {
                itemClickListener.onItemClick(position);
                setClicked(position);
                invalidate();
            }
            return true;
        }

        @Override
        public boolean onDown(MotionEvent event) {
            return true;
        }

        @Override
        public void onShowPress(MotionEvent event) {
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent event) {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    }

    /**
     * Each bar's hit area is widened by 6dp per side, so edges 90 to 98 accept x from 84 to 104.
     * Edges grow with the index, so the scan stops once x lies left of a bar; y is ignored.
     */
    private int findBarIndex(float x, float y) {
        int offset = DensityUtils.dp2px(getContext(), 6F);
        if (entities != null) {
            for (int i = 0; i < entities.size(); i++) {
                float left = barLeftEdges.get(i) - offset;
                float right = barRightEdges.get(i) + offset;
                if (x < left) {
                    return NO_SELECTION;
                } else if (left <= x && x <= right) {
                    return i;
                }
            }
        }
        return NO_SELECTION;
    }

}
