/*
 * Draws a radar chart centered in the view: concentric filled polygon rings, a text title and
 * integer percent under each vertex, and a translucent score polygon with a dot at each vertex.
 * Data comes in through setDataList, which fixes the vertex count and the angle between axes;
 * onSizeChanged sets the radius. Every draw method places vertex i at angle sliceAngle*i +
 * sliceAngle/2, with sine for x and cosine for y, after onDraw has moved the origin to the view
 * center. Nothing is drawn until a list of at least three items is set.
 */
package com.fensazo.android.child.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.fensazo.android.child.bean.talent.GeniusTypeBean;

import java.util.List;

public class RadarView extends View {

    private static final String TAG = "RadarView";
    /**
     * 所有数值型离散数据项集合
     */
    private List<GeniusTypeBean.GeniusModelBean> dataList;
    /**
     * 数据项数量，默认3个
     */
    private int pointCount = 3;
    /**
     * 最大值-等级
     */
    private float maxValue = 10;
    /**
     * 网格线颜色
     */
    private int gridColor = 0xFF19DCFF;
    /**
     * 填充色
     */
    private int fillColor = 0xFF79D4FD;
    /**
     * 文字颜色
     */
    private int textColor = 0xFF808080;
    /**
     * 得分区域填充色
     */
    private int scoreFillColor = 0xFF00EBFF;

    private int scoreStrokeColor = 0xFF00A7FF;

    private int highlightColor = 0xFFFD754C;
    /**
     * 网格线条宽度
     */
    private float gridStrokeWidth = 0.5f;
    /**
     * 得分区域线条宽度
     */
    private float scoreStrokeWidth = 1.5f;
    /**
     * 得分区域点半径
     */
    private float pointRadius = 3.5f;
    /**
     * 字体大小
     */
    private float textSize = 12.0f;
    /**
     * 半径
     */
    private float radius;
    /**
     * 绘制圆环个数
     */
    private static final int RING_COUNT = 5;
    /**
     * 两个数据项之间的夹角
     */
    private float sliceAngle;

    /**
     * Shared paints are reconfigured inside the draw methods (stroke width, style, color, alpha),
     * so each draw step sets what it needs before drawing.
     */
    private Paint gridPaint, areaPaint, textPaint;

    /**
     * Defaults to 0, so until setHeightLightScroe is called every label with a non-negative score
     * uses the highlight color.
     */
    private double highlightScore;

    private int viewWidth, viewHeight;

    private boolean isTalent = false;

    public void setIsTalent(boolean isTalent) {
        this.isTalent = isTalent;
    }

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(gridColor);
        gridPaint.setStyle(Paint.Style.STROKE);
        areaPaint = new Paint();
        areaPaint.setAntiAlias(true);
        areaPaint.setColor(fillColor);
        areaPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Math.min(w, h) / 2 is integer division before the 0.6f scale, e.g. w=500, h=301 gives
        // 301/2=150, then radius 90.
        radius = Math.min(w, h) / 2 * 0.6f;
        viewWidth = w;
        viewHeight = h;
        postInvalidate();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Moves the origin to the center so every vertex can be computed as an offset from (0,0).
        canvas.translate(viewWidth / 2, viewHeight / 2);
        if (hasValidData()) {
            drawGrid(canvas);
            drawLabels(canvas);
            drawScore(canvas);
        }
    }

    /**
     * 绘制网格线和轴线
     */
    private void drawGrid(Canvas canvas) {
        gridPaint.setStrokeWidth(dp2px(getContext(), gridStrokeWidth));
        // Ring spacing: the loop below runs ring 0..RING_COUNT, so with RING_COUNT 5 there are six
        // rings from radius 0 out to the full radius.
        float r = radius / RING_COUNT;
        Path ringPath = new Path();
        Path axisPath = new Path();
        for (int ring = 0; ring < RING_COUNT + 1; ring++) {
            float curR = r * ring;
            ringPath.reset();
            for (int i = 0; i < pointCount; i++) {
                // With y growing downward, angle 0 points straight down; the half-slice offset
                // turns the first vertex aside, e.g. with 4 items it sits at 45°, lower right, and
                // the next one upper right.
                double x = curR * Math.sin(sliceAngle * i + sliceAngle / 2);
                double y = curR * Math.cos(sliceAngle * i + sliceAngle / 2);
                if (i == 0) {
                    ringPath.moveTo((float) x, (float) y);
                } else {
                    ringPath.lineTo((float) x, (float) y);
                }
                canvas.drawPath(axisPath, gridPaint);
            }
            // Alpha drops from 180 at the center ring to 30 at the outermost ring. Each ring is
            // filled and drawn over the smaller ones, so the inner area collects more translucent
            // layers and looks darker.
            switch (ring) {
                case 0:
                    gridPaint.setAlpha(180);
                    break;
                case 1:
                    gridPaint.setAlpha(150);
                    break;
                case 2:
                    gridPaint.setAlpha(120);
                    break;
                case 3:
                    gridPaint.setAlpha(90);
                    break;
                case 4:
                    gridPaint.setAlpha(60);
                    break;
                case 5:
                    gridPaint.setAlpha(30);
                    break;
            }
            gridPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            ringPath.close();
            canvas.drawPath(ringPath, gridPaint);
        }
    }

    /**
     * 绘制各个维度文字标题
     */
    private void drawLabels(Canvas canvas) {
        textPaint.setTextSize(sp2px(getContext(), textSize));
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        float profileX;
        float profileY;
        float scoreX, scoreY;
        for (int i = 0; i < pointCount; i++) {
            // Labels sit two text heights beyond the outer ring on the same axis angle as the
            // vertex, so they stay clear of the grid.
            profileX = (float) ((radius + 2 * textHeight) * Math.sin(sliceAngle * i + sliceAngle / 2));
            scoreX = (float) ((radius + 2 * textHeight) * Math.sin(sliceAngle * i + sliceAngle / 2));
            profileY = (float) ((radius + 2 * textHeight) * Math.cos(sliceAngle * i + sliceAngle / 2));
            scoreY = (float) ((radius + 2 * textHeight) * Math.cos(sliceAngle * i + sliceAngle / 2));
            String profile = dataList.get(i).getTitleAbbd();
            // The score is cut to an int for display, e.g. 72.9 shows as "72%".
            String score = new Double(dataList.get(i).getScore()).intValue() + "%";
            float profileW = textPaint.measureText(profile);
            // Title and percent of one item share a color: the highlight color when its score
            // reaches highlightScore, otherwise textColor.
            if (dataList.get(i).getScore() >= highlightScore) {
                textPaint.setColor(highlightColor);
            } else {
                textPaint.setColor(textColor);
            }
            int padding = dp2px(getContext(), 5);
            int padding2 = dp2px(getContext(), 22);
            // Both lines are shifted left by half the title width, so the percent starts at the
            // same x as the title; the 5dp and 22dp offsets stack the percent below the title.
            canvas.drawText(profile, profileX - profileW / 2, profileY + padding, textPaint);
            canvas.drawText(score, scoreX - profileW / 2, scoreY + padding2, textPaint);
        }
    }

    /**
     * 绘制得分区域
     */
    private void drawScore(Canvas canvas) {
        areaPaint.setColor(scoreStrokeColor);
        areaPaint.setStrokeWidth(dp2px(getContext(), scoreStrokeWidth));
        Path scorePath = new Path();
        areaPaint.setAlpha(255);
        scorePath.reset();
        float x, y;
        for (int i = 0; i < pointCount; i++) {
            // Each score is scaled against maxValue (default 10), e.g. score 5 puts the vertex
            // halfway out. A score above maxValue lands outside the outer ring.
            double percent = dataList.get(i).getScore() / maxValue;
            x = (float) (radius * Math.sin(sliceAngle * i + sliceAngle / 2) * percent);
            y = (float) (radius * Math.cos(sliceAngle * i + sliceAngle / 2) * percent);
            if (i == 0) {
                scorePath.moveTo(x, y);
            } else {
                scorePath.lineTo(x, y);
            }
        }
        // The same closed path is stroked first at full alpha and then filled at alpha 80, so the
        // fill stays translucent while the outline remains solid.
        scorePath.close();
        areaPaint.setColor(scoreStrokeColor);
        areaPaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(scorePath, areaPaint);
        areaPaint.setColor(scoreFillColor);
        areaPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        areaPaint.setAlpha(80);
        canvas.drawPath(scorePath, areaPaint);
        drawScorePoints(canvas);
    }

    /**
     * 绘制各个维度数据点
     */
    private void drawScorePoints(Canvas canvas) {
        float x, y;
        for (int i = 0; i < pointCount; i++) {
            double percent = dataList.get(i).getScore() / maxValue;
            // The dots repeat the vertex math of drawScore so they sit exactly on the polygon
            // corners.
            x = (float) (radius * Math.sin(sliceAngle * i + sliceAngle / 2) * percent);//顶点坐标
            y = (float) (radius * Math.cos(sliceAngle * i + sliceAngle / 2) * percent);
            areaPaint.setColor(scoreStrokeColor);
            areaPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(x, y, dp2px(getContext(), pointRadius), areaPaint);
        }
    }

    /**
     * Guards onDraw, which can run before setDataList and while sliceAngle is still 0.
     */
    private boolean hasValidData() {
        return dataList != null && dataList.size() >= 3;
    }

    /**
     * 设置数据集合
     *
     * @param dataList dataList
     */
    public void setDataList(List<GeniusTypeBean.GeniusModelBean> dataList) {
        // Rejects null or fewer than three items with a RuntimeException, keeping the previous
        // list.
        if (dataList == null || dataList.size() < 3) {
            throw new RuntimeException("The number of data can not be less than 3");
        }
        this.dataList = dataList;
        pointCount = dataList.size();
        // Splits the full circle evenly, e.g. 6 items give π/3 (60°) between axes.
        sliceAngle = (float) ((Math.PI * 2 / pointCount));
        invalidate();
    }

    public static int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 1.5dp at density 3
        // gives 4.5+0.5=5 px.
        return (int) (dp * scale + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        // Uses scaledDensity, so text follows the user's font-size setting, with the same rounding
        // as dp2px.
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }

    /**
     * Does not redraw; a new value shows on the next invalidate, such as the one from setDataList.
     */
    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }


    public void setHeightLightScroe(double score) {
        this.highlightScore = score;
    }
}
