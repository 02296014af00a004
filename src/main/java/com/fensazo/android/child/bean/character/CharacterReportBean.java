/*
 * Holds a character test report: an overall highlight fraction, a written summary suggestion, a
 * radar score for each ability and a list of suggestion items reused from the talent model's
 * GeniusModelBean. Each radar entry pairs an ability title with a fractional score, such as 0.4 in
 * the sample.
 */
package com.fensazo.android.child.bean.character;

import com.fensazo.android.child.bean.talent.GeniusTypeBean;

import java.util.List;

import lombok.Data;

@Data
public class CharacterReportBean {

    /**
     * highlightPercent : 0.6066017913818359
     * totalSuggest : 有好的想象力的小朋友喜欢表现自己，爱接受挑战，却又有不愿拘于规则的倾向。抽到的是"理财炒股型"类型卡，是财才，是理财型人才，适合做一些编程、财务、股票会计之类的职业。在与他人相处中，最好多与开朗、不过分拘谨的同学交往，不宜与太呆板、刻板的同学交往。在专注力测试中的得分明显低于同样年龄段的孩子，家长可以引导孩子坚持完成一件事情。
     * radars : [{"title":"逻辑理性","scorePercent":0.4},{"title":"创造想象","scorePercent":0.9},{"title":"敏锐洞察","scorePercent":0.6},{"title":"表达能力","scorePercent":0.8},{"title":"社会情感","scorePercent":0.5},{"title":"抗挫能力","scorePercent":0.5},{"title":"专注毅力","scorePercent":0.6},{"title":"规划管理","scorePercent":0.5},{"title":"感官学习","scorePercent":0.6},{"title":"体能发展","scorePercent":0.6}]
     * suggests : [{"title":"最适合的赛事","name":"节奏编程","content":"测试题目，后台提供的描述"},{"title":"最适合的赛事","name":"节奏编程","content":"测试题目，后台提供的描述"},{"title":"最适合的赛事","name":"节奏编程","content":"测试题目，后台提供的描述"}]
     */

    private double highlightPercent;
    private String totalSuggest;
    /**
     * One entry per ability; the sample lists ten, each with a title and a score.
     */
    private List<Radar> radars;
    private List<GeniusTypeBean.GeniusModelBean> suggests;

    /**
     * Radar is a non-static inner class, so each instance belongs to an enclosing
     * CharacterReportBean.
     */
    @Data
    public class Radar {
        /**
         * title : 逻辑理性
         * scorePercent : 0.4
         */

        private String title;
        private double scorePercent;
    }
}
