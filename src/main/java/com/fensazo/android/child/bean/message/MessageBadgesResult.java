/*
 * Unread-count response whose data holds one pipe-separated string; this class does not split it
 * into counts.
 */
package com.fensazo.android.child.bean.message;

import com.fensazo.android.child.bean.NetworkResult;

import lombok.Data;

/**
 * 消息角标
 */
@Data
public class MessageBadgesResult extends NetworkResult {

    private DataBean data;

    @Data
    public static class DataBean {
        /**
         * 以|分隔的各项未读数，同推送的badges，如"0|0|2|0"
         */
        private String badges;
    }
}
