/*
 * User information made up of several phone numbers, a name, authentication tokens with their
 * expiry, and member and rest parts. Lombok generates all accessors.
 */
package com.fensazo.android.child.bean;

import lombok.Data;
import lombok.ToString;

/**
 * 用户信息
 */
@Data
@ToString
public class UserBean {
    private String platformPhone;
    private String middlePhone;
    private String topPhone;
    private AuthBean auth;
    private MemberBean member;
    private RestBean rest;
    private String name;
    private String phone;

    @Data
    @ToString
    public static class AuthBean {
        private int expiresIn;
        private String accessToken;
        private String refreshToken;
    }
}
