/*
 * Extends the shared NetworkResult with a GeniusReportBean as its data payload.
 */
package com.fensazo.android.child.bean.talent;

import com.fensazo.android.child.bean.NetworkResult;

import lombok.Data;

/**
 * 天赋报告的实体结果
 */
@Data
public class GeniusReportResult extends NetworkResult {

    private GeniusReportBean data;
}
