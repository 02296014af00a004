/*
 * Carries a temporary OSS key pair and security token in data, on top of NetworkResult's common
 * fields.
 */
package com.fensazo.android.child.bean;

import lombok.Data;

/**
 * OSS临时凭证
 */
@Data
public class OssTokenResult extends NetworkResult {

    private DataBean data;

    @Data
    public static class DataBean {
        private String accessKeyId;
        private String accessKeySecret;
        private String securityToken;
    }
}
