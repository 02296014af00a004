/*
 * Adds only the data field to NetworkResult's code, message and timestamp; Lombok writes its
 * accessors.
 */
package com.fensazo.android.child.bean;

import lombok.Data;

/**
 * 刷新token的返回，data与登录返回的auth相同
 */
@Data
public class RefreshTokenResult extends NetworkResult {

    private UserBean.AuthBean data;
}
