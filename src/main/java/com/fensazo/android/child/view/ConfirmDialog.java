/*
 * Builds a centered, full-screen confirmation dialog with a blurred backdrop, a title, a content
 * text, and confirm and cancel buttons. Setters fill in the texts and the content gravity. onClick
 * forwards the pressed button to ConfirmDialogListener and then closes the dialog.
 */
package com.fensazo.android.child.view;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.github.mmin18.widget.RealtimeBlurView;
import com.fensazo.android.child.R;
import com.fensazo.android.child.dialog.CustomDialogFragment;

/**
 * Confirmation dialog with a title, a content text and two buttons
 */
public class ConfirmDialog {

    /**
     * Neither method receives the dialog, because the builder dismisses it itself right after each
     * call.
     */
    public interface ConfirmDialogListener {
        void onConfirm();

        void onCancel();
    }

    public static final class Builder extends CustomDialogFragment.FragmentDialogBuilder<Builder> implements View.OnClickListener {

        private RealtimeBlurView blurView;
        private TextView titleView, contentView2, confirmView, cancelView;
        private ConfirmDialogListener callback;

        public Builder(FragmentActivity activity) {
            super(activity);

            inflate2(R.layout.dialog_remind);
            // 17 is Gravity.CENTER; with width and height at -1 (MATCH_PARENT), the layout covers
            // the whole window.
            setGravity(17);
            setAnimation(R.style.DialogIOSAnim);
            setWidth(-1);
            setHeight(-1);

            blurView = (RealtimeBlurView) findView(R.id.blurview);
            titleView = (TextView) findView(R.id.tv_title);
            contentView2 = (TextView) findView(R.id.tv_content);
            confirmView = (TextView) findView(R.id.btn_confirm);
            cancelView = (TextView) findView(R.id.btn_cancel);

            // Giving the blur view a click listener makes it clickable, so taps on the backdrop
            // are consumed and do nothing instead of reaching views behind it.
            blurView.setOnClickListener(this);
            confirmView.setOnClickListener(this);
            cancelView.setOnClickListener(this);

        }

        /**
         * Sets the listener notified when a button is clicked
         *
         * @param callback Callback listener
         */
        public Builder setCallback(ConfirmDialogListener callback) {
            this.callback = callback;
            return this;
        }

        public Builder setTitleAndContent(String title, String content) {
            titleView.setText(title);
            contentView2.setText(content);
            return this;
        }

        public Builder setButtonTexts(String sure, String cancel) {
            confirmView.setText(sure);
            cancelView.setText(cancel);
            return this;
        }

        /**
         * Sets the gravity of the content text
         */
        public Builder setContentGravity(int gravity) {
            // Affects only the content text, not the title; takes Gravity flags such as
            // Gravity.LEFT.
            contentView2.setGravity(gravity);
            return this;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_confirm:
                    // The callback is optional; with none set, either button still closes the
                    // dialog.
                    if (callback != null) {
                        callback.onConfirm();
                    }
                    dismissDialog();
                    break;
                case R.id.btn_cancel:
                    if (callback != null) {
                        callback.onCancel();
                    }
                    dismissDialog();
                    break;
                // Backdrop taps end here without closing the dialog.
                case R.id.blurview:
                    break;
            }
        }
    }


}
