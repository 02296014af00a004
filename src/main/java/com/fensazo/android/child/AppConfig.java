/*
 * Holds fixed build constants: the application id, a release build type, the channel, debug turned
 * off, and version code 5 with version name 1.1.1.
 */
package com.fensazo.android.child;

public final class AppConfig {

    /**
     * 应用ID
     */
    public static final String APPLICATION_ID = "com.fensazo.android.child";

    /**
     * 构建类型
     */
    public static final String BUILD_TYPE = "release";

    /**
     * 渠道
     */
    public static final String FLAVOR = "xiaomi";

    /**
     * 当前设置为产品
     */
    public static final boolean DEBUG = false;

    /**
     * 版本代码
     */
    public static final int VERSION_CODE = 5;

    /**
     * 版本名称
     */
    public static final String VERSION_NAME = "1.1.1";
}
