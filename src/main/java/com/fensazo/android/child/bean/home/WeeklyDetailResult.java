/*
 * Wraps one WeeklyDetailBean as the data payload of a NetworkResult.
 */
package com.fensazo.android.child.bean.home;

import com.fensazo.android.child.bean.NetworkResult;

import lombok.Data;

@Data
public class WeeklyDetailResult extends NetworkResult {

    private WeeklyDetailBean data;
}
