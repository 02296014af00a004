/*
 * Wraps a DailyDetailBean as the data field of a NetworkResult.
 */
package com.fensazo.android.child.bean.home;

import com.fensazo.android.child.bean.NetworkResult;

import lombok.Data;

@Data
public class DailyDetailResult extends NetworkResult {
    private DailyDetailBean data;
}
