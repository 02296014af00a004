/*
 * Shows a full-screen tip popup with a transparent background, a text, a confirm button and a
 * white-tinted cancel image. It reports confirm, cancel and dismissal to an optional
 * DialogCallback. Construction inflates dialog_content_tips and wires the views, and setContent
 * and setListener return this for chaining. showPopupWindow stores an auto-dismiss subscription,
 * and onDismiss disposes it and clears the field.
 */
package com.fensazo.android.child.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensazo.android.child.R;
import com.fensazo.android.child.prefs.AppPrefs;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

/**
 * Same as ConfirmPopup, plus a cancel image that reports onCancel. It also stores a 5-second
 * subscription that runs dismiss().
 */
public class TipsPopup extends BasePopupWindow implements View.OnClickListener {
    protected View contentView;
    private TextView contentText;
    private Button confirmButton;
    private ImageView cancelButton;
    private DialogCallback listener;
    /**
     * Null before the first show and again after each onDismiss.
     */
    private io.reactivex.disposables.Disposable autoDismissTimer;

    public TipsPopup(Context context) {
        super(context);
        setPopupWindowFullScreen(true);
        setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        initViews();
    }

    @Override
    public View onCreateContentView() {
        contentView = createPopupById(R.layout.dialog_content_tips);
        return contentView;
    }

    private void initViews() {
        contentText = (TextView) findViewById(R.id.tv_content);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        cancelButton = (ImageView) findViewById(R.id.btn_cancel);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // The color filter tints the cancel image white, whatever color its drawable has.
        cancelButton.setColorFilter(ContextCompat.getColor(getContext(), R.color.white));
        // A positive stored notch height becomes the top padding of ll_all and zeroes the other
        // three sides. The default 0 leaves the layout's padding as it is.
        int topNotchY = (Integer) AppPrefs.getInstance().get(getContext(), "key_notch_top", Integer.valueOf(0));
        if (topNotchY > 0) {
            findViewById(R.id.ll_all).setPadding(0, topNotchY, 0, 0);
        }
    }

    public TipsPopup setContent(CharSequence content) {
        // Both branches set the text, so a reused popup never keeps an earlier message when it is
        // given null or empty content.
        if (!TextUtils.isEmpty(content)) {
            contentText.setText(content);
        } else {
            contentText.setText("");
        }
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The order is reversed between the two buttons. Cancel runs dismiss() and then onCancel,
            // while confirm runs onConfirm and then dismiss(). Listeners that depend on this order break
            // if it changes.
            case R.id.btn_cancel:
                dismiss();
                if(listener != null){
                    listener.onCancel();
                }
                break;
            case R.id.btn_confirm:
                if(listener != null){
                    listener.onConfirm();
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    public TipsPopup setListener(DialogCallback listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void showPopupWindow(int width, int height) {
        super.showPopupWindow(width, height);
        autoDismissTimer = Observable.timer(5L, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        dismiss();
                    }
                });
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        if (listener != null) {
            listener.onDismiss();
        }
        // Disposing stops a timer that is still pending when the popup closes before five seconds.
        // Resetting the field to null makes a second onDismiss skip this block.
        if (autoDismissTimer != null) {
            if (!autoDismissTimer.isDisposed()) {
                autoDismissTimer.dispose();
            }
            autoDismissTimer = null;
        }
    }
}
