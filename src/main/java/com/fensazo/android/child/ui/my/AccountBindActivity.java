/*
 * Lets the user bind or unbind a WeChat account. onCreate binds views, builds the presenter and
 * asks it for the current binding, registers for bus events and sets up the WeChat API. Results
 * come back through onEvent and update the row text, its color and the bound flag, and that flag
 * decides whether a tap starts authorization or asks to unbind. Authorization is a round trip:
 * startWechatAuth sets pendingAuth, the code arrives through changeNet, and only then is
 * checkStatus called; if the account is already in use elsewhere, the stored authCode is reused to
 * re-bind.
 */
package com.fensazo.android.child.ui.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.fensazo.android.child.R;
import com.fensazo.android.child.bean.AuthreferInfoResult;
import com.fensazo.android.child.bean.ThirdEvent;
import com.fensazo.android.child.bean.UserInfoResult;
import com.fensazo.android.child.injector.component.DaggerActivityComponent;
import com.fensazo.android.child.injector.provider.ActivityModule;
import com.fensazo.android.child.ui.BaseActivity;
import com.fensazo.android.child.ui.app.presenter.UserPresenter;
import com.fensazo.android.child.view.ConfirmDialog;
import com.fensazo.android.child.view.MyItemView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AccountBindActivity extends BaseActivity {

    @BindView(R.id.item_bind_wx)
    MyItemView mItemBindWx;

    private IWXAPI wxApi;
    private UserPresenter presenter;

    /**
     * Set once an auth request is sent and cleared when its code is submitted, so a code event
     * with no request in flight is stored but not sent.
     */
    private boolean pendingAuth;
    /**
     * Last code received from the bus, kept for the re-bind confirmation in onEvent.
     */
    private String authCode;
    /**
     * Mirrors the row's shown state; stays false until a result in onEvent sets it.
     */
    private boolean bound = false;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_bind);
        ButterKnife.bind(this);

        initPresenter();
        registerRxBus();

        registerWechat();
    }

    private void initPresenter() {
        presenter = DaggerActivityComponent.builder()
                .activityModule(new ActivityModule(this))
                .build().userPresenter();
        // The binding state this requests comes back later through onEvent as an
        // AuthreferInfoResult.
        presenter.loadAuthRefer();
    }


    @OnClick({R.id.layout_header_back, R.id.item_bind_wx})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_header_back:
                finish();
                break;

            case R.id.item_bind_wx:
                // An unbound row starts authorization; a bound row asks for confirmation first.
                if (!bound) {
                    startWechatAuth();
                } else {
                    new ConfirmDialog.Builder(this)
                            .setTitleAndContent("温馨提示", "确定解绑微信？")
                            .setCallback(new ConfirmDialog.ConfirmDialogListener() {
                                @Override
                                public void onConfirm() {
                                    // Only confirm acts; cancel leaves the binding unchanged.
                                    presenter.loadDetail(0);
                                }

                                @Override
                                public void onCancel() {
                                }
                            })
                            .show();
                }
                break;
        }
    }

    public void startWechatAuth() {
        // Checked before showLoading, so the early return leaves no spinner on screen.
        if (!wxApi.isWXAppInstalled()) {
            showToast("您还未安装微信客户端");
            return;
        }

        // onStop is the only place in this class that hides this loading indicator.
        showLoading();
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "diandi_wx_login";
        wxApi.sendReq(req);
        // Set only after sendReq, so changeNet submits just the code for a request that was
        // actually sent.
        pendingAuth = true;
    }

    @Override
    public void onEvent(Object event) {
        super.onEvent(event);
        if (event instanceof AuthreferInfoResult) {
            AuthreferInfoResult result = (AuthreferInfoResult) event;
            String wxName = result.getData().getWxName();
            // TextUtils.isEmpty is true for both null and "", so either one counts as not bound.
            if (!TextUtils.isEmpty(wxName)) {
                mItemBindWx.setTextContent("已绑定");
                mItemBindWx.setContentColor(this, R.color.blue_dark);
                bound = true;
            } else {
                mItemBindWx.setTextContent("未绑定");
                mItemBindWx.setContentColor(this, R.color.text_light);
                bound = false;
            }
        } else if (event instanceof UserInfoResult) {
            UserInfoResult result = (UserInfoResult) event;
            // Any code other than 20202 is treated as a successful bind; 20202 opens a
            // confirmation built from the phone number in the result data instead.
            if (result.getCode() != 20202) {
                showToast("绑定成功");
                mItemBindWx.setTextContent("已绑定");
                mItemBindWx.setContentColor(this, R.color.blue_dark);
                bound = true;
            } else {
                String fmt = "微信已绑定账号%s，确定是否改绑至当前账号上？";
                // The phone from the result data fills the single %s in the message.
                String msg = String.format(fmt, result.getData().getPhone());
                new ConfirmDialog.Builder(this)
                        .setTitleAndContent("温馨提示", msg)
                        .setCallback(new ConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onConfirm() {
                                // Resends the stored authCode; the only difference from the call
                                // in changeNet is the last argument, true here and false there.
                                presenter.checkStatus(0, authCode, "", true);
                            }

                            @Override
                            public void onCancel() {
                            }
                        })
                        .show();
            }
        } else {
            // Any event that is neither result type is treated as a finished unbind.
            showToast("已解绑");
            bound = false;
            mItemBindWx.setTextContent("未绑定");
            mItemBindWx.setContentColor(this, R.color.text_light);
        }
    }

    private void registerWechat() {
        // The same app id goes to createWXAPI and registerApp; the false argument turns off the
        // SDK's signature check.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void changeNet(ThirdEvent event) {
        authCode = event.getCode();
        if (pendingAuth) {
            presenter.checkStatus(0, authCode, "", false);
            // Cleared after the call so a repeated event does not submit the code again.
            pendingAuth = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        hideLoading();
    }

}
