/*
 * Activity that receives WeChat Open SDK callbacks. onCreate registers with RxBus, creates the API
 * object and hands it the launching intent, which calls back onReq or onResp on this activity. On
 * a successful login, the authorization code is wrapped in a ThirdEvent and posted on RxBus. Every
 * response closes the activity, and onDestroy drops the RxBus registration.
 */
package com.fensazo.android.child.wxapi;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.fensazo.android.child.bean.ThirdEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    private IWXAPI wxApi;
    /**
     * Compared with resp.getType() to pick out login responses; the cast to SendAuth.Resp assumes
     * that a match means this type.
     */
    private static final int TYPE_AUTH = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.hwangjr.rxbus.RxBus.get().register(this);
        initWxApi();
        wxApi.handleIntent(getIntent(), this);
    }

    private void initWxApi() {
        wxApi = WXAPIFactory.createWXAPI(this, WECHAT_APP_ID, false);
        wxApi.registerApp(WECHAT_APP_ID);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        Log.i("test", "错误码 : " + resp.errCode);
        switch (resp.errCode) {
            //发送成功
            case BaseResp.ErrCode.ERR_OK:
                if (TYPE_AUTH == resp.getType()) {
                    String code = ((SendAuth.Resp) resp).code;
                    Log.i("test", "code = " + code);
                    ThirdEvent event = new ThirdEvent(code);
                    com.hwangjr.rxbus.RxBus.get().post(event);
                }
                break;
            //发送取消
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // Cancelled and denied logins are only logged and no event is posted, so RxBus
                // subscribers hear nothing in these cases.
                if (TYPE_AUTH == resp.getType()) {
                    Log.i("test", "登录失败");
                }
                break;
            //发送被拒绝
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                if (TYPE_AUTH == resp.getType()) {
                    Log.i("test", "登录失败");
                }
                break;
            //发送失败
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                break;
            //不支持错误
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                break;
            default:
                //未知错误
                break;
        }
        // Runs for every error code, so the activity closes as soon as one response is handled.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        com.hwangjr.rxbus.RxBus.get().unregister(this);
    }
}
