/*
 * Extends the common network result with a single ResourceDetailBean as its data.
 */
package com.fensazo.android.child.bean.resource;

import com.fensazo.android.child.bean.NetworkResult;

import lombok.Data;

@Data
public class ResourceChoisePlayResult extends NetworkResult {
    private ResourceDetailBean data;
}
