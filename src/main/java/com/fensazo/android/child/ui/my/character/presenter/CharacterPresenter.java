/*
 * Runs the character repository calls on a background thread and hands their results to a BaseView
 * on the Android main thread. Each method subscribes on the io scheduler and observes on the main
 * thread. In onSubscribe it passes its Disposable to addDisposable, inherited from
 * DisposableManager. Successful results all go to view.onEvent as a plain object, so the view
 * tells responses apart by their type, and for history also by tag. Failures, including the
 * CustomException the repository raises for unsuccessful server results, arrive in onError. The
 * methods differ in which of showLoading, hideLoading, handleError and onError they call.
 */
package com.fensazo.android.child.ui.my.character.presenter;

import com.fensazo.android.child.bean.NetworkResult;
import com.fensazo.android.child.bean.character.CharacterReportResult;
import com.fensazo.android.child.bean.character.CharacterResult;
import com.fensazo.android.child.bean.talent.GeniusTypeBean;
import com.fensazo.android.child.ui.BaseView;
import com.fensazo.android.child.ui.DisposableManager;
import com.fensazo.android.child.ui.my.character.CharacterRepository;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

import javax.inject.Inject;

public class CharacterPresenter extends DisposableManager {

    /**
     * Receives loading state, results and errors. Every callback that touches it runs on the main
     * thread because of observeOn.
     */
    private BaseView view;
    private CharacterRepository repository;
    public static final int PAGE_SIZE = 10;
    @Inject
    public CharacterPresenter(BaseView view, CharacterRepository repository) {
        this.view = view;
        this.repository = repository;
    }

    /**
     * Shows loading first. Both onNext and onError hide it, so the indicator is cleared however
     * the single response ends.
     */
    public void loadCharacter(int appId, int roleType){
        view.showLoading();
        repository.getCharacter(appId,roleType)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<CharacterResult>() {
                    @Override
                    public void onNext(CharacterResult result) {
                        view.hideLoading();
                        view.onEvent(result);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // After the loading indicator is hidden, the same error is given to the
                        // view twice, first through handleError and then through onError.
                        view.hideLoading();
                        view.handleError(e);
                        view.onError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * No loading indicator is shown for the report, and errors go only to handleError, not to
     * onError.
     */
    public void loadCharacterReport(int appId,int roleType,int studentId){

        repository.getCharacterReport(appId,roleType,studentId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<CharacterReportResult>() {
                    @Override
                    public void onNext(CharacterReportResult result) {

                        view.onEvent(result);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        view.handleError(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Shows loading and hides it in onNext. Errors are passed only to handleError.
     */
    public void submitCharacter(int appId,int roleType,int studentId,List<GeniusTypeBean.GeniusItemsBean> list){
        view.showLoading();
        repository.submitCharacter(appId,roleType,studentId,list)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<NetworkResult>() {
                    @Override
                    public void onNext(NetworkResult result) {
                        view.hideLoading();
                        view.onEvent(result);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        view.handleError(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * When showTag is true, the result gets tag 1 before delivery; otherwise the result's tag is
     * left as it came. Errors go only to view.onError.
     */
    public void loadHistoryCharacter(int pageNo,int pageSize,int studentId,final boolean showTag) {
        repository.getHistoryCharacter(pageNo, pageSize,studentId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<NetworkResult>() {
                    @Override
                    public void onNext(NetworkResult result) {
                        view.hideLoading();
                        // The tag is set on the main thread just before onEvent, so the view sees
                        // it on the same object it receives.
                        if(showTag) result.setTag(1);
                        view.onEvent(result);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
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





}
