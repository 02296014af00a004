/*
 * Holds one chart point, a horizontal-axis label and an integer value, set in the constructor and
 * only read after.
 */
package com.fensazo.android.child.bean;

/**
 * 图表的一个点：横轴文字和纵轴数值
 */
public class ChartEntity {

    private String xLabel;
    private int yValue;

    public ChartEntity(String xLabel, int yValue) {
        this.xLabel = xLabel;
        this.yValue = yValue;
    }

    public String getxLabel() {
        return xLabel;
    }

    public int getyValue() {
        return yValue;
    }
}
