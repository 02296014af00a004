/*
 * Holds one week's figures for a student as a plain data object, with Lombok generating accessors,
 * equals, hashCode and toString; its accuracy entries sit in a nested list.
 */
package com.fensazo.android.child.bean.home;

import com.fensazo.android.child.bean.StudentBean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class WeeklyDetailBean {
    private int id;
    private String weekHonor;
    private int weekStartTime;
    private int weekEndTime;
    private int beyond;
    private int goldNum;
    private int allGoldNum;
    private int publishNum;
    private int taskNum;
    private int useTime;
    private int extraPublishNum;
    private int extraTaskNum;
    private int extraUseTime;
    private int extraAccuracy;
    private StudentBean student;
    private List<AccuracyListBean> accuracyList;

    @Data
    public static class AccuracyListBean implements Serializable {
        private String title;
        private String explain;
        private String encourage;
        private int accuracy;
        private double starLevel;
        /**
         * Lombok names this boolean's accessors isLineChart() and setLineChart(), dropping the is
         * prefix from the setter.
         */
        private boolean isLineChart;
        private List<AccuracyListBean> accuracyList;
    }
}
