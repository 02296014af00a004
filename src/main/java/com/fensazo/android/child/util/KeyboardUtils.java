/*
 * Adds showing the soft keyboard for a given field to the shared keyboard helpers it extends.
 */
package com.fensazo.android.child.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘：收起（hideKeyboard）见commonlib
 */
public class KeyboardUtils extends com.fensazo.commonlib.utils.KeyboardUtils {

    /**
     * editText获取焦点并弹出软键盘
     */
    public static void showKeyboard(Context context, EditText editText) {
        // Focus is requested first so the input method has a focused view to attach to. If no
        // InputMethodManager is returned, the field gets focus but no keyboard appears.
        editText.requestFocus();
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
