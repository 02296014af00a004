/*
 * Contract that lets callers report errors, show or hide a loading indicator and deliver events;
 * the TYPE constants label error categories.
 */
package com.fensazo.android.child.ui;

import android.support.annotation.StringRes;

public interface BaseView {

    int TYPE_UNKNOWN = -1;
    int TYPE_BUSINESS = 0;
    int TYPE_NETWORK = 1;


    void onError(Throwable throwable);

    void handleError(Throwable e);

    void showLoading(@StringRes int message);
    void showLoading();

    void hideLoading();

    void onEvent(Object event);
}
