/*
 * Gives every screen a shared loading dialog, one error handler, status-bar styling and optional
 * bus registration. Failures reported through onError hide the dialog and are sorted by
 * getErrorType into business, network or unknown before a toast is shown. isStarted, kept by
 * onStart and onStop, stops network and unknown-error toasts while the activity is not visible,
 * but business errors still show and may log out. Subclasses choose when to call registerRxBus and
 * must pair it with unregisterRxBus, since this class never calls it itself.
 */
package com.fensazo.android.child.ui;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.WindowManager;

import com.hwangjr.rxbus.RxBus;
import com.fensazo.android.child.AppApplication;
import com.fensazo.android.child.R;
import com.fensazo.android.child.error.CustomException;
import com.fensazo.android.child.util.Navigator;
import com.fensazo.android.child.util.ChannelUtils;
import com.fensazo.android.child.util.StatusBarUtils;
import com.fensazo.android.child.util.CustomToast;
import com.fensazo.android.child.util.statusbar.StatusBarMode;
import com.fensazo.commonlib.utils.ScreenAdapter;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;

public class BaseActivity extends AppCompatActivity implements BaseView {

    /**
     * Runtime class name, so each subclass gets its own tag.
     */
    protected final String TAG = getClass().getSimpleName();
    private com.fensazo.commonlib.view.LoadingDialog progressDialog;
    private boolean isRxBusRegistered;
    private boolean isStarted;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before a subclass inflates its layout, provided the subclass calls
        // super.onCreate first.
        ScreenAdapter.adaptWidth(this, false);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // fall back to a light status bar colour when the light mode could not be applied
        if (!StatusBarMode.trySetLightStatusBar(this) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.light_status_bg));
        }
    }

    /**
     * Subclasses call this to draw under the status bar; from API 28, short-edges mode also lets
     * content extend into the display cutout.
     */
    protected void adaptNotch() {
        StatusBarUtils.setTranslucentStatusBar(this);
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
    }

    @Override
    public void showLoading() {
        showLoading(R.string.com_label_loading);
    }

    @Override
    public void showLoading(@StringRes int message) {
        // The dialog is built once and reused; later calls only change its message.
        if (progressDialog == null) {
            synchronized (this) {
                if (progressDialog == null) {
                    progressDialog = new com.fensazo.commonlib.view.LoadingDialog(
                            this, getString(message));
                }
            }
        } else {
            progressDialog.setMessage(getString(message));
        }
        progressDialog.show();
    }


    @Override
    public void hideLoading() {
        // Does nothing when no dialog exists yet or it is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    @Override
    public void handleError(Throwable e) {
        hideLoading();
        e.printStackTrace();
        // The stack trace is still printed, but a finishing activity shows no toast and triggers
        // no logout.
        if (isFinishing()) return;
        switch (getErrorType(e)) {
            case BaseView.TYPE_BUSINESS:
                // The cast holds because getErrorType returns TYPE_BUSINESS only for
                // CustomException.
                final CustomException ce = (CustomException) e;
                // this error code forces a logout
                if (ce.getCode() == 40106) {
                    Navigator.logout((Context) this);
                }
                if (!TextUtils.isEmpty(e.getMessage())) {
                    showToast(e.getMessage());
                }
                break;
            case BaseView.TYPE_NETWORK:
                // isStarted is false between onStop and the next onStart, so a request failing in
                // the background produces no toast.
                if (isStarted) {
                    // Picks one message for a failure while connected, such as a timeout, and
                    // another for no connection at all.
                    if (ChannelUtils.isNetworkConnected(AppApplication.getAppContext())) {
                        showToast(R.string.toast_network_error);
                    } else {
                        showToast(R.string.toast_network_not);
                    }
                }
                break;
            case BaseView.TYPE_UNKNOWN:
                if (isStarted) {
                    showToast(R.string.toast_unknown_error);
                }
            default:
                break;
        }
    }

    @Override
    public void onEvent(Object event) {

    }


    @Override
    protected void onStop() {
        isStarted = false;
        super.onStop();
    }

    @Override
    protected void onStart() {
        isStarted = true;
        super.onStart();
    }

    protected int getErrorType(Throwable e) {
        // ConnectException and SocketTimeoutException are IOException subclasses and land in
        // TYPE_NETWORK either way; anything not listed here is TYPE_UNKNOWN.
        if (e instanceof CustomException) {
            return TYPE_BUSINESS;
        } else if (e instanceof ConnectException || e instanceof SocketTimeoutException ||
                e instanceof HttpException || e instanceof IOException) {
            return TYPE_NETWORK;
        }
        return TYPE_UNKNOWN;
    }


    @Override
    public void onError(Throwable e) {
        handleError(e);
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog from outliving its window.
        hideLoading();
        super.onDestroy();
    }

    protected void registerRxBus() {
        // The flag makes repeat calls harmless: a is called on the bus at most once until
        // unregisterRxBus clears the flag.
        if (!isRxBusRegistered) {
            synchronized (this) {
                if (!isRxBusRegistered) {
                    RxBus.get().register(this);
                    isRxBusRegistered = true;
                }
            }
        }
    }

    protected void unregisterRxBus() {
        // Does nothing unless registerRxBus ran; otherwise calls RxBus's unregister once and clears the flag so the
        // activity can register again.
        if (isRxBusRegistered) {
            synchronized (this) {
                if (isRxBusRegistered) {
                    RxBus.get().unregister(this);
                    isRxBusRegistered = false;
                }
            }
        }
    }

    protected void showToast(@StringRes int messageId) {
        showToast(getString(messageId));
    }

    /**
     * Every toast goes through CustomToast; the int overload only resolves the string resource
     * first.
     */
    protected void showToast(String message) {
        CustomToast.showToast(message);
    }
}
