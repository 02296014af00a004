/*
 * Update-check response; isForced reads the upgrade flag out of data.
 */
package com.fensazo.android.child.bean;

import lombok.Data;

/**
 * 版本更新信息
 */
@Data
public class VersionUpdateResult extends NetworkResult {

    private DataBean data;

    /**
     * upgradeFlag：0 无更新，1 可选更新，2 强制更新
     */
    public boolean isForced() {
        // Reads data without a null check, so data must be set; only flag 2 gives true, while 0
        // and 1 give false.
        return data.getUpgradeFlag() == 2;
    }

    @Data
    public static class DataBean {
        private int upgradeFlag;
        private String upgradeContent;
        private String downloadLink;
    }
}
