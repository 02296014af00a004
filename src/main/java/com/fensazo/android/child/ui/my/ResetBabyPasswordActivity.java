/*
 * Sets a new password for the student passed in as "key_student". After showing the student's
 * name, number, avatar and a tip, it watches both password fields so the change button is enabled
 * only while both lengths are valid. Tapping change runs the fuller check, including that the two
 * entries match, then hands the student id and password to the presenter. Any NetworkResult event
 * that follows is taken as success: a toast is shown and the screen closes.
 */
package com.fensazo.android.child.ui.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fensazo.android.child.R;
import com.fensazo.android.child.bean.NetworkResult;
import com.fensazo.android.child.bean.StudentBean;
import com.fensazo.android.child.injector.component.DaggerActivityComponent;
import com.fensazo.android.child.injector.provider.ActivityModule;
import com.fensazo.android.child.ui.BaseActivity;
import com.fensazo.android.child.ui.app.presenter.StudentPresenter;
import com.fensazo.android.child.view.AutoEditTextView;

import rx.Observable;
import rx.functions.Func2;
import rx.Observer;

public class ResetBabyPasswordActivity extends BaseActivity {
    @BindView(R.id.iv_head)
    SimpleDraweeView mDraweeView;
    @BindView(R.id.tv_baby_name)
    TextView mTvBabyName;
    @BindView(R.id.tv_baby_no)
    TextView mTvBabyNo;
    @BindView(R.id.aet_new_pwd)
    AutoEditTextView mAetNewPwd;
    @BindView(R.id.aet_confirm_pwd)
    AutoEditTextView mAetConfirmNewPwd;
    @BindView(R.id.btn_change)
    Button mBtnChange;
    @BindView(R.id.tv_baby_tips)
    TextView mTvBabyTips;


    private StudentBean student;
    private StudentPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_baby_password);

        ButterKnife.bind(this);
        initPresenter();
        bindStudent();
    }

    private void initPresenter() {
        presenter = DaggerActivityComponent.builder().activityModule(new ActivityModule(this)).build().getGuidePresenter();
    }

    private void bindStudent() {
        // The extra is required: if it is missing, student is null and the next line throws
        // NullPointerException.
        student = (StudentBean) getIntent().getSerializableExtra("key_student");
        mTvBabyName.setText(student.getName());
        mTvBabyNo.setText("学号 " + student.getStudentNumber());
        mTvBabyTips.setText(getResources().getString(R.string.label_baby_forget, student.getName()));

        // With no avatar, the drawee keeps whatever image the layout gives it.
        if (!TextUtils.isEmpty(student.getAvatar())) {
            mDraweeView.setImageURI(student.getAvatar());
        }

        mAetNewPwd.setPasswordToggleEnabled(false);
        mAetConfirmNewPwd.setPasswordToggleEnabled(false);
        Observable.combineLatest(RxTextView.textChanges(mAetNewPwd.getEditTextView()),
                RxTextView.textChanges(mAetConfirmNewPwd.getEditTextView()),
                new Func2<CharSequence, CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence last, CharSequence current) {
                // Each field is marked selected while it holds text. The validity result is then
                // recomputed from the fields' own text, not from the two values passed in.
                mAetNewPwd.getEditTextView().setSelected(!TextUtils.isEmpty(last));
                mAetConfirmNewPwd.getEditTextView().setSelected(!TextUtils.isEmpty(current));

                return passwordsValid();
            }
        }).subscribe(new Observer() {
            @Override
            public void onCompleted() {}

            @Override
            public void onNext(Object o) {
                // The Boolean from the callback above turns the change button on or off.
                setChangeEnabled((Boolean) o);
            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
            }

            public void setChangeEnabled(Boolean enabled) {
                mBtnChange.setEnabled(enabled);
            }
        });
    }

    /**
     * Accepts 6 to 16 characters in each field without comparing them, so "abcdef" and "123456"
     * together enable the button; the mismatch is only caught by validateInputs on click.
     */
    private boolean passwordsValid() {
        if (mAetNewPwd.getText().length() <= 16 && mAetNewPwd.getText().length() >= 6) {
            if (mAetConfirmNewPwd.getText().length() <= 16 && mAetConfirmNewPwd.getText().length() >= 6) {
                return true;
            }
        }
        return false;
    }

    @OnClick({ R.id.layout_header_back, R.id.btn_change })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_header_back:
                finish();
                break;
            case R.id.btn_change:
                if (validateInputs()) {
                    // The confirm text is sent, which equals the new password once validateInputs
                    // has passed.
                    presenter.removeStudent(student.getId(), mAetConfirmNewPwd.getText());
                }
                break;
        }
    }

    @Override
    public void onEvent(Object event) {
        super.onEvent(event);

        // Only a NetworkResult counts as success; other events are left to the base class.
        if (event instanceof NetworkResult) {
            showToast("修改成功");
            finish();
        }
    }

    private boolean validateInputs() {
        String newPwd = mAetNewPwd.getText();
        String confirmPwd = mAetConfirmNewPwd.getText();

        // For example, 5 or 17 characters fail here with the length toast. The confirm field needs
        // no separate length check because it must equal this one.
        if (newPwd.length() < 6 || newPwd.length() > 16) {
            showToast(getResources().getString(R.string.toast_password_length));
            return false;
        }

        if (!newPwd.equals(confirmPwd)) {
            showToast("确认密码和新密码不符，请重新填写");
            return false;
        }

        return true;
    }
}
