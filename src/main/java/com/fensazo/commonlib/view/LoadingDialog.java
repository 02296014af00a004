/*
 * Shows a modal dialog, built from the loading layout, whose text view carries a message that can
 * be replaced after construction.
 */
package com.fensazo.commonlib.view;

import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.widget.TextView;

import com.fensazo.android.child.R;

/**
 * Modal loading indicator with a message; touches outside it do not close it.
 */
public class LoadingDialog extends AppCompatDialog {
    private TextView messageView;

    public LoadingDialog(Context context, String message) {
        super(context, R.style.BaseDialogStyle);
        setContentView(R.layout.dialog_loading);
        // The content view must be set before this lookup, or the text view is not in the dialog
        // yet and the later setMessage call fails on a null view.
        messageView = findViewById(R.id.tv_loading_message);
        setCanceledOnTouchOutside(false);
        setMessage(message);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }
}
