/*
 * Extends NetworkResult with a data field holding a GradeDynamicsBean list.
 */
package com.fensazo.android.child.bean.home;

import com.fensazo.android.child.bean.NetworkResult;

import java.util.List;

import lombok.Data;

@Data
public class GradeDynamicsResult extends NetworkResult {
    private List<GradeDynamicsBean> data;
}
