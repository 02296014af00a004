/*
 * Holds one talent task: its id, start time, report flag and the nested GeniusTypeBean details.
 */
package com.fensazo.android.child.bean.talent;

import lombok.Data;

@Data
public class GeniusBean {

    /**
     * 任务id
     */
    private int id;
    /**
     * 开始时间
     */
    private int startTime;
    /**
     * 是否生成报告
     */
    private boolean isCreateReport;
    /**
     * 各个天赋详情
     */
    private GeniusTypeBean genius;

}
