/*
 * Wraps a page of daily summaries as a NetworkResult's data field.
 */
package com.fensazo.android.child.bean.home;

import com.fensazo.android.child.bean.NetworkResult;

import lombok.Data;

@Data
public class DailyListResult extends NetworkResult {
    private DailyListBean data;
}
