/*
 * NetworkResult subclass whose data payload is a single RestBean.
 */
package com.fensazo.android.child.bean;

import lombok.Data;

@Data
public class RestResult extends NetworkResult {

    private RestBean data;

}
