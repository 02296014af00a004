/*
 * Extends NetworkResult with a data field carrying a single HomeDataBean.
 */
package com.fensazo.android.child.bean.home;

import com.fensazo.android.child.bean.NetworkResult;

import lombok.Data;

@Data
public class HomeDataResult extends NetworkResult {
    private HomeDataBean data;
}
