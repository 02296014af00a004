package com.fensazo.android.child.ui.app;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.fensazo.android.child.AppApplication;
import com.fensazo.android.child.R;
import com.fensazo.android.child.bean.NetworkResult;
import com.fensazo.android.child.bean.StudentResult;
import com.fensazo.android.child.bean.ThirdEvent;
import com.fensazo.android.child.bean.UserInfoResult;
import com.fensazo.android.child.injector.component.ActivityComponent;
import com.fensazo.android.child.injector.component.DaggerActivityComponent;
import com.fensazo.android.child.injector.provider.ActivityModule;
import com.fensazo.android.child.prefs.AppPrefs;
import com.fensazo.android.child.prefs.UserPrefs;
import com.fensazo.android.child.ui.BaseActivity;
import com.fensazo.android.child.ui.app.presenter.StudentPresenter;
import com.fensazo.android.child.ui.app.presenter.UserPresenter;
import com.fensazo.android.child.util.ActivityStack;
import com.fensazo.android.child.util.ChannelUtils;
import com.fensazo.android.child.util.Navigator;
import com.fensazo.android.child.view.AutoEditTextView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The launcher. Started from the launcher, the first start goes to the intro pages, and a stored
 * login that is still valid goes to the main screen. Otherwise this is the welcome screen: a
 * phone number gets a login code (an unknown number is registered by the code login), with links
 * to password login, WeChat login and the service agreement.
 */
public class LoginWelcomeActivity extends BaseActivity {
    private AutoEditTextView mAetPhone;
    private Button mBtnGetCode;

    private UserPresenter loginPresenter;
    private StudentPresenter studentPresenter;
    private IWXAPI wxApi;
    /**
     * Set when this screen sends the WeChat auth request, so only the code for that request is
     * used.
     */
    private boolean waitingWxLogin;
    private String wxCode;
    /**
     * Time of the last agreement tap, used to ignore repeat taps within one second.
     */
    private long lastClickTime = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The routing is the launcher's: a screen that opens this one on purpose (back from the
        // baby profile, a logout) gets the welcome screen itself.
        boolean launcher = Intent.ACTION_MAIN.equals(getIntent().getAction());
        if (launcher && !AppPrefs.getInstance().containsKey(this, AppPrefs.KEY_WELCOME_START)) {
            AppPrefs.getInstance().saveValue(this, AppPrefs.KEY_WELCOME_START, true);
            Navigator.startGuide(this);
            finish();
            return;
        }
        // Same rule as the intro's last page: the login counts while its expiry is more than ten
        // minutes ahead of now.
        long expired = (long) UserPrefs.getInstance().getValue(this, UserPrefs.ACCESS_TOKEN_EXPIRED, 0L);
        if (launcher && expired - System.currentTimeMillis() > 10 * 60 * 1000L) {
            Navigator.startMain(this);
            finish();
            return;
        }
        setContentView(R.layout.activity_login_welcome);
        // A code login finishes the screens in ActivityStack, this one included.
        ActivityStack.add(this);
        registerRxBus();
        initInjector();
        initViews();
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        wxApi.registerApp("YOUR_WX_APP_ID");
    }

    private void initInjector() {
        ActivityComponent component = DaggerActivityComponent.builder()
                .activityModule(new ActivityModule(this))
                .build();
        loginPresenter = component.userPresenter();
        studentPresenter = component.getGuidePresenter();
    }

    private void initViews() {
        mAetPhone = findViewById(R.id.aet_phone);
        mBtnGetCode = findViewById(R.id.btn_get_code);
        TextView agreement = findViewById(R.id.tv_agreement);

        // The field shows the number with two spaces, "138 0000 0000", so 13 characters mean a
        // complete number.
        mAetPhone.getEditTextView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mBtnGetCode.setEnabled(mAetPhone.getText().length() == 13);
            }
        });
        String lastAccount = AppPrefs.getInstance().getValue(AppApplication.getAppContext(), AppPrefs.KEY_USER_NAME, "").toString();
        mAetPhone.setContent(ChannelUtils.formatPhone(lastAccount));
        mBtnGetCode.setEnabled(mAetPhone.getText().length() == 13);

        mBtnGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = mAetPhone.getText().replace(" ", "");
                if (!ChannelUtils.isPhoneNumber(phone)) {
                    showToast(R.string.toast_phone_format);
                    return;
                }
                loginPresenter.sendCode(phone, "4");
            }
        });
        findViewById(R.id.tv_password_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.startLogin(LoginWelcomeActivity.this, mAetPhone.getText());
            }
        });
        findViewById(R.id.iv_third).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginWithWeChat();
            }
        });

        String value = "登录即代表你已同意《用户服务协议》";
        int start = value.indexOf("《");
        SpannableStringBuilder text = new SpannableStringBuilder(value);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastClickTime > 1000) {
                    Navigator.startProtocol(LoginWelcomeActivity.this);
                    lastClickTime = currentTime;
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, start, value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), start, value.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreement.setText(text);
        agreement.setMovementMethod(LinkMovementMethod.getInstance());
        agreement.setHighlightColor(Color.TRANSPARENT);
    }

    private void loginWithWeChat() {
        if (!wxApi.isWXAppInstalled()) {
            showToast("您还未安装微信客户端");
            return;
        }
        showLoading();
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "diandi_wx_login";
        wxApi.sendReq(req);
        waitingWxLogin = true;
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onWxCode(ThirdEvent event) {
        if (waitingWxLogin) {
            waitingWxLogin = false;
            wxCode = event.getCode();
            loginPresenter.verifyIdentity(0, wxCode, "");
        }
    }

    @Override
    public void onEvent(Object event) {
        super.onEvent(event);
        if (event instanceof UserInfoResult) {
            // WeChat login went through; the students decide the next screen.
            studentPresenter.loadStudents(false);
        } else if (event instanceof StudentResult) {
            if (((StudentResult) event).getData().size() > 0) {
                showToast("登录成功");
                Navigator.startMain(this);
            } else {
                Navigator.startAddBaby(this);
            }
            finish();
        } else if (event instanceof NetworkResult) {
            if (((NetworkResult) event).getCode() == 20201) {
                // This WeChat account has no phone yet: bind one.
                Navigator.startLoginInfo(this, 2, wxCode);
            } else {
                // The code was sent.
                Navigator.startGetCode(this, 0, mAetPhone.getText());
            }
        }
    }

    /**
     * The password login screen hands back the phone typed there.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && !TextUtils.isEmpty(data.getStringExtra("key_phone"))) {
            mAetPhone.setContent(data.getStringExtra("key_phone"));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Opening WeChat stops this screen, so the indicator shown for it is hidden here.
        hideLoading();
    }

    @Override
    protected void onDestroy() {
        if (loginPresenter != null) {
            loginPresenter.dispose();
            studentPresenter.dispose();
            unregisterRxBus();
            ActivityStack.activities.remove(this);
        }
        super.onDestroy();
    }
}
