/*
 * Holds the name of the app's custom JPush message permission as a constant.
 */
package com.fensazo.android.child;

public final class Permissions {

    public static final class JPushPermissions {
        public static final String JPUSH_MESSAGE_PERMISSION = "com.fensazo.android.child.permission.JPUSH_MESSAGE";
    }
}
