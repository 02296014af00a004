/*
 * Wraps the requests behind the home screen. Each method takes the ChildApi from
 * AppApplication.getDataManager(), calls one endpoint, and attaches a doOnNext that throws
 * CustomException when the result is not a network success. RxJava turns that throw into onError,
 * so a subscriber such as HomePresenter receives a failed response the same way as a transport
 * error. getHomeData and getWeeklyDetail also save the received data as Gson JSON in AppPrefs
 * inside doOnNext, which runs before the downstream onNext. The class has no fields, so each call
 * is independent and looks up the data manager again.
 */
package com.fensazo.android.child.ui.home.remote;

import com.google.gson.Gson;
import com.fensazo.android.child.AppApplication;
import com.fensazo.android.child.api.ChildApi;
import com.fensazo.android.child.bean.DataResult;
import com.fensazo.android.child.bean.NetworkResult;
import com.fensazo.android.child.bean.home.DailyDetailResult;
import com.fensazo.android.child.bean.home.DailyListResult;
import com.fensazo.android.child.bean.home.GradeDynamicsResult;
import com.fensazo.android.child.bean.home.HomeDataBean;
import com.fensazo.android.child.bean.home.HomeDataResult;
import com.fensazo.android.child.bean.home.TaskResult;
import com.fensazo.android.child.bean.home.WeeklyDetailBean;
import com.fensazo.android.child.bean.home.WeeklyDetailResult;
import com.fensazo.android.child.bean.home.WeeklyHistoryResult;
import com.fensazo.android.child.error.CustomException;
import com.fensazo.android.child.util.JsonUtils;
import com.fensazo.android.child.prefs.AppPrefs;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：成长记录Api
 */

public class HomeApi {

    /**
     * 获取成长记录
     *
     * @return 成长记录
     */
    public Observable<HomeDataResult> getHomeData(int studentId) {
        // The cache is written only after the success check passes; a failure throws first and
        // leaves key_home_info unchanged.
        return AppApplication.getDataManager().getGradeDynamicHome(studentId).doOnNext(new Consumer<HomeDataResult>() {
            @Override
            public void accept(HomeDataResult result) {
                if (!result.isNetworkSuccess()) {
                    // The label "getManageInfo" is shared with getTasks, getTaskProgress,
                    // getGradeDynamics and getStudentData, so it does not single out this
                    // endpoint.
                    throw new CustomException(result, "getManageInfo");
                }

                HomeDataBean data = result.getData();
                // A new Gson is made per call; if getData() returns null, Gson produces the text
                // "null", and that text is what gets stored.
                String json = new Gson().toJson(data);
                AppPrefs.getInstance().saveValue(AppApplication.getAppContext(), "key_home_info", json);
            }
        });
    }

    public Observable<TaskResult> getTasks(int studentId, int pageNum, int pageSize) {
        // Only the success check is added; nothing is cached for tasks.
        return AppApplication.getDataManager().getTodayTasks(studentId, pageNum, pageSize).doOnNext(new Consumer<TaskResult>() {
            @Override
            public void accept(TaskResult result) {
                if (!result.isNetworkSuccess()) {
                    throw new CustomException(result, "getManageInfo");
                }
            }
        });
    }

    public Observable<TaskResult> getTaskProgress(int studentId, int pageNum, int pageSize) {
        // Calls the data manager's getTaskHistory with the same success check as getTasks.
        return AppApplication.getDataManager().getTaskHistory(studentId, pageNum, pageSize).doOnNext(new Consumer<TaskResult>() {
            @Override
            public void accept(TaskResult result) {
                if (!result.isNetworkSuccess()) {
                    throw new CustomException(result, "getManageInfo");
                }
            }
        });
    }

    /**
     * 获取周总结
     *
     * @return 周总结
     */
    public Observable<WeeklyDetailResult> getWeeklyDetail(int studentId) {
        return AppApplication.getDataManager().getWeeklyDetail(studentId).doOnNext(new Consumer<WeeklyDetailResult>() {
            @Override
            public void accept(WeeklyDetailResult result) {
                if (!result.isNetworkSuccess()) {
                    throw new CustomException(result, "WeeklyDetailResult");
                }

                WeeklyDetailBean data = result.getData();
                // A successful response without data writes nothing and leaves any earlier cached
                // summary in place.
                if (data == null) {
                    return;
                }

                // 只缓存id为0的周总结
                if (data.getId() != 0) {
                    // Example: a summary with id 0 is written to key_weekly_info, while one with
                    // id 7 returns here and the previously cached entry stays.
                    return;
                }

                String json = new Gson().toJson(data);
                AppPrefs.getInstance().saveValue(AppApplication.getAppContext(), "key_weekly_info", json);
            }
        });
    }

    /**
     * 获取周总结
     *
     * @return 周总结
     */
    public Observable<WeeklyHistoryResult> getWeeklyHistory(int studentId, int pageNum, int pageSize) {
        return AppApplication.getDataManager().getWeeklyHistory(studentId, pageNum, pageSize).doOnNext(new Consumer<WeeklyHistoryResult>() {
            @Override
            public void accept(WeeklyHistoryResult result) {
                if (!result.isNetworkSuccess()) {
                    // Reports failure with the label "WeeklyDetailResult", the same label
                    // getWeeklyDetail uses.
                    throw new CustomException(result, "WeeklyDetailResult");
                }
            }
        });
    }

    /**
     * 获取成长记录
     *
     * @return 成长记录
     */
    public Observable<GradeDynamicsResult> getGradeDynamics(int studentId, int pageNum, int pageSize) {
        // Calls getGradeDynamicPage; the page arguments pass straight through.
        return AppApplication.getDataManager().getGradeDynamicPage(studentId, pageNum, pageSize).doOnNext(new Consumer<GradeDynamicsResult>() {
            @Override
            public void accept(GradeDynamicsResult result) {
                if (!result.isNetworkSuccess()) {
                    throw new CustomException(result, "getManageInfo");
                }
            }
        });
    }

    public Observable<DataResult> getStudentData(int studentId) {
        // Calls the data manager's getTodayProcess; only the success check is added.
        return AppApplication.getDataManager().getTodayProcess(studentId).doOnNext(new Consumer<DataResult>() {
            @Override
            public void accept(DataResult result) {
                if (!result.isNetworkSuccess()) {
                    throw new CustomException(result, "getManageInfo");
                }
            }
        });
    }

    /**
     * 赞
     */
    public Observable<NetworkResult> setLike(int studentId, int gradeDynamicId, boolean isLike) {
        ChildApi childApi = AppApplication.getDataManager();
        // The body carries studentId and isLike, while gradeDynamicId goes to likeGradeDynamic as
        // its own argument.
        JSONObject paramsJo = new JSONObject();
        try {
            paramsJo.put("studentId", studentId);
            paramsJo.put("isLike", isLike);
        } catch (JSONException e) {
            // A JSONException is only printed, and the request is still sent with whatever fields
            // were added before it.
            e.printStackTrace();
        }
        return childApi.likeGradeDynamic(gradeDynamicId, JsonUtils.createJsonBody(paramsJo)).doOnNext(new Consumer<NetworkResult>() {
            @Override
            public void accept(NetworkResult result) {
                if (!result.isNetworkSuccess()) {
                    throw new CustomException(result, "onLike");
                }
            }
        });
    }

    /**
     * 设置成长记录权限
     *
     * @param studentId 学生id
     */
    public Observable<NetworkResult> setPermission(int studentId, int permission) {
        ChildApi childApi = AppApplication.getDataManager();

        // The permission is turned into its decimal text (for example 2 becomes "2") and passed to
        // the String overload of createJsonBody instead of a JSONObject.
        return childApi.updateGradeDynamicPermission(studentId,
                JsonUtils.createJsonBody("" + permission)).doOnNext(new Consumer<NetworkResult>() {
            @Override
            public void accept(NetworkResult result) {
                if (!result.isNetworkSuccess()) {
                    throw new CustomException(result, "setPermission");
                }
            }
        });
    }

    /**
     * 删除评论
     *
     * @param commentId 评论Id
     */
    public Observable<NetworkResult> deleteComment(int commentId) {
        ChildApi childApi = AppApplication.getDataManager();
        // No body is built; the comment id is the only input.
        return childApi.deleteGradeDynamicComment(commentId).doOnNext(new Consumer<NetworkResult>() {
            @Override
            public void accept(NetworkResult result) {
                if (!result.isNetworkSuccess()) {
                    throw new CustomException(result, "delComment");
                }
            }
        });
    }

    /**
     * 评论
     */
    public Observable<DataResult> addComment(int studentId, int gradeDynamicId,
                                     int parentCommentId, String content) {
        ChildApi childApi = AppApplication.getDataManager();
        JSONObject paramsJo = new JSONObject();
        try {
            paramsJo.put("studentId", studentId);
            // A value of 0 leaves the parent field out; any other value, such as 15, is sent as
            // gradeDynamicCommentId 15.
            if (parentCommentId != 0) {
                paramsJo.put("gradeDynamicCommentId", parentCommentId);
            }
            // With org.json, putting a null value removes the key, so a null content is sent with
            // no content field.
            paramsJo.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return childApi.commentGradeDynamic(gradeDynamicId,
                JsonUtils.createJsonBody(paramsJo)).doOnNext(new Consumer<DataResult>() {
            @Override
            public void accept(DataResult result) {
                if (!result.isNetworkSuccess()) {
                    throw new CustomException(result, "comment");
                }
            }
        });
    }

    public Observable<DailyListResult> getDailyList(int studentId, int pageIndex, int pageSize) {
        ChildApi childApi = AppApplication.getDataManager();
        // Paged like getTasks, but the first page argument is named pageIndex; both values are
        // forwarded as given.
        return childApi.getDailyReports(studentId, pageIndex, pageSize).doOnNext(new Consumer<DailyListResult>() {
            @Override
            public void accept(DailyListResult result) {
                if (!result.isNetworkSuccess()) {
                    throw new CustomException(result, "getDialyList");
                }
            }
        });
    }

    public Observable<DailyDetailResult> getDailyDetail(int studentId, String gradeDynamicId) {
        ChildApi childApi = AppApplication.getDataManager();
        // gradeDynamicId stays a String all the way to getDailyReportDetail.
        return childApi.getDailyReportDetail(studentId, gradeDynamicId).doOnNext(new Consumer<DailyDetailResult>() {
            @Override
            public void accept(DailyDetailResult result) {
                if (!result.isNetworkSuccess()) {
                    throw new CustomException(result, "getDialyDetail");
                }
            }
        });
    }
}
