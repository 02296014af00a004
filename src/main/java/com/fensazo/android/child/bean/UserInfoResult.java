/*
 * Response wrapper whose data field carries a single UserBean payload.
 */
package com.fensazo.android.child.bean;

import lombok.Data;

@Data
public class UserInfoResult extends NetworkResult {

    private UserBean data;

}
