/*
 * Receives a dialog's confirm, cancel and dismiss events from its builder.
 */
package com.fensazo.android.child.view;

public interface DialogCallback {
    void onConfirm();

    void onCancel();

    void onDismiss();
}
