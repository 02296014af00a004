/*
 * Shared response payload for several calls. Lombok gives getters to all DataBean fields but a
 * setter only to id, and fields left unset read as 0 or null.
 */
package com.fensazo.android.child.bean;

import lombok.Data;
import lombok.Getter;
import lombok.Setter;

@Data
public class DataResult extends NetworkResult {

    private DataBean data;

    @Getter
    public static class DataBean {
        @Setter
        private int id;
        private String verifyCode;
        private int studenId;
        private int gradeDynamicCommentId;

        private int totalNum;
        private int finishNum;
    }
}
