/*
 * Shows a full-screen popup with a transparent background, one text and one confirm button, and
 * closes it five seconds after each showPopupWindow(width, height) call. Construction inflates
 * dialog_content_daily through onCreateContentView and then wires the views in initViews.
 * setContent and setListener come after that and return this for chaining. Confirm and dismissal
 * go to an optional DialogCallback, and onDismiss also disposes the stored timer.
 */
package com.fensazo.android.child.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fensazo.android.child.R;
import com.fensazo.android.child.prefs.AppPrefs;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

public class ConfirmPopup extends BasePopupWindow implements View.OnClickListener {
    protected View contentView;
    private TextView contentText;
    private Button confirmButton;
    /**
     * May be null; each callback site checks it before calling.
     */
    private DialogCallback listener;
    /**
     * Holds the subscription from the latest showPopupWindow call; it is null before the first
     * show and after onDismiss.
     */
    private io.reactivex.disposables.Disposable autoDismissTimer;

    public ConfirmPopup(Context context) {
        super(context);
        setPopupWindowFullScreen(true);
        setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        initViews();
    }

    @Override
    public View onCreateContentView() {
        contentView = createPopupById(R.layout.dialog_content_daily);
        return contentView;
    }

    private void initViews() {
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        contentText = (TextView) findViewById(R.id.tv_content);
        confirmButton.setOnClickListener(this);
        // A stored top notch height, 0 by default, becomes the top padding of ll_all so the
        // content sits below the cutout. When it is positive, setPadding also sets the left, right
        // and bottom padding to 0.
        int topNotchY = (Integer) AppPrefs.getInstance().get(getContext(), "key_notch_top", Integer.valueOf(0));
        if (topNotchY > 0) {
            findViewById(R.id.ll_all).setPadding(0, topNotchY, 0, 0);
        }
    }

    public ConfirmPopup setContent(CharSequence content) {
        // Null and empty input both set an empty string, so a reused popup shows no text left over
        // from an earlier call.
        if (!TextUtils.isEmpty(content)) {
            contentText.setText(content);
        } else {
            contentText.setText("");
        }
        return this;
    }

    @Override
    public void onClick(View v) {
        // The listener hears onConfirm before dismiss() runs.
        if (v.getId() == R.id.btn_confirm) {
            if(listener != null){
                listener.onConfirm();
            }
            dismiss();
        }
    }

    public ConfirmPopup setListener(DialogCallback listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void showPopupWindow(int width, int height) {
        super.showPopupWindow(width, height);
        // A new subscription is stored on every call. After 5 seconds it runs dismiss(). It is kept in
        // the field so onDismiss can check it and drop it.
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
        // The listener hears onDismiss each time this override runs, after the base class has
        // handled the dismissal.
        if (listener != null) {
            listener.onDismiss();
        }
        // The field is reset to null so a later call to showPopupWindow(width, height) starts from an empty
        // field.
        if (autoDismissTimer != null) {
            if (!autoDismissTimer.isDisposed()) {
                autoDismissTimer.dispose();
            }
            autoDismissTimer = null;
        }
    }
}
