/*
 * Switches the status bar to dark icons when the system supports it, and reports whether it did.
 */
package com.fensazo.android.child.util.statusbar;

import android.app.Activity;
import android.os.Build;

import com.fensazo.android.child.util.StatusBarUtils;

/**
 * 状态栏模式
 */
public class StatusBarMode {

    /**
     * 设置浅色状态栏（深色字体和图标）：Flyme4、MIUI6以上和Android 6.0以上支持
     *
     * @return 是否设置成功
     */
    public static boolean trySetLightStatusBar(Activity activity) {
        // Any one of the three checks is enough to apply dark icons.
        if (StatusBarUtils.isOsAtLeast4() || StatusBarUtils.isMiuiV6() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtils.setStatusBarDarkIcon(activity, true);
            return true;
        }
        return false;
    }
}
