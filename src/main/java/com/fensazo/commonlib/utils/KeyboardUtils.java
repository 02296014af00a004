/*
 * Hides the soft keyboard for the window the given view belongs to.
 */
package com.fensazo.commonlib.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘
 */
public class KeyboardUtils {

    /**
     * 收起view所在窗口的软键盘
     */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // Only the view's window token is used, so any view in that window works.
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
