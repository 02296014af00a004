/*
 * Extends the shared NetworkResult with a GeniusTotalReportBean summary as its data payload.
 */
package com.fensazo.android.child.bean.talent;

import com.fensazo.android.child.bean.NetworkResult;

import lombok.Data;

/**
 * 天赋报告的实体结果
 */
@Data
public class GeniusTotalReportResult extends NetworkResult {

    private GeniusTotalReportBean data;
}
