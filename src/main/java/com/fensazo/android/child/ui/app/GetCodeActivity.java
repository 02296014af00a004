/*
 * Runs the verification-code step for a phone number and shows that the code was sent. The code is
 * checked through codePresenter once all digits are typed, and type picks one of three submit
 * calls. The button runs a 60-step countdown through handler and countdownTask, and tapping it
 * again requests a new code. Presenter results come back through onEvent, keyed on result class
 * and then on tag. On success it clears the activity stack and opens either the main screen or the
 * add-baby screen, depending on whether any students came back.
 */
package com.fensazo.android.child.ui.app;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fensazo.android.child.R;
import com.fensazo.android.child.bean.DataResult;
import com.fensazo.android.child.bean.NetworkResult;
import com.fensazo.android.child.bean.StudentResult;
import com.fensazo.android.child.bean.UserInfoResult;
import com.fensazo.android.child.error.CustomException;
import com.fensazo.android.child.injector.component.ActivityComponent;
import com.fensazo.android.child.injector.component.DaggerActivityComponent;
import com.fensazo.android.child.injector.provider.ActivityModule;
import com.fensazo.android.child.ui.BaseActivity;
import com.fensazo.android.child.ui.app.presenter.StudentPresenter;
import com.fensazo.android.child.ui.app.presenter.UserPresenter;
import com.fensazo.android.child.util.ActivityStack;
import com.fensazo.android.child.util.KeyboardUtils;
import com.fensazo.android.child.util.Navigator;
import com.fensazo.android.child.view.ConfirmDialog;
import com.fensazo.android.child.view.VerificationCodeView;

public class GetCodeActivity extends BaseActivity {
    @BindView(R.id.tv_sub_title)
    TextView mTvSubTitle;
    @BindView(R.id.verification_code)
    VerificationCodeView mVerificationCodeView;
    @BindView(R.id.btn_get_code)
    Button mBtnGetCode;
    @BindView(R.id.tv_agreement)
    TextView mTvAgreement;

    /**
     * Both presenters come from the component in initInjector, so they are null until onCreate has
     * run it.
     */
    private UserPresenter codePresenter;
    private StudentPresenter userPresenter;
    private InputMethodManager inputMethodManager;
    private Handler handler = new Handler();
    /**
     * Seconds left before the button can be tapped again. It is reset to 60 by startCountdown and
     * only lowered by countdownTask.
     */
    private int countdown = 60;
    private String phone;
    /**
     * Read from the "key_type" extra and defaulting to 0. It chooses the submit call in the input
     * callback, the value passed to sendCode, and whether the agreement line is shown.
     */
    private int type;
    /**
     * Time of the last agreement tap, used to ignore repeat taps within one second.
     */
    private long lastClickTime = 0;
    private String wxCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_code);
        ButterKnife.bind(this);
        // Injection must run before initData, because the input callback and the countdown rely on
        // codePresenter being set.
        initInjector();
        initData();
    }

    private void initData() {
        type = getIntent().getIntExtra("key_type", 0);
        phone = getIntent().getStringExtra("key_phone");
        wxCode = getIntent().getStringExtra("key_wx_code");

        // The subtitle shows the phone exactly as passed in, spaces included. Spaces are stripped
        // only when the number is sent to the presenter.
        mTvSubTitle.setText(getResources().getString(R.string.label_send_code, phone));
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The countdown starts as soon as the screen opens, because the caller has already asked
        // for the code.
        startCountdown();
        initAgreement();
        mVerificationCodeView.setInputCompleteCallBack(new VerificationCodeView.InputCompleteCallback() {
            @Override
            public void onInputComplete() {
                KeyboardUtils.hideKeyboard(GetCodeActivity.this, mVerificationCodeView);
                // The phone is stripped of spaces before every presenter call, so a formatted
                // extra such as "138 0000 0000" is sent as digits only.
                String realPhone = phone.replace(" ", "");
                if (type == 1) {
                    codePresenter.loadUserData(realPhone, mVerificationCodeView.getContent());
                } else if (type == 0) {
                    codePresenter.loadUserInfo(realPhone, mVerificationCodeView.getContent());
                } else {//weChat
                    // The last argument is false here. The rebind dialog for tag 11 resends the
                    // same call with true.
                    codePresenter.submitProfile(0, wxCode, "", realPhone, mVerificationCodeView.getContent(), false);
                }
            }
        });
        // When type is 1 the agreement line is hidden. Any other type leaves it visible.
        if (type == 1) {
            mTvAgreement.setVisibility(View.GONE);
        }
    }

    private void initAgreement() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // The text is 32 characters long. The title 《用户服务协议》 fills indices 24 to 31, so the spans
        // over [24, 32) cover exactly the title and the closing bracket.
        String value = "未注册过的手机号将自动创建新账号，且代表你已同意《用户服务协议》";
        spannableStringBuilder.append(value);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                long currentTime = System.currentTimeMillis();
                // A second tap within 1000 ms of the last opened protocol screen is dropped.
                // lastClickTime is updated only when the screen actually opens.
                if (currentTime - lastClickTime > 1000) {
                    Navigator.startProtocol(GetCodeActivity.this);
                    lastClickTime = currentTime;
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                //去掉下划线
                ds.setUnderlineText(false);
            }
        };
        spannableStringBuilder.setSpan(clickableSpan, 24, 32, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvAgreement.setText(spannableStringBuilder);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), 24, 32, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight stops LinkMovementMethod from drawing a pressed background over
        // the link.
        mTvAgreement.setHighlightColor(Color.TRANSPARENT);
        // Setting the text again after adding the color span makes the view show both the click
        // span and the color span.
        mTvAgreement.setText(spannableStringBuilder);
    }

    private void startCountdown() {
        countdown = 60;
        mBtnGetCode.setEnabled(false);
        String countdownStr = "(" + countdown + ")";
        mBtnGetCode.setText(getResources().getString(R.string.label_reset_get, countdownStr));
        // The first tick is posted one second out, so "(60)" stays visible for a full second.
        handler.postDelayed(countdownTask, 1000);
    }

    /**
     * Each run lowers countdown by one and posts itself again. Starting at 60, the label goes (59)
     * … (1). On the run that finds countdown at 1, the label becomes "重新获取" and the button is
     * enabled, about 60 seconds after startCountdown.
     */
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            if (countdown > 1) {
                countdown--;
                String countdownStr = "(" + countdown + ")";
                mBtnGetCode.setText(getResources().getString(R.string.label_reset_get, countdownStr));
                mBtnGetCode.setEnabled(false);
                handler.postDelayed(countdownTask, 1000);
            } else {
                mBtnGetCode.setText("重新获取");
                mBtnGetCode.setEnabled(true);
                // Removing the callback also drops any extra copy that might still be queued.
                handler.removeCallbacks(countdownTask);
            }
        }
    };

    private void initInjector() {
        //初始化注入
        ActivityModule activityModule = new ActivityModule(this);
        ActivityComponent activityComponent = DaggerActivityComponent.builder().activityModule(activityModule).build();
        codePresenter = activityComponent.userPresenter();
        userPresenter = activityComponent.getGuidePresenter();
    }

    @OnClick({R.id.btn_get_code, R.id.iv_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_get_code:
                String realPhone = phone.replace(" ", "");
                // The role value sent with the resend request depends on type: 2 sends "3", 0
                // sends "4", and anything else sends "0".
                if (type == 2) {
                    codePresenter.sendCode(realPhone, "3");
                } else if (type == 0) {
                    codePresenter.sendCode(realPhone, "4");
                } else {
                    codePresenter.sendCode(realPhone, "0");
                }
                // Any digits already typed are cleared, so the next complete input is checked
                // against the new code.
                mVerificationCodeView.clear();
                break;
            case R.id.iv_close:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back and the close icon both lead here. "不等了" finishes the activity, and "再等等" only
        // closes the dialog.
        new ConfirmDialog.Builder(this).setTitleAndContent("温馨提示", "验证码短信可能稍有延迟，再等等吗？")
                .setButtonTexts("不等了", "再等等").setCallback(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                finish();
            }

            @Override
            public void onCancel() {
            }
        }).show();
    }

    @Override
    public void handleError(Throwable e) {
        if (e instanceof CustomException) {
            CustomException ce = (CustomException) e;
            // A CustomException with DEFAULT_CODE is treated as a wrong code: the loading
            // indicator is hidden, the input is cleared, and a toast is shown. Other codes go to
            // the base handler.
            if (ce.getCode() == CustomException.DEFAULT_CODE) {
                hideLoading();
                mVerificationCodeView.clear();
                showToast("输入的验证码有误，请重新输入");
            } else {
                super.handleError(e);
            }
        } else {
            super.handleError(e);
        }
    }

    @Override
    public void onEvent(Object event) {
        super.onEvent(event);
        if (event instanceof StudentResult) {
            // Every activity on the stack is finished before navigation, so the login screens are
            // not left behind the new one.
            ActivityStack.finishAll();
            if (((StudentResult) event).getData().size() > 0) {
                Navigator.startMain(this);
                showToast("登录成功");
            } else {
                Navigator.startAddBaby(this);
            }
        } else if (event instanceof DataResult) {
            // The verify code from the result is forwarded with type 0 to the login-info screen.
            String code = ((DataResult) event).getData().getVerifyCode();
            Navigator.startLoginInfoWithCode(this, 0, phone, code);
        } else if (event instanceof UserInfoResult) {
            // Tag 1 means the user info loaded, so students are fetched next and come back as a
            // StudentResult. Tag 10 is handled like a wrong code. Tag 11 asks whether to rebind.
            switch (((NetworkResult) event).getTag()) {
                case 1:
                    userPresenter.loadStudents(false);
                    break;
                case 10:
                    hideLoading();
                    mVerificationCodeView.clear();
                    showToast("输入的验证码有误，请重新输入");
                    break;
                case 11:
                    // This local variable hides the phone field, which is why the confirm handler
                    // below names GetCodeActivity.this.phone explicitly.
                    String phone = "该手机号码已被微信" + ((UserInfoResult) event).getData().getName() + "绑定，是否改绑至当前微信？";
                    new ConfirmDialog.Builder(this).setTitleAndContent("温馨提示", phone)
                            .setCallback(new ConfirmDialog.ConfirmDialogListener() {
                                @Override
                                public void onConfirm() {
                                    String realPhone = GetCodeActivity.this.phone.replace(" ", "");
                                    // The rebind resends the same profile submit with the final
                                    // flag set to true. Cancelling the dialog finishes the screen
                                    // instead.
                                    codePresenter.submitProfile(0, wxCode, "", realPhone, mVerificationCodeView.getContent(), true);
                                }

                                @Override
                                public void onCancel() {
                                    finish();
                                }
                            }).show();
                    break;
                default:
                    break;
            }
        } else {
            // Any other event is taken as a successful resend. Existing ticks are removed before
            // restarting, otherwise two chains of countdownTask would each lower countdown every
            // second.
            showToast("发送成功");
            handler.removeCallbacks(countdownTask);
            countdown = 60;
            startCountdown();
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(countdownTask);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result stops the countdown and re-enables the button at once, with the
        // entered code cleared.
        if (resultCode != RESULT_OK) {
            return;
        }
        mVerificationCodeView.clear();
        handler.removeCallbacks(countdownTask);
        mBtnGetCode.setText("重新获取");
        mBtnGetCode.setEnabled(true);
    }
}
