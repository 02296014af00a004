/*
 * Serializable, Lombok-backed holder for one student's talent report: accuracy, current and next
 * model abbreviations, icon link, tendency and suggestion.
 */
package com.fensazo.android.child.bean.talent;

import java.io.Serializable;

import lombok.Data;

@Data
public class GeniusReportBean implements Serializable {


    private int accuracy;

    private String studentName;

    private String geniusModelTitleAbbr;

    private String geniusModelNextTitleAbbr;

    private String geniusModelIconLink;

    private String tendentious;

    private String suggest;
}
