/*
 * Sets a first password or changes an existing one, choosing the mode from whether UserPrefs
 * reports a stored password. While the user types, three text streams are combined, and the button
 * is enabled only when every required field holds 6 to 16 characters. On click, the code checks
 * the new password's length, that the new and confirm entries match, and in change mode that the
 * new password differs from the old. The NetworkResult delivered to onEvent records the outcome in
 * preferences and finishes the screen.
 */
package com.fensazo.android.child.ui.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.fensazo.android.child.AppApplication;
import com.fensazo.android.child.R;
import com.fensazo.android.child.bean.NetworkResult;
import com.fensazo.android.child.injector.component.DaggerActivityComponent;
import com.fensazo.android.child.injector.provider.ActivityModule;
import com.fensazo.android.child.ui.BaseActivity;
import com.fensazo.android.child.ui.app.presenter.UserPresenter;
import com.fensazo.android.child.util.CustomToast;
import com.fensazo.android.child.prefs.AppPrefs;
import com.fensazo.android.child.prefs.UserPrefs;
import com.fensazo.android.child.view.AutoEditTextView;
import com.fensazo.commonlib.utils.KeyboardUtils;
import com.fensazo.commonlib.view.HeaderView;

import rx.functions.Func3;
import rx.Observable;
import rx.Observer;

public class UpdatePasswordActivity extends BaseActivity {

    @BindView(R.id.headerView)
    HeaderView mHeaderView;
    @BindView(R.id.aet_old_pwd)
    AutoEditTextView aetPwd;
    @BindView(R.id.aet_new_pwd)
    AutoEditTextView aetNewPwd;
    @BindView(R.id.aet_confirm_pwd)
    AutoEditTextView aetConfirmPwd;
    @BindView(R.id.btn_change)
    Button mBtnChange;

    private UserPresenter presenter;

    /**
     * Set once in setupViews. It is true when a password already exists, and it decides the title,
     * whether the old field counts, and which branch onEvent takes.
     */
    private boolean isChangeMode = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        ButterKnife.bind(this);
        initPresenter();
        setupViews();
    }

    private void setupViews() {
        isChangeMode = UserPrefs.getInstance().hasPassword();
        mHeaderView.setTitle(isChangeMode ? "修改密码" : "设置密码");
        aetPwd.setPasswordToggleEnabled(false);
        aetNewPwd.setPasswordToggleEnabled(false);
        aetConfirmPwd.setPasswordToggleEnabled(false);
        if (!isChangeMode) {
            // INVISIBLE keeps the field's space in the layout. The field still feeds the combined
            // stream, but isFormValid ignores it in this mode.
            aetPwd.setVisibility(View.INVISIBLE);
        }

        // Starts disabled. The combined stream then sets the state from the fields' current texts.
        mBtnChange.setEnabled(false);

        // Enable the button only while all three fields hold a valid length
        Observable.combineLatest(
                RxTextView.textChanges(aetPwd.getEditTextView()),
                RxTextView.textChanges(aetNewPwd.getEditTextView()),
                RxTextView.textChanges(aetConfirmPwd.getEditTextView()),
                new Func3<CharSequence, CharSequence, CharSequence, Boolean>() {
                    @Override
                    public Boolean call(CharSequence oldPwd, CharSequence newPwd, CharSequence confirmPwd) {
                        // Each field's selected state follows whether it has text. The
                        // new-password field is toggled only in change mode.
                        aetPwd.getEditTextView().setSelected(!TextUtils.isEmpty(oldPwd));

                        if (isChangeMode) {
                            aetNewPwd.getEditTextView().setSelected(!TextUtils.isEmpty(newPwd));
                        }

                        aetConfirmPwd.getEditTextView().setSelected(!TextUtils.isEmpty(confirmPwd));
                        // The result is recomputed from the fields' current texts rather than the
                        // emitted values. For example, lengths of 6, 6 and 5 give false.
                        return isFormValid();
                    }
                }).subscribe(new Observer() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(Object isEnabled) {
                // The Observer is raw, so the value arrives as Object and is cast back to Boolean.
                setChangeEnabled((Boolean) isEnabled);
            }

            @Override
            public void onError(Throwable throwable) {
                // After an error the stream ends, and the button keeps its last state.
                throwable.printStackTrace();
            }

            public void setChangeEnabled(Boolean isEnabled) {
                mBtnChange.setEnabled(isEnabled);
            }
        });
    }

    private void initPresenter() {
        presenter = DaggerActivityComponent.builder()
                .activityModule(new ActivityModule(this))
                .build()
                .userPresenter();
    }

    /**
     * Bounds are inclusive, so lengths of 6 and 16 pass while 5 and 17 fail. The old password is
     * checked only in change mode.
     */
    private boolean isFormValid() {
        if (isChangeMode) {
            if (aetPwd.getText().length() > 16 || aetPwd.getText().length() < 6) return false;
        }

        if (aetNewPwd.getText().length() > 16 || aetNewPwd.getText().length() < 6) return false;
        if (aetConfirmPwd.getText().length() > 16 || aetConfirmPwd.getText().length() < 6)
            return false;
        return true;
    }

    @OnClick(R.id.btn_change)
    public void onClick() {
        if (validateInput()) {
            String oldPassword = aetPwd.getText();
            // Sends the confirm field as the new password. validateInput has already made it equal
            // to the new field.
            String newPassword = aetConfirmPwd.getText();
            presenter.updatePassword(oldPassword, newPassword, isChangeMode);
        }
    }

    @Override
    public void onEvent(Object data) {
        super.onEvent(data);
        if (data instanceof NetworkResult) {
            if (isChangeMode) {
                CustomToast.showToast("密码修改成功");
                // In change mode the new password is saved under "key_password". In set mode only
                // the has-password flag is stored and RESULT_OK is returned.
                AppPrefs.getInstance().put(AppApplication.getAppContext(), "key_password", aetConfirmPwd.getText());
                finish();
            } else {
                CustomToast.showToast("密码设置成功");
                UserPrefs.getInstance().put(this, "key_has_password", true);
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @OnClick(R.id.layout_header_back)
    public void onBack() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard from each field before super runs, while the views are still
        // attached.
        KeyboardUtils.hideKeyboard(this, aetConfirmPwd.getEditTextView());
        KeyboardUtils.hideKeyboard(this, aetNewPwd.getEditTextView());
        KeyboardUtils.hideKeyboard(this, aetPwd.getEditTextView());
        super.onBackPressed();
    }

    private boolean validateInput() {
        String oldPwd = aetPwd.getText();
        String newPwd = aetNewPwd.getText();
        String newPwdConfirm = aetConfirmPwd.getText();

        // Checks the new password's length again so that a message explains a rejection.
        if (newPwd.length() < 6 || newPwd.length() > 16) {
            showToast(getResources().getString(R.string.toast_password_length));
            return false;
        }

        // Requires an exact, case-sensitive match between the new password and its confirmation.
        if (!newPwd.equals(newPwdConfirm)) {
            showToast("确认密码和新密码不符，请重新填写");
            return false;
        }

        if (isChangeMode) {
            // In set mode the old field is hidden and empty, so this comparison is skipped.
            if (oldPwd.equals(newPwd)) {
                showToast("新密码与原密码不能一致");
                return false;
            }
        }

        return true;
    }
}
