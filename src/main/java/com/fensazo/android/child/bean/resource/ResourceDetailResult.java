/*
 * Wraps one ResourceDetailBean in data on top of NetworkResult's common fields.
 */
package com.fensazo.android.child.bean.resource;

import com.fensazo.android.child.bean.NetworkResult;

import lombok.Data;

@Data
public class ResourceDetailResult extends NetworkResult {

    private ResourceDetailBean data;
}
