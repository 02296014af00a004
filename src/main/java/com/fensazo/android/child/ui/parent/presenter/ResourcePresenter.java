/*
 * Drives the resource screens: each public method fetches or submits data through
 * ResourceRepository, or through OssUploader for image comments. The request runs on the io
 * scheduler, and its outcome is delivered on the Android main thread to the BaseView. Every
 * subscription is registered through addDisposable from DisposableManager. Most successful results
 * go to view.onEvent, and several are first stamped with an integer tag so the view can tell
 * first-page loads (1), later pages (2), status updates (4) and posted comments (6) apart.
 * Depending on the method, failures go to view.onError, to view.handleError, or only to the log.
 */
package com.fensazo.android.child.ui.parent.presenter;

import com.fensazo.android.child.R;
import com.fensazo.android.child.bean.FileUploadBean;
import com.fensazo.android.child.bean.NetworkResult;
import com.fensazo.android.child.bean.resource.CommentBean;
import com.fensazo.android.child.bean.resource.CommentResult;
import com.fensazo.android.child.bean.resource.ResourceChoisePlayResult;
import com.fensazo.android.child.bean.resource.ResourceCommentResult;
import com.fensazo.android.child.bean.resource.ResourceDetailResult;
import com.fensazo.android.child.bean.resource.ResourceRecommendMoreResult;
import com.fensazo.android.child.bean.resource.ResourceSeriesResult;
import com.fensazo.android.child.bean.resource.ResourceThemeResult;
import com.fensazo.android.child.ui.BaseView;
import com.fensazo.android.child.ui.DisposableManager;
import com.fensazo.android.child.ui.app.account.OssUploader;
import com.fensazo.android.child.ui.parent.resource.ResourceRepository;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ResourcePresenter extends DisposableManager {
    /**
     * Page size sent with every paged list request; loadDetail and loadChoisePlay also pass it as
     * their size argument.
     */
    public static final int PAGE_SIZE = 10;
    private BaseView view;
    private ResourceRepository repository;
    private OssUploader uploader;

    /**
     * Injected constructor, normally called by ResourcePresenterFactory; the three collaborators
     * are stored as given and shared by every request method below.
     */
    @Inject
    public ResourcePresenter(BaseView baseView, ResourceRepository repository, OssUploader ossUploader) {
        this.view = baseView;
        this.repository = repository;
        this.uploader = ossUploader;
    }

    /**
     * 加载主题
     */
    public void loadThemes(int number) {
        // Passes true as updateCache, which the repository turns into a cache-control value
        // through AppModule.getCacheControl; reloadThemes passes false. Failures here only reach
        // the log: the view gets no error callback and no hideLoading.
        repository.getThemes(number, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResourceThemeResult>() {
                    @Override
                    public void onNext(ResourceThemeResult results) {
                        onResult(results);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Registering the Disposable with the inherited DisposableManager lets the
                        // base class track this subscription; every observer in this class does
                        // the same in onSubscribe.
                        addDisposable(disposable);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }

                    // Plain helper inside the anonymous observer, not an Observer callback; onNext
                    // forwards to it, and the theme result reaches the view untagged.
                    public void onResult(ResourceThemeResult result) {
                        view.onEvent(result);
                    }
                });

    }

    /**
     * Same request as loadThemes but with updateCache false; unlike loadThemes, errors go to
     * view.handleError and success hides the loading indicator before posting the result.
     */
    public void reloadThemes(int number) {
        repository.getThemes(number, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResourceThemeResult>() {
                    @Override
                    public void onNext(ResourceThemeResult results) {
                        onResult(results);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addDisposable(disposable);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        view.handleError(e);
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void onResult(ResourceThemeResult result) {
                        view.hideLoading();
                        view.onEvent(result);
                    }
                });
    }

    public void loadRecommend(boolean recommend, int categoryId) {
        // Always asks for page 1; the recommend flag chooses, inside
        // ResourceRepository.getRecommendMore, between the recommended list and the plain category
        // list.
        repository.getRecommendMore(recommend, categoryId, 1, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResourceRecommendMoreResult>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addDisposable(disposable);
                    }

                    @Override
                    public void onNext(ResourceRecommendMoreResult result) {
                        onResult(result);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        view.onError(e);
                    }

                    public void onResult(ResourceRecommendMoreResult moreResult) {
                        // Tag 1 marks this as the first-page load; loadRecommendPage stamps the
                        // same result type with 2, which is how the view tells the two apart.
                        moreResult.setTag(1);
                        view.hideLoading();
                        view.onEvent(moreResult);
                    }
                });
    }

    public void loadRecommendPage(boolean recommend, int categoryId, int pageIndex) {
        // Same request as loadRecommend, but for the caller's pageIndex; since loadRecommend
        // treats 1 as the first page, pageIndex 2 asks for the next ten items.
        repository.getRecommendMore(recommend, categoryId, pageIndex, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResourceRecommendMoreResult>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addDisposable(disposable);
                    }

                    @Override
                    public void onNext(ResourceRecommendMoreResult result) {
                        onResult(result);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        view.onError(e);
                    }

                    public void onResult(ResourceRecommendMoreResult moreResult) {
                        moreResult.setTag(2);
                        view.hideLoading();
                        view.onEvent(moreResult);
                    }
                });
    }

    /**
     * 加载专栏
     */
    public void loadSeries(int id) {
        // Single request by id with no paging arguments; the result is tagged 1, while
        // loadSeriesPage tags the same result type 2.
        repository.getSeries(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResourceSeriesResult>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addDisposable(disposable);
                    }

                    @Override
                    public void onNext(ResourceSeriesResult result) {
                        onResult(result);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        view.onError(e);
                    }

                    public void onResult(ResourceSeriesResult seriesResult) {
                        view.hideLoading();
                        seriesResult.setTag(1);
                        view.onEvent(seriesResult);
                    }
                });
    }

    /**
     * 加载专栏
     */
    public void loadSeriesPage(int categoryId, int pageIndex) {
        // Paged variant served by getSeriesPage, taking a category id and page number rather than
        // a single id.
        repository.getSeriesPage(categoryId, pageIndex, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResourceSeriesResult>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addDisposable(disposable);
                    }

                    @Override
                    public void onNext(ResourceSeriesResult result) {
                        onResult(result);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        view.onError(e);
                    }

                    public void onResult(ResourceSeriesResult seriesResult) {
                        view.hideLoading();
                        seriesResult.setTag(2);
                        view.onEvent(seriesResult);
                    }
                });
    }

    /**
     * 获取详情
     */
    public void loadDetail(int id) {
        // Shows the default loading indicator before subscribing; only the success path hides it
        // here, and the error path hands off to view.onError.
        view.showLoading();
        // PAGE_SIZE doubles as the detail request's size argument.
        repository.getDetail(id, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResourceDetailResult>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addDisposable(disposable);
                    }

                    @Override
                    public void onNext(ResourceDetailResult result) {
                        onResult(result);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        view.onError(e);
                    }

                    public void onResult(ResourceDetailResult detailResult) {
                        view.hideLoading();
                        view.onEvent(detailResult);
                    }
                });
    }

    /**
     * 获取评论
     */
    public void loadComments(int id, int page) {
        // No showLoading call here, yet the success path still calls hideLoading.
        repository.getComments(id, page, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResourceCommentResult>() {
                    @Override
                    public void onNext(ResourceCommentResult resourceCommentResult) {
                        onResult(resourceCommentResult);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addDisposable(disposable);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        view.onError(e);
                    }

                    public void onResult(ResourceCommentResult commentResult) {
                        view.hideLoading();
                        // Page numbering starts at 1: page 1 yields tag 1, and any other page, for
                        // example 2 or 3, yields tag 2, so the view can tell the first page from
                        // later ones.
                        if (page == 1)
                            commentResult.setTag(1);
                        else
                            commentResult.setTag(2);
                        view.onEvent(commentResult);
                    }
                });
    }

    /**
     * 提交评论
     */
    public void postComment(int resourceId, String content) {
        // Shows the submitting label while the comment goes out; the repository receives null
        // images, so its JSON body carries only the message.
        view.showLoading(R.string.label_load_submiting);
        repository.postComment(resourceId, content, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NetworkResult>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addDisposable(disposable);
                    }

                    @Override
                    public void onNext(NetworkResult result) {
                        onResult(result);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        view.onError(e);
                    }

                    public void onResult(NetworkResult result) {
                        view.hideLoading();
                        // Tag 6 marks a posted comment; uploadAndPostComment uses the same tag, so
                        // the view receives both kinds of post the same way.
                        result.setTag(6);
                        view.onEvent(result);
                    }
                });
    }

    /**
     * 上传图片并提交评论
     */
    public void uploadAndPostComment(int type, String content, List<String> images) {
        view.showLoading(R.string.label_load_submiting);
        // subscribeOn applies to the whole upstream, so the upload also starts on the io
        // scheduler. flatMap only builds the comment request once the upload emits its list; if
        // the upload fails, no comment is posted and the error goes straight to onError.
        uploader.uploadFiles("img", images)
                .flatMap(new Function<List<FileUploadBean>, ObservableSource<CommentResult>>() {
                    @Override
                    public ObservableSource<CommentResult> apply(List<FileUploadBean> list) {
                        //将上传的图片转化成CommentBean.ImgsBean
                        List<CommentBean.ImgsBean> imgs = new ArrayList<>();
                        // Each uploaded file keeps its reported width, height and URL, in the
                        // order the upload result lists them.
                        for (FileUploadBean bean : list) {
                            imgs.add(new CommentBean.ImgsBean(bean.getUploadWidth(), bean.getUploadHeight(), bean.getUploadUrl()));
                        }
                        // The type parameter is passed as postComment's id argument, and the JSON
                        // body is built here, after the upload. Because an Observer<NetworkResult>
                        // subscribes to this CommentResult stream, CommentResult must be a subtype
                        // of NetworkResult.
                        return repository.postComment(type, content, imgs);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NetworkResult>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addDisposable(disposable);
                    }

                    @Override
                    public void onNext(NetworkResult result) {
                        onResult(result);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        view.onError(e);
                    }

                    public void onResult(NetworkResult result) {
                        view.hideLoading();
                        result.setTag(6);
                        view.onEvent(result);
                    }
                });
    }

    /**
     * 获取精彩推荐列表
     */
    public void loadChoisePlay(int id) {
        // Same loading pattern as loadDetail, but failures go to view.handleError rather than
        // view.onError.
        view.showLoading();
        repository.getChoisePlay(id, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResourceChoisePlayResult>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addDisposable(disposable);
                    }

                    @Override
                    public void onNext(ResourceChoisePlayResult result) {
                        onResult(result);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        view.handleError(e);
                    }

                    public void onResult(ResourceChoisePlayResult choisePlayResult) {
                        view.hideLoading();
                        view.onEvent(choisePlayResult);
                    }
                });
    }

    /**
     * Sends type as the new status through repository.updateStatus. The result is tagged 4, no
     * loading indicator is shown or hidden, and errors go to view.handleError.
     */
    public void updateStatus(int id, final int type) {
        repository.updateStatus(id, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NetworkResult>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addDisposable(disposable);
                    }

                    @Override
                    public void onNext(NetworkResult result) {
                        onResult(result);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        view.handleError(e);
                    }

                    public void onResult(NetworkResult updateResult) {
                        updateResult.setTag(4);
                        view.onEvent(updateResult);
                    }
                });
    }

    public void recordPlay(int resourceId) {
        // Calls repository.removeComment with the resource id, which the repository sends to
        // recordResourcePlay. Success is ignored in the empty onResult and errors only reach the
        // log, so the view hears nothing either way.
        repository.removeComment(resourceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NetworkResult>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addDisposable(disposable);
                    }

                    @Override
                    public void onNext(NetworkResult result) {
                        onResult(result);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    public void onResult(NetworkResult result) {

                    }
                });
    }
}
