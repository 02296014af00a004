/*
 * Describes a questionnaire task with its stage progress and a nested GeniusBean. That bean's
 * castGroupList prepares the items for display by giving them alternating layout types.
 */
package com.fensazo.android.child.bean.talent;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class GeniusListBean {

    /**
     * 任务Id
     */
    private int id;
    /**
     * 开始填写时间
     */
    private int startTime;
    /**
     * 问卷的阶段Id
     */
    private int stage;
    /**
     * 问卷已完成阶段
     */
    private int compleStage;
    /**
     * 是否生成报告
     */
    private boolean isCreateReport;

    private GeniusBean genius;

    @Data
    public static class GeniusBean {

        /**
         * The values castGroupList stores on each item through setType.
         */
        public static final int TYPE_RIGHT_LAYOUT = 0;
        public static final int TYPE_LEFT_LAYOUT = 1;
        private int id;
        private String title;
        /**
         * 标题的小标题
         */
        private String subTitle;
        /**
         * 规则
         */
        private String rule;
        /**
         * 天赋编码
         */
        private String geniusCode;
        /**
         * 天赋列表
         */
        private List<GeniusMultiItem> geniusMdeols;

        /**
         * Tags items by index parity, so even indexes get TYPE_RIGHT_LAYOUT (0) and odd ones get
         * TYPE_LEFT_LAYOUT (1); three items become 0, 1, 0. The items are changed in place, so the
         * new list holds the same objects. geniusMdeols must be non-null.
         */
        public List<GeniusMultiItem> castGroupList() {
            List<GeniusMultiItem> genius = new ArrayList<>();
            for (int i = 0; i < geniusMdeols.size(); i++) {
                if (i % 2 == 0) { //右侧布局
                    geniusMdeols.get(i).setType(TYPE_RIGHT_LAYOUT);
                } else {
                    geniusMdeols.get(i).setType(TYPE_LEFT_LAYOUT);
                }
                genius.add(geniusMdeols.get(i));
            }
            return genius;
        }
    }

}
