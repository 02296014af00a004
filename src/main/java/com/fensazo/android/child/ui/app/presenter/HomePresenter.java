/*
 * Runs the home screen's server requests through the injected ServerRequests and reports each
 * outcome to the BaseView. Every public method has the same shape. It may show loading, then
 * subscribes to one request with the work on the RxJava io scheduler and the callbacks on the
 * Android main thread. It registers the Disposable with the inherited addDisposable, and when a
 * value arrives it hides loading and passes the result object to view.onEvent. Failures go to
 * view.handleError, except in getNotice, which uses view.onError.
 */
package com.fensazo.android.child.ui.app.presenter;

import com.fensazo.android.child.bean.NetworkResult;
import com.fensazo.android.child.bean.RestResult;
import com.fensazo.android.child.bean.VersionUpdateResult;
import com.fensazo.android.child.bean.notice.NoticeResult;
import com.fensazo.android.child.ui.BaseView;
import com.fensazo.android.child.ui.DisposableManager;
import com.fensazo.android.child.ui.app.account.ServerRequests;
import com.fensazo.android.child.prefs.AppPrefs;
import com.fensazo.android.child.prefs.UserPrefs;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public class HomePresenter extends DisposableManager {
    /**
     * Receives every result and failure; all calls on it happen on the main thread because each
     * chain uses observeOn(mainThread).
     */
    private BaseView view;
    /**
     * Source of every request in this class; each of its methods returns an Observable that is
     * subscribed exactly once per call here.
     */
    private ServerRequests model;

    @Inject
    public HomePresenter(BaseView view, ServerRequests model) {
        this.view = view;
        this.model = model;
    }

    /**
     * Does not call showLoading before the request, yet still calls hideLoading when the result
     * arrives, so any indicator has to be shown by the caller.
     */
    public void checkVersion() {
        model.checkVersionUpdate()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VersionUpdateResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Hands the subscription to the inherited addDisposable; the same call is
                        // made in every observer of this class.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(VersionUpdateResult t) {
                        // Only a value reaches hideLoading and onEvent; onComplete does nothing,
                        // so a stream that completes with no value leaves the view untouched.
                        view.hideLoading();
                        view.onEvent(t);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Loading is not hidden here; whatever handleError does is all that
                        // happens on failure.
                        view.handleError(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Shows loading before subscribing, so the indicator covers the whole request; type is passed
     * unchanged to getRestTime.
     */
    public void loadRest(int type) {
        view.showLoading();
        model.getRestTime(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RestResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.handleError(e);
                    }

                    @Override
                    public void onNext(RestResult t) {
                        view.hideLoading();
                        view.onEvent(t);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Two guards can return before any request is made, and in that case the view gets no callback
     * at all. Popup messages are fetched only when the daily-done flag for the current student id
     * is false and the add state equals 2. Example: an add state of 1 returns at the second guard.
     */
    public void syncNetworkStatus() {
        int studentId = UserPrefs.getInstance().getStudentId();
        // The flag is looked up per student id, so switching the stored student id gives a
        // separate answer.
        if (AppPrefs.getInstance().isDailyDone(studentId)) {
            return;
        }
        if (UserPrefs.getInstance().getAddState() != 2) {
            return;
        }
        model.getPopupMessages()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NetworkResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.handleError(e);
                    }

                    @Override
                    public void onNext(NetworkResult t) {
                        // hideLoading runs even though this method never calls showLoading.
                        view.hideLoading();
                        view.onEvent(t);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Shows loading, then sends type, time and desc unchanged to saveRestRecord; the saved-record
     * result is forwarded untagged.
     */
    public void updateNetwork(int type, String time, String desc) {
        view.showLoading();
        model.saveRestRecord(type, time, desc)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NetworkResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.handleError(e);
                    }

                    @Override
                    public void onNext(NetworkResult t) {
                        view.hideLoading();
                        view.onEvent(t);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Passes kdid unchanged to getNotices and forwards the NoticeResult object as received.
     */
    public void getNotice(int kdid) {
        view.showLoading();
        model.getNotices(kdid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NoticeResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(NoticeResult t) {
                        view.hideLoading();
                        view.onEvent(t);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike the other methods in this class, failures here go to view.onError
                        // rather than view.handleError.
                        view.onError(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

}
