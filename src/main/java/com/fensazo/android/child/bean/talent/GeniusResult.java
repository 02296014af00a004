/*
 * Extends the shared NetworkResult, carrying a GeniusBean as its data payload.
 */
package com.fensazo.android.child.bean.talent;

import com.fensazo.android.child.bean.NetworkResult;

import lombok.Data;

/**
 * 天赋自测的实体类
 */
@Data
public class GeniusResult extends NetworkResult {

    private GeniusBean data;
}
