/*
 * Handles phone-and-password login, plus WeChat login through the WeChat SDK. initInputs pre-fills
 * the fields from saved preferences or a passed phone, enables the login button from isFormValid,
 * and clears the password whenever the phone changes. Login results arrive in onEvent, which loads
 * students and picks the main or add-baby screen. A WeChat authorization code arrives on the RxBus
 * through changeNet. It is stored in the phone field and later passed to startLoginInfo when a
 * non-user result comes back.
 */
package com.fensazo.android.child.ui.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.fensazo.android.child.AppApplication;
import com.fensazo.android.child.R;
import com.fensazo.android.child.bean.StudentResult;
import com.fensazo.android.child.bean.ThirdEvent;
import com.fensazo.android.child.bean.UserInfoResult;
import com.fensazo.android.child.injector.component.ActivityComponent;
import com.fensazo.android.child.injector.component.DaggerActivityComponent;
import com.fensazo.android.child.injector.provider.ActivityModule;
import com.fensazo.android.child.prefs.AppPrefs;
import com.fensazo.android.child.ui.BaseActivity;
import com.fensazo.android.child.ui.app.presenter.StudentPresenter;
import com.fensazo.android.child.ui.app.presenter.UserPresenter;
import com.fensazo.android.child.util.ChannelUtils;
import com.fensazo.android.child.util.Navigator;
import com.fensazo.android.child.view.AutoEditTextView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import rx.Observable;
import rx.Observer;
import rx.functions.Func2;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.aet_phone)
    AutoEditTextView mAetPhone;
    @BindView(R.id.aet_pwd)
    AutoEditTextView mAetPwd;
    @BindView(R.id.btn_login)
    Button mButton;

    private UserPresenter loginPresenter;
    private StudentPresenter userPresenter;
    private IWXAPI wxApi;//微信api
    /**
     * Set when this screen sends the WeChat auth request, so changeNet acts on at most one code
     * per request.
     */
    private boolean waitingWxLogin;
    /**
     * Non-null only after a recreate. onResume then runs initInputs again once and clears it.
     */
    private Bundle savedState;
    /**
     * Holds the WeChat code from changeNet, not a phone number.
     */
    private String phone;
    /**
     * The phone text at the end of initInputs. Typing anything different clears the password
     * field.
     */
    private String lastPhone = "";
    private String lastPassword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        registerRxBus();
        initInjector();
        initInputs();
        initWxApi();
        if (savedInstanceState != null) {
            savedState = savedInstanceState;
        }
    }

    private void initWxApi() {
        String APP_ID = "YOUR_WX_APP_ID";
        wxApi = WXAPIFactory.createWXAPI(this, APP_ID, false);
        wxApi.registerApp(APP_ID);
    }

    private void initInputs() {
        Observable.combineLatest(RxTextView.textChanges(mAetPhone.getEditTextView()),
                RxTextView.textChanges(mAetPwd.getEditTextView()),
                new Func2<CharSequence, CharSequence, Boolean>() {
                    @Override
                    public Boolean call(CharSequence phone, CharSequence passwd) {
                        // Both text values are ignored, and the check re-reads the current field
                        // text each time. The result reaches onNext, which enables or disables the
                        // login button.
                        return isFormValid();
                    }
                }).subscribe(new Observer() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(Object o) {
                setButtonEnabled((Boolean) o);
            }

            public void setButtonEnabled(Boolean enabled) {
                mButton.setEnabled(enabled);
            }
        });

        mAetPhone.setListener(new AutoEditTextView.TextChangeListener() {
            @Override
            public void onTextChanged2(CharSequence cs) {
                // The compare is against the text as last shown, so a remembered password never
                // stays paired with a different number.
                if (!cs.toString().equals(lastPhone)) {
                    mAetPwd.setContent("");
                }
            }
        });

        String lastAccount = AppPrefs.getInstance().get(AppApplication.getAppContext(), "key_user_name", "").toString();
        String lastPwd = AppPrefs.getInstance().get(AppApplication.getAppContext(), "key_password", "").toString();
        String oldPhone = getIntent().getStringExtra("key_phone");
        if (TextUtils.isEmpty(oldPhone)) {
            mAetPhone.setContent(ChannelUtils.formatPhone(lastAccount));
            if (!TextUtils.isEmpty(mAetPhone.getText())) {
                mAetPwd.setContent(lastPwd);
            }
        } else {
            // Spaces are removed before comparing with the saved account. A different but valid
            // phone is shown with an empty password, and an invalid one blanks both fields.
            if (!oldPhone.replace(" ", "").equals(lastAccount)) {
                if (isPhoneValid(oldPhone)) {
                    mAetPhone.setContent(oldPhone);
                    mAetPwd.setContent("");
                } else {
                    mAetPhone.setContent("");
                    mAetPwd.setContent("");
                }
            } else {
                mAetPhone.setContent(oldPhone);
                ChannelUtils.showKeyboard(mAetPhone.getEditTextView());
                if (!TextUtils.isEmpty(lastPwd)) {
                    // A saved password flags the field as history-filled. The password itself is
                    // filled only when the phone text is non-empty.
                    mAetPwd.setGetHistory(true);
                }
                if (!TextUtils.isEmpty(mAetPhone.getText())) {
                    mAetPwd.setContent(lastPwd);
                    ChannelUtils.showKeyboard(mAetPwd.getEditTextView());
                }
            }
        }
        // These values are taken after pre-filling, so the listener's compare starts from what is
        // on screen.
        lastPhone = mAetPhone.getText();
        lastPassword = mAetPwd.getText();
    }

    private boolean isFormValid() {
        // The length counts the raw field text with any spaces in it, so exactly 13 characters are
        // needed.
        if (mAetPhone.getText().length() != 13) {
            return false;
        }
        // The password must be 6 to 16 characters: 5 fails, and both 6 and 16 pass.
        if (mAetPwd.getText().length() > 16 || mAetPwd.getText().length() < 6) {
            return false;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs initInputs a second time after a restore, then drops the saved state so later
        // resumes do not repeat it.
        if (savedState != null) {
            initInputs();
            savedState = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Both presenters are detached before RxBus is unregistered, and the null checks cover a
        // destroy that happens before initInjector.
        if (loginPresenter != null) {
            loginPresenter.dispose();
        }
        if (userPresenter != null) {
            userPresenter.dispose();
        }
        unregisterRxBus();
        super.onDestroy();
    }

    @Override
    public void onEvent(Object event) {
        super.onEvent(event);
        if (event instanceof UserInfoResult) {
            userPresenter.loadStudents(false);
        } else if (event instanceof StudentResult) {
            if (((StudentResult) event).getData().size() > 0) {
                finish();
                showToast("登录成功");
                Navigator.startMain(this);
            } else {
                Navigator.startAddBaby(this);
            }
        } else {
            // Any result other than user info or students opens login info with type 2 and the
            // phone field, which holds the last WeChat code from changeNet.
            Navigator.startLoginInfo(this, 2, phone);
        }
    }

    private boolean isPhoneValid(CharSequence phone) {
        boolean isValid = false;
        String target = phone.toString().replace(" ", "");
        isValid = ChannelUtils.isPhoneNumber(target);
        return isValid;
    }

    private void initInjector() {
        //初始化注入
        ActivityModule userModule = new ActivityModule(this);
        ActivityComponent userComponent = DaggerActivityComponent.builder().activityModule(userModule).build();
        loginPresenter = userComponent.userPresenter();
        userPresenter = userComponent.getGuidePresenter();
    }

    @OnClick({R.id.iv_third, R.id.tv_register, R.id.btn_login, R.id.tv_forget_password, R.id.iv_close})
    public void onViewClicked(View view) {
        String phoneString;
        // Only a valid phone is passed on to other screens. Otherwise an empty string is passed.
        if (isPhoneValid(mAetPhone.getText())) {
            phoneString = mAetPhone.getText();
        } else {
            phoneString = "";
        }
        switch (view.getId()) {
            case R.id.btn_login:
                String phone = phoneString.replace(" ", "");
                String pwd = mAetPwd.getText();
                // The phone is checked again after stripping spaces. An invalid number shows a
                // format toast instead of calling login.
                if (!isPhoneValid(phone)) {
                    showToast(getResources().getString(R.string.toast_phone_format));
                } else {
                    loginPresenter.login(phone, pwd, true);
                }
                break;
            case R.id.iv_third:
                loginWithWeChat();
                break;
            case R.id.iv_close:
            // Close and register share this path: both return RESULT_OK with the current valid
            // phone, or an empty one, under "key_phone".
            case R.id.tv_register:
                Intent intent = new Intent();
                intent.putExtra("key_phone", phoneString);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.tv_forget_password:
                Navigator.startLoginInfo(this, 1, phoneString);
                break;
            default:
                break;
        }
    }

    //微信登录
    public void loginWithWeChat() {
        if (!wxApi.isWXAppInstalled()) {
            showToast("您还未安装微信客户端");
            return;
        }
        showLoading();
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "diandi_wx_login";
        wxApi.sendReq(req);
        // The flag is set after sendReq, so a code that arrives while it is false is stored but
        // not verified.
        waitingWxLogin = true;
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void changeNet(ThirdEvent event) {
        String code = event.getCode();
        phone = code;
        if (waitingWxLogin) {
            loginPresenter.verifyIdentity(0, code, "");
            waitingWxLogin = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Opening the WeChat app stops this activity, so the loading indicator shown by
        // loginWithWeChat is hidden here.
        hideLoading();
    }
}
