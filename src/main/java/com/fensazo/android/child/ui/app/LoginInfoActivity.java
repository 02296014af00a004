/*
 * One screen is reused for four steps of the account flow, chosen by the integer key_type extra:
 * setting a password, entering a phone number, binding a phone number, or applying to join a
 * class. onCreate binds the views and builds the two presenters, then reads the extras and sets
 * the titles, hints and commit button for the chosen type. While the user types, the commit button
 * stays enabled only when the text has a plausible length; a tap validates again and calls the
 * matching presenter method. Results come back through onEvent, which branches on result class and
 * tag to log in, navigate or finish.
 */
package com.fensazo.android.child.ui.app;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fensazo.android.child.R;
import com.fensazo.android.child.bean.NetworkResult;
import com.fensazo.android.child.bean.StudentResult;
import com.fensazo.android.child.bean.UserInfoResult;
import com.fensazo.android.child.injector.component.ActivityComponent;
import com.fensazo.android.child.injector.component.DaggerActivityComponent;
import com.fensazo.android.child.injector.provider.ActivityModule;
import com.fensazo.android.child.ui.BaseActivity;
import com.fensazo.android.child.ui.app.presenter.StudentPresenter;
import com.fensazo.android.child.ui.app.presenter.UserPresenter;
import com.fensazo.android.child.util.ChannelUtils;
import com.fensazo.android.child.util.Navigator;
import com.fensazo.android.child.prefs.UserPrefs;
import com.fensazo.android.child.view.AutoEditTextView;
import com.fensazo.commonlib.utils.SpanUtils;

/**
 * 设置密码、输入/绑定手机号、申请加入班级等信息填写页
 */
public class LoginInfoActivity extends BaseActivity {

    /**
     * 设置密码
     */
    public static final int TYPE_SET_PASSWORD = 0;
    /**
     * 输入手机号
     */
    public static final int TYPE_INPUT_PHONE = 1;
    /**
     * 绑定手机号
     */
    public static final int TYPE_BIND_PHONE = 2;
    /**
     * 申请加入班级
     */
    public static final int TYPE_APPLY_CLASS = 3;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_sub_title)
    TextView tvSubTitle;
    @BindView(R.id.aet_content)
    AutoEditTextView aetContent;
    @BindView(R.id.btn_commit)
    Button mBtnCommit;
    @BindView(R.id.tv_break)
    TextView mTvBreak;
    @BindView(R.id.tv_agreement)
    TextView mTvAgreement;
    @BindView(R.id.tv_tips)
    TextView mTvTips;
    @BindView(R.id.iv_close)
    ImageView mIvClose;

    /**
     * phone and code come from the starting intent; phone is sent with its spaces removed when
     * setting a password or logging in.
     */
    private String phone, code = "";
    private String wxCode;
    /**
     * True when opened from the login flow; for the apply-class type it swaps the close icon for
     * the skip text and changes where success and back lead.
     */
    private boolean fromLogin;
    /**
     * Assigned in initViewByType; both the text watcher and the click handler branch on it.
     */
    private int type;

    private UserPresenter loginPresenter;
    private StudentPresenter joinPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters: the layout must exist before binding, the bound views before
        // initIntentData touches them, and the presenters before any click can reach them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_info);
        ButterKnife.bind(this);
        injectDependencies();
        initIntentData();
    }

    private void initIntentData() {
        phone = getIntent().getStringExtra("key_phone");
        code = getIntent().getStringExtra("key_code");
        wxCode = getIntent().getStringExtra("key_wx_code");
        fromLogin = getIntent().getBooleanExtra("key_is_from_login", false);
        // Re-evaluates the commit button on every edit; only afterTextChanged has an effect, and
        // the other two callbacks just log.
        aetContent.getEditTextView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.i("test", "beforeTextChanged");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i("test", "onTextChanged");
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isContentValid()) {
                    mBtnCommit.setEnabled(true);
                } else {
                    mBtnCommit.setEnabled(false);
                }
            }
        });
        initViewByType();
    }

    /**
     * Cheap length test used only to enable the button, run on the displayed text with its spaces
     * included. A password passes at 6 to 20 characters. Every other type needs exactly 13, e.g.
     * 123 4567 8901 is 11 digits plus two spaces.
     */
    private boolean isContentValid() {
        if (type == TYPE_SET_PASSWORD) {
            if (aetContent.getText().length() > 20 || aetContent.getText().length() < 6) {
                return false;
            }
        } else {
            // 手机号输入带两个空格，共 13 位
            if (aetContent.getText().length() != 13) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds three tappable lines, one per class level, from the platform phone value; tapping a
     * line copies that unformatted number into the input.
     */
    private void setupAgreementText() {
        final String[] split = splitTeacherNames(UserPrefs.getInstance().getPlatformPhone());
        SpanUtils spanUtils = new SpanUtils();
        spanUtils.append("小班老师：").append(ChannelUtils.formatPhone(split[0])).setForegroundColor(getResources().getColor(R.color.blue_dark)).setClickSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                aetContent.getEditTextView().setText(split[0]);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.blue_dark));
            }
        }).appendLine().append("中班老师：").append(ChannelUtils.formatPhone(split[1])).setForegroundColor(getResources().getColor(R.color.blue_dark))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        aetContent.getEditTextView().setText(split[1]);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                        ds.setColor(getResources().getColor(R.color.blue_dark));
                    }
                }).appendLine().append("大班老师：").append(ChannelUtils.formatPhone(split[2])).setForegroundColor(getResources().getColor(R.color.blue_dark))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        aetContent.getEditTextView().setText(split[2]);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                        ds.setColor(getResources().getColor(R.color.blue_dark));
                    }
                });
        mTvAgreement.setText(spanUtils.create());
        // Hides the background flash that a tapped ClickableSpan would otherwise show.
        mTvAgreement.setHighlightColor(Color.TRANSPARENT);
        // Without a LinkMovementMethod the TextView does not pass taps on to its ClickableSpans.
        mTvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    // 各班老师手机号以下划线分隔
    private String[] splitTeacherNames(String platformPhone) {
        // The caller reads entries 0, 1 and 2 of the result; String.split takes a regular
        // expression, and an underscore has no special meaning in one.
        return platformPhone.split("_");
    }

    private void initViewByType() {
        // A missing extra falls back to the set-password type; a value outside 0 to 3 matches no
        // case and leaves the layout's default texts.
        type = getIntent().getIntExtra("key_type", TYPE_SET_PASSWORD);
        switch (type) {
            case TYPE_SET_PASSWORD:
                tvTitle.setText("设置登录密码");
                tvSubTitle.setText(getResources().getString(R.string.label_setting_phone, phone));
                aetContent.setAutoLeftDrawable(R.mipmap.login_password);
                aetContent.setAutoTextHintContent("请输入6-16位密码");
                aetContent.setIsPassword(true);
                aetContent.setIsNumber(false);
                aetContent.setMaxEms(16);
                mBtnCommit.setText("确定");
                break;
            case TYPE_INPUT_PHONE:
                tvTitle.setText("请输入手机号");
                aetContent.setAutoLeftDrawable(R.mipmap.login_phone);
                aetContent.setAutoTextHintContent("请输入手机号");
                // Prefills the field with the phone passed in the intent.
                aetContent.setContent(phone);
                mBtnCommit.setText("获取验证码");
                break;
            case TYPE_BIND_PHONE:
                tvTitle.setText("绑定手机号");
                aetContent.setAutoLeftDrawable(R.mipmap.login_phone);
                aetContent.setAutoTextHintContent("请输入手机号");
                mBtnCommit.setText("获取验证码");
                break;
            case TYPE_APPLY_CLASS:
                tvTitle.setText("申请加入班级");
                aetContent.setAutoLeftDrawable(R.mipmap.login_phone);
                aetContent.setAutoTextHintContent("请输入宝宝所在班级老师手机号");
                mTvTips.setVisibility(View.VISIBLE);
                mBtnCommit.setText("申请加入");
                // Coming from login, the user can skip straight to the main screen; otherwise a
                // close icon returns to the caller.
                if (fromLogin) {
                    mTvBreak.setVisibility(View.VISIBLE);
                    mIvClose.setVisibility(View.GONE);
                } else {
                    mTvBreak.setVisibility(View.GONE);
                    mIvClose.setVisibility(View.VISIBLE);
                }
                setupAgreementText();
                break;
        }
    }

    @OnClick({R.id.btn_commit, R.id.tv_break, R.id.iv_close})
    public void onViewClicked(View view) {
        // Spaces are stripped once here, so both validation and the presenter calls receive the
        // text without spaces.
        String content = aetContent.getText().replace(" ", "");
        switch (view.getId()) {
            case R.id.btn_commit:
                // Input is validated again on click, because the button's enabled state reflects
                // only a length check.
                if (!checkInput(content)) {
                    return;
                }
                switch (type) {
                    case TYPE_SET_PASSWORD:
                        // The phone comes from the intent rather than the field, because in this
                        // type the field holds the new password.
                        loginPresenter.resetPassword(phone.replace(" ", ""), content, code);
                        break;
                    case TYPE_INPUT_PHONE:
                        // The two phone types differ only in the second argument passed to
                        // sendCode.
                        loginPresenter.sendCode(content, "0");
                        break;
                    case TYPE_BIND_PHONE:
                        loginPresenter.sendCode(content, "3");
                        break;
                    case TYPE_APPLY_CLASS:
                        // A missing key_id yields 0; then no request is sent and the tap has no
                        // visible effect.
                        int classId = getIntent().getIntExtra("key_id", 0);
                        if (classId != 0) {
                            joinPresenter.applyJoinClass(classId, content);
                        }
                        break;
                    default:
                        break;
                }
                break;
            case R.id.tv_break:
                // Skip opens the main screen and finishes this one, so pressing back does not
                // return here.
                Navigator.startMain(this);
                finish();
                break;
            case R.id.iv_close:
                onBackPressed();
                break;
        }
    }

    /**
     * Unlike isContentValid, this tests the space-free text and shows a toast naming the problem;
     * a phone must pass ChannelUtils.isPhoneNumber, not just a length check.
     */
    private boolean checkInput(String content) {
        if (type == TYPE_SET_PASSWORD) {
            if (content.length() > 20 || content.length() < 6) {
                showToast(getResources().getString(R.string.toast_password_length));
                return false;
            }
        } else {
            if (!isPhoneValid(content)) {
                showToast(getResources().getString(R.string.toast_phone_format));
                return false;
            }
        }
        return true;
    }

    private void injectDependencies() {
        // Builds a component for this activity instance; the two presenters taken from it handle
        // every request made from this screen.
        ActivityComponent component = DaggerActivityComponent.builder()
                .activityModule(new ActivityModule(this))
                .build();
        loginPresenter = component.userPresenter();
        joinPresenter = component.getGuidePresenter();
    }

    private boolean isPhoneValid(CharSequence phone) {
        return ChannelUtils.isPhoneNumber(phone.toString());
    }

    @Override
    public void onEvent(Object event) {
        super.onEvent(event);
        // A UserInfoResult triggers a student lookup, and the resulting StudentResult chooses the
        // next screen: main when at least one student exists, otherwise the empty-student screen.
        if (event instanceof UserInfoResult) {
            joinPresenter.loadStudents(false);
        } else if (event instanceof StudentResult) {
            if (((StudentResult) event).getData().size() > 0) {
                finish();
                showToast("密码重置成功");
                Navigator.startMain(this);
            } else {
                Navigator.startAddBaby(this);
            }
        } else if (event instanceof NetworkResult) {
            // Branches on the numeric tag carried by the result. Tag 3 logs in, tag 6 confirms the
            // class application, and tag 20203 opens the WeChat code screen. Every other tag
            // opens the verify-code screen for the typed phone.
            int tag = ((NetworkResult) event).getTag();
            if (tag == 3) {
                // The password is taken from the field with spaces stripped, as it was sent on reset.
                loginPresenter.login(phone.replace(" ", ""), aetContent.getText().replace(" ", ""), false);
            } else if (tag == 6) {
                showToast("已成功提交申请");
                // From login, success goes on to the main screen; otherwise RESULT_OK goes back to
                // the activity that opened this one.
                if (fromLogin) {
                    Navigator.startMainFromLogin(this, true);
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
            } else if (tag == 20203) {
                Navigator.startGetCodeWithWxCode(this, 2, aetContent.getText(), wxCode);
            } else {
                Navigator.startGetCode(this, 1, aetContent.getText());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back from an application started at login goes to the main screen instead of popping;
        // back from the set-password type first reports RESULT_OK to the caller.
        if (type == TYPE_APPLY_CLASS && fromLogin) {
            Navigator.startMain(this);
            finish();
        } else {
            if (type == TYPE_SET_PASSWORD) {
                setResult(RESULT_OK);
            }
            super.onBackPressed();
        }
    }
}
