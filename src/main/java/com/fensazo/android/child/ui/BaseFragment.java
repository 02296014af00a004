/*
 * Fragment counterpart of the activity base: it owns a lazily created loading dialog, sorts errors
 * into the same three types, shows toasts through CustomToast and tracks bus registration. Errors
 * arrive through onError and are dropped once the fragment has no activity or the activity is
 * finishing; otherwise they become a toast or, for one business code, a logout. Unlike the
 * activity, onDestroy leaves the bus itself, and error toasts do not depend on whether the
 * fragment is visible.
 */
package com.fensazo.android.child.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.hwangjr.rxbus.RxBus;
import com.fensazo.android.child.R;
import com.fensazo.android.child.error.CustomException;
import com.fensazo.android.child.util.ChannelUtils;
import com.fensazo.android.child.util.CustomToast;
import com.fensazo.android.child.util.Navigator;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;

public abstract class BaseFragment extends Fragment implements BaseView {
    protected final String TAG = getClass().getSimpleName();
    private com.fensazo.commonlib.view.LoadingDialog progressDialog;
    private boolean isRxBusRegistered;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    protected void showToast(String message) {
        CustomToast.showToast(message);
    }


    protected void showToast(@StringRes int messageId) {
        showToast(getString(messageId));
    }

    @Override
    public void showLoading() {
        showLoading(R.string.com_label_loading);
    }

    @Override
    public void showLoading(@StringRes int message) {
        if (progressDialog == null) {
            synchronized (this) {
                if (progressDialog == null) {
                    // getContext is read on the first call only, so that call must come while the
                    // fragment is attached; the dialog keeps that context afterwards.
                    progressDialog = new com.fensazo.commonlib.view.LoadingDialog(
                            getContext(), getString(message));
                }
            }
        } else {
            progressDialog.setMessage(getString(message));
        }
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void handleError(Throwable e) {
        hideLoading();
        e.printStackTrace();
        // getActivity returns null once the fragment is detached, so this check must come before
        // getActivity or getContext are used below.
        if (getActivity() == null || getActivity().isFinishing()) return;
        switch (getErrorType(e)) {
            case BaseView.TYPE_BUSINESS:
                // The cast is valid since getErrorType returns TYPE_BUSINESS only for
                // CustomException.
                final CustomException ce = (CustomException) e;
                // this error code forces a logout
                if (ce.getCode() == 40106) {
                    Navigator.logout((Context) getActivity());
                }
                if (!TextUtils.isEmpty(e.getMessage())) {
                    showToast(e.getMessage());
                }
                break;
            case BaseView.TYPE_NETWORK:
                // Network state is read from the fragment's own context, not the application
                // context used by the activity.
                if (ChannelUtils.isNetworkConnected(getContext())) {
                    showToast(R.string.toast_network_error);
                } else {
                    showToast(R.string.toast_network_not);
                }
                break;
            case BaseView.TYPE_UNKNOWN:
                showToast(R.string.toast_unknown_error);
                break;
            default:
                showToast(e.getMessage());
                break;
        }
    }

    @Override
    public void onEvent(Object event) {

    }

    /**
     * Same rules as the activity: CustomException first, then the network exceptions, else
     * TYPE_UNKNOWN.
     */
    protected int getErrorType(Throwable e) {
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
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Leaving the bus here means subclasses that register need not unregister themselves;
        // unregisterRxBus does nothing if they never registered.
        hideLoading();
        unregisterRxBus();
        super.onDestroy();
    }

    /**
     * The flag is checked twice so that a is called at most once per registration.
     */
    protected void registerRxBus() {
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
        if (isRxBusRegistered) {
            synchronized (this) {
                if (isRxBusRegistered) {
                    RxBus.get().unregister(this);
                    isRxBusRegistered = false;
                }
            }
        }
    }

}
