/*
 * Holds one titled message with a numeric type and text content; Lombok generates its accessors,
 * equals, hashCode and toString.
 */
package com.fensazo.android.child.bean.character;

import lombok.Data;

@Data
public class CharacterMessageBean {

    /**
     * type : 5
     * title : 想象力
     * content : 有好的想象力的小朋友喜欢表现自己，爱接受挑战，却又有不愿拘于规则的倾向。抽到的是"理财炒股型"类型卡，是财才，是理财型人才，适合做一些编程、财务、股票会计之类的职业。在与他人相处中，最好多与开朗、不过分拘谨的同学交往，不宜与太呆板、刻板的同学交往。在专注力测试中的得分明显低于同样年龄段的孩子，家长可以引导孩子坚持完成一件事情。
     */

    private int type;
    private String title;
    private String content;

}
