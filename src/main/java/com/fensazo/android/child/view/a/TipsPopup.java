package com.fensazo.android.child.view.a;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensazo.android.child.R;
import com.fensazo.android.child.prefs.AppPrefs;
import com.fensazo.android.child.view.DialogCallback;

import io.reactivex.ab;

import java.util.concurrent.TimeUnit;

import razerdp.basepopup.f;

/**
 * Same as ConfirmPopup, plus a cancel image that reports onCancel. It also stores a 5-second
 * subscription that runs F().
 */
public class TipsPopup extends f implements View.OnClickListener {
    protected View contentView;
    private TextView contentText;
    private Button confirmButton;
    private ImageView cancelButton;
    private DialogCallback listener;
    private io.reactivex.b.c_2 autoDismissTimer;

    public TipsPopup(Context context) {
        super(context);
        d(true);
        f(android.R.color.transparent);
        initViews();
    }

    @Override
    public View a() {
        contentView = d(R.layout.dialog_content_tips);
        return contentView;
    }

    private void initViews() {
        contentText = (TextView) e(R.id.tv_content);
        confirmButton = (Button) e(R.id.btn_confirm);
        cancelButton = (ImageView) e(R.id.btn_cancel);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // The cancel icon is tinted with R.color.white whatever the image's own colours are.
        cancelButton.setColorFilter(ContextCompat.getColor(s(), R.color.white));
        // Top padding comes from the stored "key_notch_top" value. Values of 0 or below, including
        // the default, leave the padding as it is.
        int topNotchY = (Integer) AppPrefs.getInstance().get(s(), "key_notch_top", Integer.valueOf(0));
        if (topNotchY > 0) {
            e(R.id.ll_all).setPadding(0, topNotchY, 0, 0);
        }
    }

    /**
     * Null and empty content both clear the text.
     */
    public TipsPopup setContent(CharSequence content) {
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
            // The order is reversed between the two buttons. Cancel runs F() and then onCancel,
            // while confirm runs onConfirm and then F(). Listeners that depend on this order break
            // if it changes.
            case R.id.btn_cancel:
                F();
                if(listener != null){
                    listener.onCancel();
                }
                break;
            case R.id.btn_confirm:
                if(listener != null){
                    listener.onConfirm();
                }
                F();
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
    public void a(int width, int height) {
        super.a(width, height);
        // Each call replaces the stored subscription. onDismiss checks the subscription and then
        // sets the field to null.
        autoDismissTimer = ab.b(5L, TimeUnit.SECONDS)
                .a(io.reactivex.a.b.a_2.a())
                .j(new io.reactivex.e.g<Long>() {
                    @Override
                    public void a(Long aLong) throws Exception {
                        F();
                    }
                });
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        if (listener != null) {
            listener.onDismiss();
        }
        if (autoDismissTimer != null) {
            if (autoDismissTimer.k_()) {
                autoDismissTimer.q_();
            }
            autoDismissTimer = null;
        }
    }
}
