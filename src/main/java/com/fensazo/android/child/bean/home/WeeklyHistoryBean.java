/*
 * Holds one week's figures as a flat Lombok data object; unlike WeeklyDetailBean, it has a single
 * accuracy int rather than a student and an accuracy list.
 */
package com.fensazo.android.child.bean.home;

import lombok.Data;

@Data
public class WeeklyHistoryBean {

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
    private int accuracy;
    private int extraPublishNum;
    private int extraTaskNum;
    private int extraUseTime;
    private int extraAccuracy;
}
