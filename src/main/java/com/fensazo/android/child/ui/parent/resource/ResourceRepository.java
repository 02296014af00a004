/*
 * Wraps the ChildApi calls behind the resource screens. Every method takes the API from
 * AppApplication.getDataManager(), returns its Observable, and adds a doOnNext check that throws
 * CustomException when a response reports isNetworkSuccess() false. RxJava turns an exception
 * thrown in doOnNext into an onError signal, so ResourcePresenter sees server-side failures on the
 * same onError path as transport errors. Threading is left to the caller, and nothing here
 * subscribes. postComment also builds its JSON body from the message and optional image list
 * before creating the request Observable.
 */
package com.fensazo.android.child.ui.parent.resource;

import com.fensazo.android.child.AppApplication;
import com.fensazo.android.child.api.ChildApi;
import com.fensazo.android.child.bean.NetworkResult;
import com.fensazo.android.child.bean.resource.CommentBean;
import com.fensazo.android.child.bean.resource.CommentResult;
import com.fensazo.android.child.bean.resource.ResourceChoisePlayResult;
import com.fensazo.android.child.bean.resource.ResourceCommentResult;
import com.fensazo.android.child.bean.resource.ResourceDetailResult;
import com.fensazo.android.child.bean.resource.ResourceRecommendMoreResult;
import com.fensazo.android.child.bean.resource.ResourceSeriesResult;
import com.fensazo.android.child.bean.resource.ResourceThemeResult;
import com.fensazo.android.child.error.CustomException;
import com.fensazo.android.child.injector.provider.AppModule;
import com.fensazo.android.child.util.JsonUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResourceRepository {
    public Observable<ResourceThemeResult> getThemes(int number, boolean updateCache) {
        // updateCache is converted by AppModule.getCacheControl into the cache-control argument of
        // the theme request; loadThemes passes true and reloadThemes false.
        return AppApplication.getDataManager()
                .getThemeRecommend(AppModule.getCacheControl(updateCache),
                        number)
                .doOnNext(new Consumer<ResourceThemeResult>() {
                    @Override
                    public void accept(ResourceThemeResult resourceThemeResult) {
                        // This accept declares no checked exceptions, so CustomException must be
                        // unchecked for this throw to compile.
                        if (!resourceThemeResult.isNetworkSuccess()) {
                            throw new CustomException(resourceThemeResult);
                        }
                    }
                });
    }

    public Observable<ResourceRecommendMoreResult> getRecommendMore(boolean recommend, int categoryId,
                                                                    int page, int size) {
        ChildApi api = AppApplication.getDataManager();
        // recommend true calls getRecommendResources, and false calls getResourceCategory; both
        // take the same category, page and size and share the success check below.
        return (recommend ? api.getRecommendResources(categoryId, page, size)
                : api.getResourceCategory(categoryId, page, size))
                .doOnNext(new Consumer<ResourceRecommendMoreResult>() {
                    @Override
                    public void accept(ResourceRecommendMoreResult result) throws Exception {
                        if (!result.isNetworkSuccess()) {
                            throw new CustomException(result);
                        }
                    }
                });
    }

    public Observable<ResourceSeriesResult> getSeries(int id) {
        return AppApplication.getDataManager().getResourceSeries(id)
                .doOnNext(new Consumer<ResourceSeriesResult>() {
                    @Override
                    public void accept(ResourceSeriesResult result) throws Exception {
                        if (!result.isNetworkSuccess()) {
                            throw new CustomException(result);
                        }
                    }
                });
    }

    public Observable<ResourceSeriesResult> getSeriesPage(int categoryId, int page, int size) {
        // Paged counterpart of getSeries, served by getResourcePage with a category id, page and
        // size rather than a single id.
        return AppApplication.getDataManager().getResourcePage(categoryId, page, size)
                .doOnNext(new Consumer<ResourceSeriesResult>() {
                    @Override
                    public void accept(ResourceSeriesResult result) throws Exception {
                        if (!result.isNetworkSuccess()) {
                            throw new CustomException(result);
                        }
                    }
                });
    }

    public Observable<ResourceDetailResult> getDetail(int id, int size) {
        // size is forwarded unchanged; ResourcePresenter passes PAGE_SIZE here, as it does for
        // getChoisePlay.
        return AppApplication.getDataManager().getResourceDetail(id, size)
                .doOnNext(new Consumer<ResourceDetailResult>() {
                    @Override
                    public void accept(ResourceDetailResult result) throws Exception {
                        if (!result.isNetworkSuccess()) {
                            throw new CustomException(result);
                        }
                    }
                });
    }

    public Observable<ResourceCommentResult> getComments(int id, int page, int size) {
        // page and size go straight to getResourceComments; the presenter uses page 1 for the
        // first load and tags later pages differently.
        return AppApplication.getDataManager().getResourceComments(id, page, size)
                .doOnNext(new Consumer<ResourceCommentResult>() {
                    @Override
                    public void accept(ResourceCommentResult result) throws Exception {
                        if (!result.isNetworkSuccess()) {
                            throw new CustomException(result);
                        }
                    }
                });
    }

    public Observable<CommentResult> postComment(int id, String message, List<CommentBean.ImgsBean> imgs) {
        ChildApi api = AppApplication.getDataManager();
        //构建json对象
        JSONObject json = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            json.put("message", message);
            //转化图片进json对象
            if (imgs != null) {
                for (CommentBean.ImgsBean img : imgs) {
                    JSONObject image = new JSONObject();
                    image.put("imgLink", img.getFileLink());
                    image.put("width", img.getWidth());
                    image.put("height", img.getHeight());
                    jsonArray.put(image);
                }
                json.put("commentImgs", jsonArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // JsonUtils.createJsonBody turns the JSONObject into the request body sent with the id to
        // commentResource.
        return api.commentResource(id, JsonUtils.createJsonBody(json))
                .doOnNext(new Consumer<CommentResult>() {
                    @Override
                    public void accept(CommentResult result) throws Exception {
                        if (!result.isNetworkSuccess()) {
                            throw new CustomException(result);
                        }
                    }
                });
    }

    public Observable<ResourceChoisePlayResult> getChoisePlay(int id, int size) {
        return AppApplication.getDataManager().getResourceChoisePlay(id, size)
                .doOnNext(new Consumer<ResourceChoisePlayResult>() {
                    @Override
                    public void accept(ResourceChoisePlayResult result) throws Exception {
                        if (!result.isNetworkSuccess()) {
                            throw new CustomException(result);
                        }
                    }
                });
    }

    public Observable<NetworkResult> updateStatus(int id, int status) {
        // status is serialized through JsonUtils.createJsonBody and sent with the id to
        // likeComment; ResourcePresenter.updateStatus supplies its type argument as the status.
        return AppApplication.getDataManager().likeComment(id, JsonUtils.createJsonBody(status))
                .doOnNext(new Consumer<NetworkResult>() {
                    @Override
                    public void accept(NetworkResult result) throws Exception {
                        if (!result.isNetworkSuccess()) {
                            throw new CustomException(result);
                        }
                    }
                });
    }

    public Observable<NetworkResult> removeComment(int id) {
        // Calls recordResourcePlay with the given id and applies the same success check;
        // ResourcePresenter.recordPlay is the caller.
        return AppApplication.getDataManager().recordResourcePlay(id)
                .doOnNext(new Consumer<NetworkResult>() {
                    @Override
                    public void accept(NetworkResult result) throws Exception {
                        if (!result.isNetworkSuccess()) {
                            throw new CustomException(result);
                        }
                    }
                });
    }

}
