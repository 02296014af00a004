/*
 * Wraps a list of WeeklyHistoryBean entries as a NetworkResult's data.
 */
package com.fensazo.android.child.bean.home;

import com.fensazo.android.child.bean.NetworkResult;

import java.util.List;

import lombok.Data;

@Data
public class WeeklyHistoryResult extends NetworkResult {
    private List<WeeklyHistoryBean> data;
}
