/*
 * Extends NetworkResult with a data field holding a list of TaskBean entries.
 */
package com.fensazo.android.child.bean.home;

import com.fensazo.android.child.bean.NetworkResult;

import java.util.List;

import lombok.Data;

@Data
public class TaskResult extends NetworkResult {
    private List<TaskBean> data;
}
