package com.fensazo.android.child;

/**
 * 常量
 */

public class Constants {

    /**
     * 安装包是否已下载完成，后接文件名（AppPrefs，Boolean）
     */
    public static final String KEY_DOWNLOAD_DONE = "key_download_done_";

    /**
     * 安装包已下载的长度，后接文件名（AppPrefs，Long）
     */
    public static final String KEY_DOWNLOAD_LENGTH = "key_download_length_";
}
