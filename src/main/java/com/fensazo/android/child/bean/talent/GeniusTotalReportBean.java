/*
 * Lombok-backed summary for a total report, with a highlight score, a tallest score and the list
 * of talent models.
 */
package com.fensazo.android.child.bean.talent;

import java.util.List;

import lombok.Data;

@Data
public class GeniusTotalReportBean {

    private double highlightScore;

    private int tallestScore;

    /*天赋模型*/
    private List<GeniusTypeBean.GeniusModelBean> geniusMdeols;
}
