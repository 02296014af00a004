/*
 * Builds a centered, full-screen update prompt with a blurred backdrop, a content text, and
 * confirm and cancel buttons. Confirm notifies UpdateCallback and closes the dialog, while cancel
 * only closes it. setCancelVisible can hide cancel so that only the confirm button is offered.
 */
package com.fensazo.android.child.view;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.github.mmin18.widget.RealtimeBlurView;
import com.fensazo.android.child.R;
import com.fensazo.android.child.dialog.CustomDialogFragment;

public class UpdateDialogs {

    /**
     * There is no cancel callback; cancelling is silent to the caller.
     */
    public interface UpdateCallback {
        void onConfirm();
    }

    /**
     * Confirming updates
     */
    public static final class UpdateDialogBuilder extends CustomDialogFragment.FragmentDialogBuilder<UpdateDialogBuilder> implements View.OnClickListener {

        private RealtimeBlurView blurView;
        private TextView contentView, confirmView, cancelView;
        private UpdateCallback callback;

        public UpdateDialogBuilder(FragmentActivity activity) {
            super(activity);

            inflate2(R.layout.dialog_update);
            // 17 is Gravity.CENTER; -1 width and height make the window MATCH_PARENT.
            setGravity(17);
            setAnimation(R.style.DialogIOSAnim);
            setWidth(-1);
            setHeight(-1);

            blurView = (RealtimeBlurView) findView(R.id.blurview);
            contentView = (TextView) findView(R.id.tv_content);
            confirmView = (TextView) findView(R.id.btn_confirm);
            cancelView = (TextView) findView(R.id.btn_cancel);

            // The click listener makes the blur backdrop clickable, so taps on it are absorbed
            // instead of passing through.
            blurView.setOnClickListener(this);
            confirmView.setOnClickListener(this);
            cancelView.setOnClickListener(this);

        }

        /**
         * Sets the listener notified when the update is confirmed
         *
         * @param callback Callback listener
         */
        public UpdateDialogBuilder setCallback(UpdateCallback callback) {
            this.callback = callback;
            return this;
        }

        public UpdateDialogBuilder setContent(String content) {
            contentView.setText(content);
            return this;
        }

        /**
         * Hides the cancel button when {@code canCancel} is true, shows it otherwise
         */
        public UpdateDialogBuilder setCancelVisible(boolean canCancel) {
            cancelView.setVisibility(canCancel ? View.GONE : View.VISIBLE);
            return this;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_confirm:
                    // Without a callback, confirm still closes the dialog.
                    if (callback != null) {
                        callback.onConfirm();
                    }
                    dismissDialog();
                    break;
                case R.id.btn_cancel:
                    dismissDialog();
                    break;
                // Backdrop taps end here and leave the dialog open.
                case R.id.blurview:
                    break;
            }
        }
    }
}
