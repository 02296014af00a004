package com.fensazo.android.child.view.a;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fensazo.android.child.R;
import com.fensazo.android.child.prefs.AppPrefs;
import com.fensazo.android.child.view.DialogCallback;

import io.reactivex.ab;

import java.util.concurrent.TimeUnit;

import razerdp.basepopup.f;

/**
 * Popup with one confirm button. Text comes from setContent and callbacks from setListener, and
 * both return this so calls can be chained.
 */
public class ConfirmPopup extends f implements View.OnClickListener {
    protected View contentView;
    private TextView contentText;
    private Button confirmButton;
    private DialogCallback listener;
    private io.reactivex.b.c_2 autoDismissTimer;

    public ConfirmPopup(Context context) {
        super(context);
        d(true);
        f(android.R.color.transparent);
        initViews();
    }

    @Override
    public View a() {
        contentView = d(R.layout.dialog_content_daily);
        return contentView;
    }

    private void initViews() {
        confirmButton = (Button) e(R.id.btn_confirm);
        contentText = (TextView) e(R.id.tv_content);
        confirmButton.setOnClickListener(this);
        // Top padding comes from the stored "key_notch_top" value. The default of 0, or any value
        // at or below 0, leaves the layout padding as it is.
        int topNotchY = (Integer) AppPrefs.getInstance().get(s(), "key_notch_top", Integer.valueOf(0));
        if (topNotchY > 0) {
            e(R.id.ll_all).setPadding(0, topNotchY, 0, 0);
        }
    }

    /**
     * Null and empty content both set "", so a reused popup does not keep earlier text.
     */
    public ConfirmPopup setContent(CharSequence content) {
        if (!TextUtils.isEmpty(content)) {
            contentText.setText(content);
        } else {
            contentText.setText("");
        }
        return this;
    }

    @Override
    public void onClick(View v) {
        // The listener hears onConfirm before F() runs.
        if (v.getId() == R.id.btn_confirm) {
            if(listener != null){
                listener.onConfirm();
            }
            F();
        }
    }

    public ConfirmPopup setListener(DialogCallback listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void a(int width, int height) {
        super.a(width, height);
        // A new subscription is stored on every call. After 5 seconds it runs F(). It is kept in
        // the field so onDismiss can check it and drop it.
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
        // The field is reset to null so a later call to a(width, height) starts from an empty
        // field.
        if (autoDismissTimer != null) {
            if (autoDismissTimer.k_()) {
                autoDismissTimer.q_();
            }
            autoDismissTimer = null;
        }
    }
}
