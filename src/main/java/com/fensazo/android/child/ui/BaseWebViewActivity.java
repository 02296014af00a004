/*
 * Base screen that hosts a web view under a header bar, configures it on creation, and hands a
 * bridge object to subclasses once it is available. loadUrl loads a page, and on its first call
 * only it registers a callback that stores the bridge in jsBridge and passes it to
 * onJsBridgeReady. A back press first steps back through web history when that is enabled and
 * possible. Page titles reported by the web view are copied into the header.
 */
package com.fensazo.android.child.ui;

import android.os.Bundle;
import android.support.annotation.StringRes;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.c.a.e;
import com.c.a.g;
import com.c.a.n;
import com.fensazo.android.child.R;
import com.fensazo.android.child.view.MyWebView;
import com.fensazo.commonlib.view.HeaderView;
import com.vlonjatg.progressactivity.ProgressLinearLayout;

public class BaseWebViewActivity extends BaseActivity {
    @BindView(R.id.headerView)
    public HeaderView mHeaderView;
    @BindView(R.id.myWebView)
    MyWebView mWebView;

    @BindView(R.id.progressLayout)
    public ProgressLinearLayout mProgressLayout;

    /**
     * Set by the registration callback and null until then, which onDestroy checks before using
     * it.
     */
    protected g jsBridge;
    /**
     * Guards registration so that repeated loadUrl calls register the callback only once.
     */
    private boolean registered;
    /**
     * When false, back always uses the activity's default behaviour instead of web history.
     */
    private boolean backNavigationEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);
        initWebView();
    }

    public void loadUrl(final String url) {
        mWebView.loadUrl(url);

        if (!registered) {
            registered = true;
            e.a(this, mWebView.getWebView(), new n() {
                @Override
                public void a(g bridge) {
                    Log.w(TAG,"event Register ");
                    jsBridge = bridge;
                    onJsBridgeReady(bridge);
                }
            });
        }
    }

    public void setHeaderTitleRes(@StringRes int resId) {
        mHeaderView.setTitle(resId);
    }

    public void setHeaderTitle(String title) {
        mHeaderView.setTitle(title);
    }

    public void setHeaderVisible(boolean visible) {
        mHeaderView.setVisibility(visible? View.VISIBLE:View.GONE);
    }

    public MyWebView getMyWebView() {
        return mWebView;
    }

    @OnClick(R.id.layout_header_back)
    void backPressed() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Falls through to the default back handling when history navigation is disabled, the
        // inner web view is null, or there is no earlier page.
        if(backNavigationEnabled && mWebView.getWebView() != null && mWebView.getWebView().canGoBack()) {
            mWebView.getWebView().goBack();
        } else {
            super.onBackPressed();
        }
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
        // Pages are loaded without using the cache.
        mWebView.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.setMyWebViewListener(new MyWebView.WebViewListener() {
            @Override
            public void onLoadComplete() {
                Log.w(TAG, "onLoadSuccess ");
            }

            @Override
            public void onTitleChanged(String title) {
                // The header follows the page title on every change, overwriting any title set
                // earlier through setHeaderTitle.
                mHeaderView.setTitle(title);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The web view is stopped before it is destroyed; the bridge is released afterwards, before
        // the superclass teardown.
        if(mWebView != null) {
            mWebView.stopLoading();
            mWebView.destroy();
        }

        if(jsBridge != null) {
            jsBridge.f();
        }

        super.onDestroy();
    }

    /**
     * Hook for subclasses, called from the registration callback with the same bridge stored in
     * jsBridge; it is empty by default.
     */
    public void onJsBridgeReady(g jsBridge) {

    }

    public void setProgressVisible(boolean visible) {
        mWebView.setShowProgress(visible);
    }

    public void setBackNavigationEnabled(boolean enabled) {
        this.backNavigationEnabled = enabled;
    }
}
