/*
 * A network response that wraps one GeniusListBean as its data, with accessors generated by
 * Lombok.
 */
package com.fensazo.android.child.bean.talent;

import com.fensazo.android.child.bean.NetworkResult;

import lombok.Data;

@Data
public class GeniusListResult extends NetworkResult {

    private GeniusListBean data;

}
