/*
 * Wraps a WebView from an inflated layout with a progress panel and an error panel, and switches
 * between them from the chrome and page clients. loadUrl hands the URL to the main thread.
 * onPageStarted starts a 45 second timer, which onPageFinished cancels. Any error path calls
 * showError, which hides the web content until the error panel is tapped to reload. When progress
 * first reaches 100, the scroll offset saved for that URL is restored, and later scrolls are
 * recorded per URL. Callers set listeners for title, completion, full-screen views and file
 * choosing, and call destroy when done, which clears the web view reference.
 */
package com.fensazo.android.child.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fensazo.android.child.AppApplication;
import com.fensazo.android.child.R;
import com.fensazo.android.child.injector.provider.AppModule;
import com.fensazo.android.child.util.ChannelUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class MyWebView extends RelativeLayout {

    private final String TAG = MyWebView.class.getSimpleName();
    private Context context;
    private CustonWebView webView;
    private LinearLayout progressLayout;
    private LinearLayout errorLayout;
    /**
     * Set by showError and cleared only by a tap on the error panel; onPageStarted reads it to
     * decide whether the page or the error panel is shown.
     */
    private boolean hasError = false;

    // 页面url 与其滚动位置的对应关系
    private Map<String, Integer> scrollPositions = new HashMap<>();

    /**
     * When false, progress below 100 never reveals the progress panel, though reaching 100 still
     * hides it.
     */
    private boolean showProgress = true;

    public MyWebView(Context context) {
        super(context);
        initView(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflated with no parent and then added as this layout's only direct child.
        View view = RelativeLayout.inflate(this.context, R.layout.view_webview, null);

        addView(view);


        // The view with id webview_content in view_webview must be a CustonWebView, or this cast
        // throws.
        webView = (CustonWebView) view.findViewById(R.id.webview_content);
        Log.e(TAG, "------------ oncreate  " + webView);

        WebSettings settings = webView.getSettings();

        //跟js交互
        settings.setAllowFileAccess(true);
        settings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                if (customViewListener != null) {
                    customViewListener.onShowCustomView2(view, callback);
                }
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                if (customViewListener != null) {
                    customViewListener.onHideCustomView2();
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (webViewListener != null) {
                    webViewListener.onTitleChanged(title);
                }
                // Before Android M, a page whose title contains 404, 500 or Error counts as
                // failed; for example, a title of "Error 500" shows the error panel and stops the
                // timeout. From M on, the title is only passed to the listener.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    if (title.contains("404") || title.contains("500") || title.contains("Error")) {
                        showError();
                        cancelTimeout();
                    }
                }
            }

            public void openFile(ValueCallback<Uri> uploadMsg,String acceptType, String capture) {
                if (customViewListener != null) {
                    customViewListener.onOpenFile(uploadMsg);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

                if (customViewListener != null) {
                    customViewListener.onShowFileChooser2(filePathCallback);
                }

                // Returning true claims the chooser request even when no listener is set, so the
                // WebView waits for filePathCallback to be answered.
                return true;
            }

            @Override
            public void onReceivedIcon(WebView webView, Bitmap bitmap) {
                super.onReceivedIcon(webView, bitmap);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Denies location access for the origin; the third argument false means the answer
                // is not retained for later requests.
                callback.invoke(origin, false, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                try {
                    Log.d(TAG, newProgress + "  " + progress);
                    // Completion is acted on only when progress moves into 100 from another value,
                    // so repeated 100 callbacks run it once; for example, 30, 80, 100, 100
                    // triggers it on the first 100 only.
                    if (newProgress == 100) {
                        if (progress != 100) {
                            progressLayout.setVisibility(View.GONE);
                            if (webViewListener != null) {
                                webViewListener.onLoadComplete();
                            }
                            //完成加载后，根据页面url 如果有位置，取出滚动到相应位置
                            if (scrollPositions.containsKey(webView.getUrl())) {
                                final int yPosition = scrollPositions.get(webView.getUrl());
                                Log.w(TAG, "网页" + webView.getUrl() + " 位置" + yPosition);
                                // The restore waits 30 ms and runs on the main thread; offsets of
                                // 0 or less are skipped, as is the case where destroy has already
                                // cleared webView.
                                Observable.just(yPosition)
                                        .delay(30, TimeUnit.MILLISECONDS)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Consumer<Integer>() {
                                            @Override
                                            public void accept(Integer n) throws Exception {
                                                if (webView != null && n > 0) {
                                                    webView.scrollTo(0, n);
                                                }
                                            }
                                        });
                            }

                        }

                    } else {
                        if (showProgress) {
                            progressLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    // Stored after every callback, including 100, so the scroll listener below
                    // records offsets only once the page has finished loading.
                    progress = newProgress;
                } catch (Exception e) {
                    showError();
                    cancelTimeout();
                    e.printStackTrace();
                }

            }
        });

        // Turns on remote debugging of web contents, which applies to every WebView in the
        // process. This happens only on KitKat and later, and only when ChannelUtils.isDebug or
        // AppModule.isDevelop is true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (ChannelUtils.isDebug() || AppModule.isDevelop(AppApplication.getAppContext()))) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // The client is installed before errorLayout and progressLayout are looked up. Its
        // callbacks fire only once a load starts after construction, by which time both are set.
        setupWebViewClient();
        errorLayout = view.findViewById(R.id.layout_error);
        progressLayout = view.findViewById(R.id.layout_progress);
        errorLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cleared before reloading, so onPageStarted shows the web content instead of the
                // error panel again.
                hasError = false;
                webView.reload();
            }
        });

        // 加载完成后记录当前页面的滚动位置
        webView.setOnScrollChangeListener(new CustonWebView.OnScrollChangeListener() {
            @Override
            public void onWebScrolled(int l, int t, int oldl, int oldt) {
                // Offsets are saved only while the last reported progress is 100, so scrolling
                // during a load does not overwrite the stored value. The key is the current URL,
                // so each page keeps its own latest offset.
                if(progress==100) {
                    Log.w(TAG,webView.getUrl() +" save " +t);
                    scrollPositions.put(webView.getUrl(), t);
                }
            }
        });
    }


    public WebView getWebView() {
        return webView;
    }

    /**
     * Does not change this layout's own flag. Instead it installs a long-click listener on the
     * inner web view: when enable is false the listener consumes the long press, and when true the
     * web view handles it as usual.
     */
    @Override
    public void setLongClickable(final boolean enable) {
        webView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return !enable;
            }
        });
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean enable) {
        webView.setVerticalScrollBarEnabled(enable);
    }

    @Override
    public void setHorizontalScrollBarEnabled(boolean enable) {
        webView.setHorizontalScrollBarEnabled(enable);
    }

    public void setUseWideViewPort(boolean useWideViewPort) {
        webView.getSettings().setUseWideViewPort(useWideViewPort);
    }

    public void setSupportZoom(boolean supportZoom) {
        webView.getSettings().setSupportZoom(supportZoom);
    }

    public void setBuiltInZoomControls(boolean buildInZoomControls) {
        webView.getSettings().setBuiltInZoomControls(buildInZoomControls);
    }

    public void setJavaScriptEnabled(boolean enable) {
        webView.getSettings().setJavaScriptEnabled(enable);
    }

    /**
     * Clears network image blocking on the inner web view's settings.
     */
    public void loadImages() {
        webView.getSettings().setBlockNetworkImage(false);
    }

    public void setCacheMode(int cacheMode) {
        webView.getSettings().setCacheMode(cacheMode);
    }

    /**
     * The URL is handed to the main thread through RxJava, so callers on any thread can load. The
     * load runs asynchronously, after this method returns.
     */
    public void loadUrl(String url) {

        Observable.just(url).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String url) throws Exception {
                Log.w(TAG, "load url " + url);
                webView.loadUrl(url);
            }
        });

    }

    public void reload() {
        webView.reload();
    }

    /**
     * The null check covers calls made after destroy has cleared webView.
     */
    public void stopLoading() {
        if (webView != null) {
            webView.stopLoading();
        }
    }

    /**
     * Leaves only the error panel visible. errorLayout is found in initView before any load can
     * start, so it is present whenever the clients call this.
     */
    private void showError() {
        hasError = true;
        if (progressLayout != null) {
            progressLayout.setVisibility(GONE);
        }
        if (webView != null) {
            webView.setVisibility(GONE);
        }
        errorLayout.setVisibility(VISIBLE);
    }


    /**
     * Last progress value from the chrome client. It starts at 0 and is compared with each new
     * value to detect the first 100.
     */
    private int progress;

    private void setupWebViewClient() {
        webView.setWebViewClient(new WebViewClient() {

            // Requests whose last path segment starts with this prefix are served from the app
            // assets instead of the network.
            private static final String PREFIX = "pweview-";

            //加载本地指定的js/css！
            private WebResourceResponse loadAsset(String url) {

                // Only names ending in .js or .css are served, each opened from the assets root
                // with its MIME type and UTF-8. Any other name, or an asset that cannot be opened,
                // gives null, and the WebView then fetches the request normally.
                try {
                    if (url.endsWith(".js")) {
                        return new WebResourceResponse("application/x-javascript", "utf-8", context.getAssets().open(url));
                    } else if (url.endsWith(".css")) {
                        return new WebResourceResponse("text/css", "utf-8", context.getAssets().open(url));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                Log.w(TAG, "sslerror " + view.getUrl());
                // The load is cancelled on any certificate error rather than allowed to proceed.
                handler.cancel();
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    // For a URL ending in '/', f is empty and the request goes to the network.
                    String f = url.substring(url.lastIndexOf("/") + 1);
                    if (!TextUtils.isEmpty(f) && f.startsWith(PREFIX)) {
                        return loadAsset(f);
                    }

                }
                return super.shouldInterceptRequest(view, url);

            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    String url = request.getUrl().toString();

                    String f = url.substring(url.lastIndexOf("/") + 1);
                    if (!TextUtils.isEmpty(f) && f.startsWith(PREFIX)) {
                        return loadAsset(f);
                    }
                }
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only defers to the platform default, which passes main-frame failures on to the
                // older overload below.
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Shows the error panel and stops the pending timeout, whatever the error code.
                showError();
                cancelTimeout();
                Log.e(TAG, "errorCode" + errorCode + " " + description);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // hasError carries over between loads, so a page started after a failure keeps the
                // error panel up until the panel is tapped.
                if (webView != null) {
                    if (!hasError) {
                        errorLayout.setVisibility(GONE);
                        webView.setVisibility(VISIBLE);
                    } else {
                        errorLayout.setVisibility(VISIBLE);
                        webView.setVisibility(GONE);
                    }
                }

                super.onPageStarted(view, url, favicon);
                pageLoading = true;
                // Any earlier timer is disposed first, so only the newest page start can time out.
                cancelTimeout();
                //45s 的超时时间
                timeoutDisposable = Observable.timer(45L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Reached 45 seconds after the start if onPageFinished has not cancelled
                        // the timer; the error panel is shown while the web view itself keeps
                        // loading.
                        if (pageLoading) {
                            showError();
                        }
                    }
                });
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.d(TAG, "onPageFinished+++++++++++++++++++++++++");
                cancelTimeout();
                pageLoading = false;
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load every navigated link itself, inside this
                // view.
                return false;
            }
        });
    }

    /**
     * Afterwards webView is null, so methods that read it without a null check, such as loadUrl or
     * the settings setters, must not be called.
     */
    public void destroy() {

        if (webView != null) {
            webView.destroy();
            webView = null;
            Log.e(TAG, " ondeStroy " + webView);
        }
        cancelTimeout();
        context = null;
    }

    private boolean pageLoading;
    private Disposable timeoutDisposable;

    /**
     * Disposes a live timer and clears the reference; with no timer it does nothing, so repeated
     * calls are harmless.
     */
    private void cancelTimeout() {
        if (timeoutDisposable != null) {
            if (!timeoutDisposable.isDisposed()) {
                timeoutDisposable.dispose();
            }
            timeoutDisposable = null;
        }
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    /**
     * Optional; while null, title and completion events are dropped.
     */
    WebViewListener webViewListener;

    public void setMyWebViewListener(WebViewListener webViewListener) {
        this.webViewListener = webViewListener;
    }

    public interface WebViewListener {
        void onTitleChanged(String title);

        void onLoadComplete();
    }

    /**
     * Optional; while null, full-screen and file-chooser events are dropped, though
     * onShowFileChooser still returns true.
     */
    CustomViewListener customViewListener;

    public void setCustomViewListener(CustomViewListener customViewListener) {
        this.customViewListener = customViewListener;
    }

    public interface CustomViewListener {
        void   onShowCustomView2(View view, WebChromeClient.CustomViewCallback callback);

        void onHideCustomView2();

        void onOpenFile(ValueCallback<Uri> uploadMsg);

        void onShowFileChooser2(ValueCallback<Uri[]> filePathCallback);
    }

}
