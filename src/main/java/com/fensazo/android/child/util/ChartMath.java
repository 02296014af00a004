/*
 * Measures how wide the vertical axis's largest value is when drawn at 12 dp, so the chart can
 * start drawing after that width.
 */
package com.fensazo.android.child.util;

import android.content.Context;
import android.graphics.Paint;

import com.fensazo.commonlib.utils.DensityUtils;

/**
 * 图表的计算
 */
public class ChartMath {

    /**
     * 纵轴文字的字号，dp
     */
    private static final float LABEL_TEXT_SIZE = 12F;

    /**
     * 纵轴最大值文字的宽度，图表从这个宽度之后开始画
     */
    public static float maxLabelWidth(float maxValue, Context context) {
        Paint paint = new Paint();
        paint.setTextSize(DensityUtils.dp2px(context, LABEL_TEXT_SIZE));
        // The value is cut to an int before measuring, so 99.7 is measured as the text "99".
        return paint.measureText(String.valueOf((int) maxValue));
    }
}
