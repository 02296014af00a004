/*
 * Drives the talent screens. Each public method starts one request through GeniusApi, subscribes
 * on the io scheduler, delivers on the Android main thread and reports back to the injected
 * BaseView. Each Disposable goes to addDisposable, inherited from DisposableManager, at
 * subscription time. Results go to view.onEvent right after hideLoading, so the view tells the
 * responses apart by their type. Failures, including those raised by GeniusApi's success check, go
 * to view.onError in the first two methods and to view.handleError in the other three.
 */
package com.fensazo.android.child.ui.talent.presenter;

import com.fensazo.android.child.R;
import com.fensazo.android.child.bean.NetworkResult;
import com.fensazo.android.child.bean.talent.GeniusResult;
import com.fensazo.android.child.bean.talent.GeniusTypeBean;
import com.fensazo.android.child.ui.BaseView;
import com.fensazo.android.child.ui.DisposableManager;
import com.fensazo.android.child.ui.talent.api.GeniusApi;

import io.reactivex.Observer;

import java.util.List;

import javax.inject.Inject;

public class GeniusPresenter extends DisposableManager {
    private GeniusApi api;
    private BaseView view;

    /**
     * Dagger supplies both collaborators through GeniusPresenter_Factory.
     */
    @Inject
    public GeniusPresenter(BaseView view, GeniusApi api) {
        this.view = view;
        this.api = api;
    }

    /**
     * 查询学生天赋数据
     */
    public void loadGenius(int publishId, int modelId) {
        // Unlike the report and submit methods, this one shows no loading state first, yet onNext
        // still calls hideLoading.
        api.fetchGenius(publishId, modelId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<GeniusResult>() {
                    @Override
                    public void onNext(GeniusResult result) {
                        view.hideLoading();
                        view.onEvent(result);
                    }

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        // The Disposable is registered when the subscription starts, before any
                        // result arrives.
                        addDisposable(d);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure hideLoading is not called here; only the view's onError is
                        // told.
                        view.onError(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * 天赋列表
     */
    public void loadGeniusList() {
        api.fetchGeniusList()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<NetworkResult>() {
                    @Override
                    public void onNext(NetworkResult result) {
                        view.hideLoading();
                        view.onEvent(result);
                    }

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onError(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 天赋总报告
     */
    public void loadGeniusTotalReport(int broadcastId) {
        // The loader is shown on the calling thread before subscribing. onNext hides it again, and
        // on failure only handleError is called.
        view.showLoading();
        // broadcastId is passed on as the publish id of the total report.
        api.fetchGeniusTotalReport(broadcastId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<NetworkResult>() {
                    @Override
                    public void onNext(NetworkResult result) {
                        view.hideLoading();
                        view.onEvent(result);
                    }

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.handleError(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 天赋单项报告
     */
    public void loadGeniusReport(int modelId, int broadcastId) {
        view.showLoading();
        // The argument order is modelId then broadcastId, matching fetchGeniusReport, which takes
        // the publish id second.
        api.fetchGeniusReport(modelId, broadcastId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<NetworkResult>() {
                    @Override
                    public void onNext(NetworkResult result) {
                        view.hideLoading();
                        view.onEvent(result);
                    }

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.handleError(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * 提交天赋答案
     */
    public void submitGenius(int publishId, int modelId, List<GeniusTypeBean.GeniusItemsBean> geniusAnswers) {
        // Shows the submitting label resource instead of the default loading text.
        view.showLoading(R.string.label_load_submiting);
        // GeniusApi.submitGenius turns the answer list into the JSON body; a null or empty list
        // sends no geniusItems key.
        api.submitGenius(publishId, modelId, geniusAnswers)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<NetworkResult>() {
                    @Override
                    public void onNext(NetworkResult result) {
                        view.hideLoading();
                        view.onEvent(result);
                    }

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.handleError(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }
}
