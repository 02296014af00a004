/*
 * Holds a member's id, name, avatar and Authorization value for browser requests, with
 * Lombok-generated accessors.
 */
package com.fensazo.android.child.bean.resource;

import lombok.Data;

/**
 * 浏览器请求时使用
 *
 */
@Data
public class H5MemberData {
    int id;
    String name;
    String avatar;
    String Authorization;
}
