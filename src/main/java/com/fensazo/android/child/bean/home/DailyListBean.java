/*
 * Holds one page of daily summaries with its page size and current page; Lombok generates
 * accessors for both classes.
 */
package com.fensazo.android.child.bean.home;

import java.util.List;

import lombok.Data;

@Data
public class DailyListBean {
    private int pageSize;
    private int currPage;
    private List<Daily> contList;

    @Data
    public class Daily {
        private String dailyDate;
        private double accuracy;
        private int taskNum;
        private int compleNum;
        private int useTime;
    }
}
