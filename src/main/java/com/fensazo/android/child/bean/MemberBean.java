/*
 * Lombok @Data bean holding one member's profile, with accessors, equals, hashCode and toString
 * generated.
 */
package com.fensazo.android.child.bean;

import lombok.Data;

@Data
public class MemberBean {

    private int id;
    private boolean isPwdFlag;
    private String name;
    private String avatar;
    private int sex;
    private String phone;
    private String birthday;
}
