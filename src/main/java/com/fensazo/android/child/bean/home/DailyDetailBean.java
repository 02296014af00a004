/*
 * Holds one day's task summary and its per-task details; Lombok's @Data generates accessors,
 * equals, hashCode and toString for both the outer and nested class.
 */
package com.fensazo.android.child.bean.home;

import java.util.List;

import lombok.Data;

@Data
public class DailyDetailBean {
    private double accuracy;
    private int taskNum;
    private int compleNum;
    private int useTime;
    private boolean isCreateReport;//是否已创建日报
    private List<TaskDetail> taskDetails;

    @Data
    public class TaskDetail {
        private String flagName;
        private String flagExplain;
        private String title;
        private int taskNum;
        private int useTime;
        private int frequency;
    }
}
