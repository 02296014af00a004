/*
 * Drives the home screen's requests: each public method calls one HomeApi endpoint, runs it on an
 * io thread, and reports the outcome to the injected BaseView. Each call builds its own anonymous
 * Observer. Its onSubscribe hands the Disposable to addDisposable from DisposableManager, its
 * onNext casts the item to NetworkResult and calls hideLoading and then onEvent, and its onError
 * forwards the Throwable to view.onError. HomeApi throws a CustomException for any result that is
 * not a network success, so server-side failures reach the view through onError rather than
 * onEvent. Some methods stamp a tag on the result before onEvent. Only some methods call
 * showLoading, but hideLoading runs on every delivered result.
 */
package com.fensazo.android.child.ui.home.presenter;

import com.fensazo.android.child.bean.NetworkResult;
import com.fensazo.android.child.ui.BaseView;
import com.fensazo.android.child.ui.DisposableManager;
import com.fensazo.android.child.ui.home.remote.HomeApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

/**
 * 功能：成长记录Presenter
 */

public class HomePresenter extends DisposableManager {

    /**
     * The screen every Observer reports to; it is set once by the injected constructor and read
     * inside the callbacks, which are delivered on the main thread.
     */
    private BaseView view;
    /**
     * Source of the Observables; each method below subscribes to exactly one of its endpoints.
     */
    private HomeApi api;

    /**
     * 成长记录Presenter
     */
    @Inject
    public HomePresenter(BaseView view, HomeApi api) {
        // Both dependencies come from the injector (see HomePresenterFactory), and nothing here
        // checks them for null, so a null value fails only when a method first uses it.
        this.view = view;
        this.api = api;
    }

    /**
     * Shows no loading indicator itself but still calls hideLoading on success;
     * HomeApi.getHomeData has already cached the data in preferences before onNext runs here.
     */
    public void loadHomeData(int studentId) {
        // The request runs on Schedulers.io() and delivers on AndroidSchedulers.mainThread(); the
        // view callbacks below rely on that delivery scheduler.
        api.getHomeData(studentId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onNext(Object o) {
                        // The raw Observer receives Object, so the item is cast to NetworkResult;
                        // every method below repeats this same callback shape.
                        handleResult((NetworkResult) o);
                    }

                    // Completion triggers nothing, so the view hears only through onNext and
                    // onError.
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable c) {
                        // Every request in this presenter registers its subscription through this
                        // same inherited addDisposable call.
                        addDisposable(c);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Receives both transport errors and the CustomException that HomeApi
                        // throws for a failed result; hideLoading is not called on this path.
                        view.onError(e);
                    }

                    public void handleResult(NetworkResult result) {
                        // Loading is hidden before onEvent, so the view handles the result after
                        // the indicator call has been made.
                        view.hideLoading();
                        view.onEvent(result);
                    }
                });
    }

    /**
     * 成长记录
     */
    public void loadGradeDynamics(int studentId, int pageNum, int pageSize) {
        // pageNum and pageSize pass through unchanged, and the result reaches onEvent without a
        // tag, unlike loadTasks.
        api.getGradeDynamics(studentId, pageNum, pageSize).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
            @Override
            public void onNext(Object o) {
                handleResult((NetworkResult) o);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable c) {
                addDisposable(c);
            }

            @Override
            public void onError(Throwable e) {
                view.onError(e);
            }

            public void handleResult(NetworkResult result) {
                view.hideLoading();
                view.onEvent(result);
            }
        });
    }

    /**
     * Goes through getStudentData, which calls the data manager's getTodayProcess; like
     * loadHomeData, it never shows loading.
     */
    public void loadStudentData(int studentId) {
        api.getStudentData(studentId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
            @Override
            public void onNext(Object o) {
                handleResult((NetworkResult) o);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable c) {
                addDisposable(c);
            }

            @Override
            public void onError(Throwable e) {
                view.onError(e);
            }

            public void handleResult(NetworkResult result) {
                view.hideLoading();
                view.onEvent(result);
            }
        });
    }

    /**
     * @param tag 为true时将结果的tag设为1
     */
    public void loadTasks(int studentId, int pageNum, int pageSize, boolean tag) {
        api.getTasks(studentId, pageNum, pageSize).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
            @Override
            public void onNext(Object o) {
                handleResult((NetworkResult) o);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable c) {
                addDisposable(c);
            }

            @Override
            public void onError(Throwable e) {
                view.onError(e);
            }

            public void handleResult(NetworkResult result) {
                view.hideLoading();
                // With tag true the result is stamped 1 before onEvent; with false it keeps
                // whatever tag it already has.
                if (tag) {
                    result.setTag(1);
                }

                view.onEvent(result);
            }
        });
    }

    /**
     * @param tag 为true时将结果的tag设为1
     */
    public void loadWeeklyHistory(int studentId, int pageNum, int pageSize, boolean tag) {
        // Same flow as loadTasks, but against the weekly history endpoint; the tag flag works the
        // same way.
        api.getWeeklyHistory(studentId, pageNum, pageSize).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
            @Override
            public void onNext(Object o) {
                handleResult((NetworkResult) o);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable c) {
                addDisposable(c);
            }

            @Override
            public void onError(Throwable e) {
                view.onError(e);
            }

            public void handleResult(NetworkResult result) {
                view.hideLoading();
                if (tag) {
                    result.setTag(1);
                }

                view.onEvent(result);
            }
        });
    }

    /**
     * @param tag 为true时将结果的tag设为1
     */
    public void loadTaskProgress(int studentId, int pageNum, int pageSize, boolean tag) {
        // Fetches task history; the tag flag works as in loadTasks.
        api.getTaskProgress(studentId, pageNum, pageSize).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
            @Override
            public void onNext(Object o) {
                handleResult((NetworkResult) o);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable c) {
                addDisposable(c);
            }

            @Override
            public void onError(Throwable e) {
                view.onError(e);
            }

            public void handleResult(NetworkResult result) {
                view.hideLoading();
                if (tag) {
                    result.setTag(1);
                }

                view.onEvent(result);
            }
        });
    }

    /**
     * With needShowLoading false no indicator is shown, but hideLoading still runs when a result
     * arrives. HomeApi.getWeeklyDetail may cache the summary before it gets here.
     */
    public void loadWeeklyDetail(int studentId, boolean needShowLoading) {
        if (needShowLoading) {
            view.showLoading();
        }
        api.getWeeklyDetail(studentId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
            @Override
            public void onNext(Object o) {
                handleResult((NetworkResult) o);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable c) {
                addDisposable(c);
            }

            @Override
            public void onError(Throwable e) {
                view.onError(e);
            }

            public void handleResult(NetworkResult result) {
                view.hideLoading();
                view.onEvent(result);
            }
        });
    }

    public void setPermission(int studentId, int permission) {
        // Shown before the request is built; a successful result hides it again in handleResult.
        view.showLoading();
        api.setPermission(studentId, permission).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
            @Override
            public void onNext(Object o) {
                handleResult((NetworkResult) o);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable c) {
                addDisposable(c);
            }

            @Override
            public void onError(Throwable e) {
                view.onError(e);
            }

            public void handleResult(NetworkResult result) {
                view.hideLoading();
                // Unlike the load methods, the tag is always set to 1 here, with no flag
                // controlling it.
                result.setTag(1);
                view.onEvent(result);
            }
        });
    }

    public void setLike(int studentId, int gradeDynamicId, boolean isLike) {
        // No loading indicator is shown for a like, though hideLoading is still called on the
        // result.
        api.setLike(studentId, gradeDynamicId, isLike).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
            @Override
            public void onNext(Object o) {
                handleResult((NetworkResult) o);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable c) {
                addDisposable(c);
            }

            @Override
            public void onError(Throwable e) {
                view.onError(e);
            }

            public void handleResult(NetworkResult result) {
                view.hideLoading();
                view.onEvent(result);
            }
        });
    }

    public void deleteComment(int commentId) {
        // Loading is shown first; the success path hides it and tags the result before onEvent.
        view.showLoading();
        api.deleteComment(commentId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
            @Override
            public void onNext(Object o) {
                handleResult((NetworkResult) o);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable c) {
                addDisposable(c);
            }

            @Override
            public void onError(Throwable e) {
                view.onError(e);
            }

            public void handleResult(NetworkResult result) {
                view.hideLoading();
                // Tag 5 is used only here, so a deletion result carries a value that no other
                // method in this presenter sets.
                result.setTag(5);
                view.onEvent(result);
            }
        });
    }

    /**
     * A parentCommentId of 0 is passed through as is, and HomeApi.addComment then leaves the
     * parent field out of the request body.
     */
    public void sendComment(int studentId, int gradeDynamicId,
                           int parentCommentId, String content) {
        view.showLoading();
        api.addComment(studentId, gradeDynamicId, parentCommentId,
                content).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
            @Override
            public void onNext(Object o) {
                handleResult((NetworkResult) o);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable c) {
                addDisposable(c);
            }

            @Override
            public void onError(Throwable e) {
                view.onError(e);
            }

            public void handleResult(NetworkResult result) {
                view.hideLoading();
                view.onEvent(result);
            }
        });
    }

    /**
     * Shows loading unconditionally, unlike loadWeeklyDetail; the tag flag still stamps 1, as in
     * loadTasks.
     */
    public void loadDailyList(int studentId, int pageIndex, int pageSize, boolean tag) {
        view.showLoading();
        api.getDailyList(studentId, pageIndex,
                pageSize).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
            @Override
            public void onNext(Object o) {
                handleResult((NetworkResult) o);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable c) {
                addDisposable(c);
            }

            @Override
            public void onError(Throwable e) {
                view.onError(e);
            }

            public void handleResult(NetworkResult result) {
                view.hideLoading();

                if (tag) {
                    result.setTag(1);
                }

                view.onEvent(result);
            }
        });
    }

    /**
     * gradeDynamicId is a String here and goes to the API as is, unlike the int ids in the other
     * methods.
     */
    public void loadDailyDetail(int studentId, String gradeDynamicId) {
        view.showLoading();
        api.getDailyDetail(studentId, gradeDynamicId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
            @Override
            public void onNext(Object o) {
                handleResult((NetworkResult) o);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable c) {
                addDisposable(c);
            }

            @Override
            public void onError(Throwable e) {
                view.onError(e);
            }

            public void handleResult(NetworkResult result) {
                view.hideLoading();
                view.onEvent(result);
            }
        });
    }
}
