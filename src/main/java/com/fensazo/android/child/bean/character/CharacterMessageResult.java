/*
 * Response wrapper whose data field carries a list of CharacterMessageBean entries.
 */
package com.fensazo.android.child.bean.character;

import com.fensazo.android.child.bean.NetworkResult;

import java.util.List;

import lombok.Data;

@Data
public class CharacterMessageResult extends NetworkResult {

    private List<CharacterMessageBean> data;
}
