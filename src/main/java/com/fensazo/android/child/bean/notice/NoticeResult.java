/*
 * Wraps a notice response, adding a single NoticeBean in data to the shared fields inherited from
 * NetworkResult.
 */
package com.fensazo.android.child.bean.notice;

import com.fensazo.android.child.bean.NetworkResult;

import lombok.Data;

@Data
public class NoticeResult extends NetworkResult {

    private NoticeBean data;

    public void setData(NoticeBean data) {
        this.data = data;
    }

    public NoticeBean getData() {
        return data;
    }

}
