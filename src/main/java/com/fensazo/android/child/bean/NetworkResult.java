/*
 * Base of the response types here; Lombok's @Data adds getters and setters, and subclasses add
 * their own data field.
 */
package com.fensazo.android.child.bean;

import lombok.Data;

/**
 * 接口返回的公共结构：code、message、timestamp（毫秒）和各子类的data
 */
@Data
public class NetworkResult {

    private int code;
    private String message;
    /**
     * 服务器时间，毫秒
     */
    private long timestamp;
    /**
     * 本地使用：区分同一类型结果的来源（如刷新和加载更多），不来自服务器
     */
    private int tag;
    /**
     * 本地使用：结果对应的列表位置
     */
    private int position;

    /**
     * Only code 200 passes; any other value, including 0 when the field is absent, returns false.
     */
    public boolean isNetworkSuccess() {
        return code == 200;
    }
}
