/*
 * Builds a top-aligned, full-width tip dialog from the dialog_content_tips layout, with a message,
 * a confirm button and a white-tinted close icon. A click on either control dismisses the dialog,
 * then reports onConfirm or onCancel to the optional DialogCallback. Creating the dialog also
 * starts a five-second timer on the main thread, which dismisses the dialog by itself. Each
 * dismissal through this builder cancels that timer and reports onDismiss.
 */
package com.fensazo.android.child.view;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensazo.android.child.R;
import com.fensazo.android.child.dialog.CustomDialog;
import com.fensazo.android.child.util.dialog.BaseDialogBuilder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class TipsDialogs {
    public static final class TipsDialogBuilder extends BaseDialogBuilder.Builder<TipsDialogBuilder> implements
            View.OnClickListener {
        private TextView contentView;
        private Button confirmButton;
        private ImageView cancelButton;
        private DialogCallback callback;
        private Disposable timeoutSubscription;

        public TipsDialogBuilder(android.support.v4.app.FragmentActivity fragmentManager) {
            super(fragmentManager);
            setContentView(R.layout.dialog_content_tips);
            setGravity(Gravity.TOP);
            setAnimStyle(R.style.DialogIOSAnim);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            contentView = (TextView) findView(R.id.tv_content);
            confirmButton = (Button) findView(R.id.btn_confirm);
            cancelButton = (ImageView) findView(R.id.btn_cancel);
            confirmButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            // The activity passed in also serves as the Context that resolves the white tint for
            // the close icon.
            cancelButton.setColorFilter(ContextCompat.getColor(fragmentManager, R.color.white));
        }

        public TipsDialogBuilder setContent(@Nullable CharSequence content) {
            // Null or empty content clears the message text rather than keeping the previous one.
            if (!TextUtils.isEmpty(content)) {
                contentView.setText(content);
            } else {
                contentView.setText("");
            }
            return this;
        }

        public TipsDialogBuilder setConfirmText(String confirm) {
            confirmButton.setText(confirm);
            return this;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_confirm: {
                    // dismiss runs first, so onDismiss reaches the callback before onConfirm.
                    dismiss();
                    if (callback != null) {
                        callback.onConfirm();
                    }
                }
                break;
                case R.id.btn_cancel: {
                    dismiss();
                    if (callback != null) {
                        callback.onCancel();
                    }
                }
                break;
            }
        }

        public TipsDialogBuilder setCallback(DialogCallback dialogCallback) {
            callback = dialogCallback;
            return this;
        }

        @Override
        public CustomDialog create() {
            // 5秒后自动关闭
            timeoutSubscription = Observable.timer(5L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            // A timeout reports only onDismiss, never onConfirm or onCancel.
                            dismiss();
                        }
                    });
            return super.create();
        }

        @Override
        protected void dismiss() {
            super.dismiss();
            // Disposing the timer stops it from closing the dialog a second time after a manual
            // dismissal. Setting the field to null makes later calls skip this block.
            if (timeoutSubscription != null) {
                if (!timeoutSubscription.isDisposed()) {
                    timeoutSubscription.dispose();
                }
                timeoutSubscription = null;
            }
            if (callback != null) {
                callback.onDismiss();
            }
        }
    }
}
