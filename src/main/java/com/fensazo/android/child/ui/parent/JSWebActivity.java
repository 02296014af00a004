/*
 * Shows a web page in MyWebView and lets the page talk to the app. onCreate sets up the view and
 * passes the intent extra key_title to loadUrl, which loads it and, only once, registers a
 * handleEvent handler. That handler moves messages to the main thread and dispatches them by
 * numeric code: 0 sends the user's token, id, name and avatar back to the page, 2 raises a
 * login-expired error, and 3 opens a photo picker. Picked photos return through onActivityResult
 * to whichever file-chooser callback the page left pending. showCustomView and hideCustomView swap
 * the page's full-screen view in and out in landscape.
 */
package com.fensazo.android.child.ui.parent;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.c.a.c;
import com.c.a.e;
import com.c.a.g;
import com.c.a.n;
import com.fensazo.android.child.R;
import com.fensazo.android.child.bean.resource.H5MemberData;
import com.fensazo.android.child.error.CustomException;
import com.fensazo.android.child.ui.BaseActivity;
import com.fensazo.android.child.ui.app.account.OssUploader;
import com.fensazo.android.child.util.JsonUtils;
import com.fensazo.android.child.prefs.UserPrefs;
import com.fensazo.android.child.view.MyWebView;
import com.fensazo.commonlib.view.HeaderView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class JSWebActivity extends BaseActivity {

    @BindView(R.id.headerView)
    HeaderView mHeaderView;
    @BindView(R.id.webView)
    MyWebView mWebView;
    @BindView(R.id.layout_content)
    RelativeLayout mLayout;
    /**
     * Pending file-chooser callbacks from the page, one for a single URI and one for an array.
     * Each is answered once, in onActivityResult or when a newer request replaces it, and then
     * cleared.
     */
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageArray;
    /**
     * Non-null while a full-screen view from the page is shown; showCustomView uses it to refuse a
     * second one.
     */
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private final int requestCode = 11;
    private boolean isFullscreen = false;
    /**
     * Set inside the registration callback in loadUrl and null until that callback runs, so
     * sendMemberInfo returns early before then and after onDestroy.
     */
    private g jsBridge;
    /**
     * Guards the registration in loadUrl so that repeated loads register only once.
     */
    private boolean bridgeRegistered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_js_web);
        ButterKnife.bind(this);

        initWebView();
        // The string extra stored under key_title is what gets loaded as the URL.
        loadUrl(this.getIntent().getStringExtra("key_title"));
    }

    @OnClick(R.id.layout_header_back)
    void backPressed(){
        onBackPressed();
    }

    private void initWebView() {
        mWebView.setClickable(true);
        mWebView.setLongClickable(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setUseWideViewPort(true);
        mWebView.setSupportZoom(false);
        mWebView.setBuiltInZoomControls(true);
        mWebView.setJavaScriptEnabled(true);
        mWebView.loadImages();
        // Pages are fetched without the cache every time.
        mWebView.setCacheMode(WebSettings.LOAD_NO_CACHE);

        mWebView.setMyWebViewListener(new MyWebView.WebViewListener() {
            @Override
            public void onLoadComplete() {
                Log.w(TAG, "onLoadSuccess ");
            }

            @Override
            public void onTitleChanged(String title) {
                mHeaderView.setTitle(title);
            }
        });
        mWebView.setCustomViewListener(new MyWebView.CustomViewListener() {
            @Override
            public void onOpenFile(ValueCallback<Uri> uploadFile) {
                // A new chooser request first answers the older one with null, so the page is not
                // left waiting on a callback that is about to be overwritten.
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }

                uploadMessage = uploadFile;

            }

            @Override
            public void onShowFileChooser2(ValueCallback<Uri[]> valueCallback) {
                // The multi-file callback follows the same rule.
                if (uploadMessageArray != null) {
                    uploadMessageArray.onReceiveValue(null);
                    uploadMessageArray = null;
                }

                uploadMessageArray = valueCallback;
            }

            @Override
            public void onShowCustomView2(View view, WebChromeClient.CustomViewCallback callback) {
                showCustomView(view, callback);
            }

            @Override
            public void onHideCustomView2() {
                hideCustomView();
            }
        });
    }


    public void loadUrl(String url) {
        mWebView.loadUrl(url);
        //注册bridge
        if (!bridgeRegistered) {
            bridgeRegistered = true;
            e.a(this, mWebView.getWebView(), new n() {
                @Override
                public void a(g bridge) {
                    Log.w(TAG, "event Register ");
                    jsBridge = bridge;
                    registerHandlers(bridge);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // The web view is stopped and destroyed before super.onDestroy runs; clearing jsBridge
        // turns any later sendMemberInfo into a no-op.
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.destroy();
        }
        if (jsBridge != null) {
            jsBridge.f();
            jsBridge = null;
        }
        OssUploader.clearCache();
        super.onDestroy();
    }

    private void registerHandlers(g jsBridge) {
        jsBridge.a("handleEvent", new c() {
            @Override
            public void a(String eventName, Object param) {
                // Only map payloads are handled; any other payload is dropped silently. observeOn
                // moves the handling to the main thread, because dispatching touches views and
                // starts activities.
                if (param instanceof HashMap) {
                    Observable.just((HashMap) param)
                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new rx.functions.Action1<HashMap>() {
                                @Override
                                public void call(HashMap map) {
                                    handleJsMessage(map);
                                }
                            });
                }
            }
        });
    }


    //处理js 发送来的消息
    private void handleJsMessage(HashMap map) {
        try {
            // The code is expected as a string. For example, {code: "3", data: {max: 9}} opens the
            // picker for up to 9 photos. A missing or non-numeric code, or a data map without an
            // Integer max, throws here and is only logged.
            String msg = (String) map.get("message");
            String code = (String) map.get("code");
            Object data = (Object) map.get("data");
            dispatchJsCode(Integer.parseInt(code), data);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, e.getMessage());
        }
    }

    /**
     * 处理js的码
     */
    void dispatchJsCode(int code, Object data) {
        Log.w(TAG, " receiveJs " + code);
        // Codes other than 0, 2 and 3 are ignored.
        switch (code) {
            case 0:
                sendMemberInfo();
                break;
            case 2:
                // Hands a CustomException with code 40106 and a message asking the user to log in
                // again to BaseActivity's handleError.
                handleError(new CustomException(40106, "登录失效，请重新登录"));
                break;
            case 3:
                int max = (int) ((Map) data).get("max");
                openPhotoPicker(max);
                break;
            default:
                break;
        }
    }

    private void openPhotoPicker(int max) {
        // Camera and preview are turned off, so the user can only pick up to max photos from the
        // gallery; their paths come back in onActivityResult under SELECTED_PHOTOS.
        me.iwf.photopicker.PhotoPicker.builder()
                .setPhotoCount(max)                         // 最多选择
                .setShowCamera(false)
                .setPreviewEnabled(false)
                .start(this);
    }

    //发送用户信息
    private void sendMemberInfo() {
        // Nothing is sent before the registration callback has stored the bridge.
        if (jsBridge == null) {
            return;
        }
        String token = UserPrefs.getInstance().getToken();
        int uid = UserPrefs.getInstance().getUserId();
        String userName = UserPrefs.getInstance().getUserName();
        String avartar = UserPrefs.getInstance().getAvatar();
        H5MemberData memberInfo = new H5MemberData();
        memberInfo.setAuthorization(token);
        memberInfo.setId(uid);
        memberInfo.setAuthorization(token);
        memberInfo.setAvatar(avartar);
        memberInfo.setName(userName);
        // The reply holds code 0, the message initMemberInfo and the member fields as data. It is
        // converted to JSON and passed to jsBridge.b with the event name appCallJsEvent.
        Map map = new HashMap();
        map.put("code",0);
        map.put("message","initMemberInfo");
        map.put("data",memberInfo);
        jsBridge.b("appCallJsEvent", JsonUtils.toJson2(map));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every result is handled here whatever its request code. With RESULT_OK and
        // SELECTED_PHOTOS, each path is replaced by OssUploader's cached copy, or kept as it is
        // when that throws. For example, three picked photos give a three-element URI array for
        // the multi-file callback, while the single-file callback gets only the first.
        ArrayList<String> files = new ArrayList<String>();
        if (resultCode == RESULT_OK) {
            if (intent != null && intent.hasExtra("SELECTED_PHOTOS")) {
                files = intent.getStringArrayListExtra("SELECTED_PHOTOS");
                Uri[] uris = new Uri[files.size()];

                List<File> file = new ArrayList<>();
                for (int i=0;i<files.size();i++){
                    File f = null;
                    try {
                        f = OssUploader.getCachedFile(files.get(i));
                    } catch (IOException pE) {
                        pE.printStackTrace();
                        f = new File(files.get(i));
                    }
                    file.add(f);
                    uris[i] = Uri.fromFile(f);
                }
                if (uploadMessageArray != null) {
                    uploadMessageArray.onReceiveValue(uris);
                    uploadMessageArray = null;
                }
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(uris[0]);
                    uploadMessage = null;
                }
            }
        } else {
            // A cancelled or failed result answers both callbacks with null, which lets the page's
            // chooser finish.
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }

            if (uploadMessageArray != null) {
                uploadMessageArray.onReceiveValue(null);
                uploadMessageArray = null;
            }
        }
    }

    /**
     * 打开自定义视频播放页面
     */
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        Log.w("test", " 显示view");
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            // A second full-screen request is refused at once by telling its callback that the
            // view is hidden.
            callback.onCustomViewHidden();
            return;
        }
        // 1.真正的全屏
        isFullscreen = true;

        // 2.添加自定义视图
        customView = view;
        // Added at index 0 of the content layout; the header and web view are then hidden so the
        // view fills the screen in landscape.
        mLayout.addView(customView, 0);

        // 3.隐藏其他界面
        mHeaderView.setVisibility(View.GONE);

        // Kept so that hideCustomView can notify the page when full screen ends.
        customViewCallback = callback;

        // 4.隐藏webview
        mWebView.setVisibility(View.GONE);

        // 5.设置横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }


    /**
     * 隐藏自定义视图
     */
    public void hideCustomView() {
        Log.w("test", " 隐藏view");
        // Undoes showCustomView: the web view and header are shown again, the custom view is
        // removed, the page is told through the saved callback, and portrait is restored.
        mWebView.setVisibility(View.VISIBLE);
        if (customView != null) {
            customView.setVisibility(View.GONE);
            mLayout.removeView(customView);
        }
        isFullscreen = false;
        mHeaderView.setVisibility(View.VISIBLE);
        customViewCallback.onCustomViewHidden();
        customView = null;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
