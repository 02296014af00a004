/*
 * Wraps the talent calls of ChildApi for the current student. Each method reads the student id
 * from UserPrefs when it is called and passes it on with its own arguments. It then chains a
 * doOnNext check that throws CustomException when the response reports isNetworkSuccess false.
 * RxJava sends an exception thrown inside doOnNext to onError, so subscribers only receive results
 * that passed this check. No scheduler is chosen here; the caller decides the threading.
 */
package com.fensazo.android.child.ui.talent.api;

import com.fensazo.android.child.AppApplication;
import com.fensazo.android.child.api.ChildApi;
import com.fensazo.android.child.bean.NetworkResult;
import com.fensazo.android.child.bean.talent.GeniusListResult;
import com.fensazo.android.child.bean.talent.GeniusReportResult;
import com.fensazo.android.child.bean.talent.GeniusResult;
import com.fensazo.android.child.bean.talent.GeniusTotalReportResult;
import com.fensazo.android.child.bean.talent.GeniusTypeBean;
import com.fensazo.android.child.error.CustomException;
import com.fensazo.android.child.util.JsonUtils;
import com.fensazo.android.child.prefs.UserPrefs;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeniusApi {

    /**
     * 查询学生天赋数据
     */
    public Observable<GeniusResult> fetchGenius(int publishId, int modelId) {
        // The student id is read when the Observable is built, so a later change in UserPrefs only
        // affects requests built after it.
        return AppApplication.getDataManager().getGeniusDetail(UserPrefs.getInstance().getStudentId(), publishId, modelId)
                .doOnNext(new Consumer<GeniusResult>() {
                    @Override
                    public void accept(GeniusResult result) throws Exception {
                        // A response flagged as failed is turned into an error instead of an item,
                        // tagged with the label string given to CustomException.
                        if (!result.isNetworkSuccess()) {
                            throw new CustomException(result, "GeniusResult");
                        }
                    }
                });
    }

    /**
     * 学生天赋列表
     */
    public Observable<GeniusListResult> fetchGeniusList() {
        return AppApplication.getDataManager().getGeniusInfo(UserPrefs.getInstance().getStudentId())
                .doOnNext(new Consumer<GeniusListResult>() {
                    @Override
                    public void accept(GeniusListResult result) throws Exception {
                        if (!result.isNetworkSuccess()) {
                            throw new CustomException(result, "GeniusResult");
                        }
                    }
                });
    }

    /**
     * 天赋总报告
     */
    public Observable<GeniusTotalReportResult> fetchGeniusTotalReport(int publishId) {
        return AppApplication.getDataManager().getGeniusTotalReport(UserPrefs.getInstance().getStudentId(), publishId)
                .doOnNext(new Consumer<GeniusTotalReportResult>() {
                    @Override
                    public void accept(GeniusTotalReportResult result) throws Exception {
                        if (!result.isNetworkSuccess()) {
                            throw new CustomException(result, "getGeniusTotalReport");
                        }
                    }
                });
    }

    /**
     * 天赋单项报告
     */
    public Observable<GeniusReportResult> fetchGeniusReport(int modelId, int publishId) {
        // The arguments come in the order modelId then publishId, the reverse of fetchGenius, and
        // are passed to getGeniusReport in that same order.
        return AppApplication.getDataManager().getGeniusReport(UserPrefs.getInstance().getStudentId(), modelId, publishId)
                .doOnNext(new Consumer<GeniusReportResult>() {
                    @Override
                    public void accept(GeniusReportResult result) throws Exception {
                        if (!result.isNetworkSuccess()) {
                            throw new CustomException(result, "getGeniusTotalReport");
                        }
                    }
                });
    }

    /**
     * 提交天赋答案
     */
    public Observable<GeniusReportResult> submitGenius(int publishId, int modelId, List<GeniusTypeBean.GeniusItemsBean> itemsBean) {
        ChildApi childApi = AppApplication.getDataManager();
        int studentId = UserPrefs.getInstance().getStudentId();

        // Builds the request body. For example, publishId 3, modelId 7 and two items give
        // {"geniusPublishId":3,"geniusModelId":7,"geniusItems":[{"id":…,"answer":…},{"id":…,"answer":…}]}.
        JSONObject jo = new JSONObject();
        JSONArray ja = new JSONArray();
        try {
            jo.put("geniusPublishId", publishId);
            jo.put("geniusModelId", modelId);
            // With a null or empty list the geniusItems key is left out entirely, not sent as an
            // empty array.
            if (itemsBean != null && itemsBean.size() > 0) {
                JSONObject jitem;
                for (GeniusTypeBean.GeniusItemsBean bean : itemsBean) {
                    jitem = new JSONObject();
                    jitem.put("id", bean.getId());
                    jitem.put("answer", bean.getAnswer());
                    ja.put(jitem);
                }
                jo.put("geniusItems", ja);
            }
        } catch (JSONException e) {
            // A JSONException is only printed; the request still goes out with whatever keys were
            // put before the failure.
            e.printStackTrace();
        }

        // The body is wrapped as JSON by JsonUtils. The success check is typed on NetworkResult,
        // and doOnNext accepts a consumer of a supertype, so it applies to the report result
        // emitted here.
        return childApi.submitGeniusReport(studentId, JsonUtils.createJsonBody(jo))
                .doOnNext(new Consumer<NetworkResult>() {
                    @Override
                    public void accept(NetworkResult result) throws Exception {
                        if (!result.isNetworkSuccess()) {
                            throw new CustomException(result, "submitGenius");
                        }
                    }
                });
    }
}
