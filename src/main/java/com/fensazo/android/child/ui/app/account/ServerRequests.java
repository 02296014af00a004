/*
 * Thin wrappers over ChildApi calls for version checks, rest times, popup messages and notices.
 * Each returns the API Observable with a doOnNext that throws CustomException when the result is
 * not a network success, so that case reaches subscribers as onError. Some calls also write to
 * AppPrefs or dispatch events when a result succeeds. Request arguments and JSON bodies are built
 * when the method is called, not when the Observable is subscribed.
 */
package com.fensazo.android.child.ui.app.account;

import com.fensazo.android.child.AppApplication;
import com.fensazo.android.child.api.ChildApi;
import com.fensazo.android.child.bean.NetworkResult;
import com.fensazo.android.child.bean.RestResult;
import com.fensazo.android.child.bean.VersionUpdateResult;
import com.fensazo.android.child.bean.character.CharacterMessageBean;
import com.fensazo.android.child.bean.character.CharacterMessageResult;
import com.fensazo.android.child.bean.notice.NoticeResult;
import com.fensazo.android.child.error.CustomException;
import com.fensazo.android.child.util.ActivityTracker;
import com.fensazo.android.child.util.ChannelUtils;
import com.fensazo.android.child.util.JsonUtils;
import com.fensazo.android.child.prefs.AppPrefs;
import com.fensazo.android.child.prefs.UserPrefs;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 各种不怎么常用的，也不好分类的 请求
 */
public class ServerRequests {
    private final String TAG = ServerRequests.class.getSimpleName();

    /**
     * 检查app是否有更新
     */
    public Observable<VersionUpdateResult> checkVersionUpdate() {

        // Project is sent as 0. channelId is parsed to int here, so a non-numeric channel id
        // throws NumberFormatException before any Observable is returned.
        ChildApi childApi = AppApplication.getDataManager();
        String channel = ChannelUtils.getChannel(AppApplication.getAppContext());
        int project = 0;
        int platform = ChannelUtils.getPlatform();
        String channelId = ChannelUtils.getChannelId(channel);

        return childApi.getAppVersionUpdate(project, platform, Integer.parseInt(channelId))
                .doOnNext(new Consumer<VersionUpdateResult>() {
                    @Override
                    public void accept(VersionUpdateResult result) throws Exception {
                        if (!result.isNetworkSuccess()) {
                            throw new CustomException(result);
                        }
                        // Any positive upgrade flag sets the remind preference to true, and 0 or
                        // below sets it to false; the stored value is replaced on every successful
                        // check.
                        boolean remind = result.getData().getUpgradeFlag() > 0;
                        AppPrefs.getInstance().saveValue(AppApplication.getAppContext(), "key_remind_version", remind);
                    }
                });
    }

    /**
     * 拉取上下课时间
     */
    public Observable<RestResult> getRestTime(int classId) {

        ChildApi childApi = AppApplication.getDataManager();
        return childApi.getStudentRest(classId)
                .doOnNext(new Consumer<RestResult>() {
                    @Override
                    public void accept(RestResult result) {
                        if (!result.isNetworkSuccess()) {
                            throw new CustomException(result, "getRestTime");
                        }
                    }
                });
    }

    /**
     * 拉取需要弹出的消息
     */
    public Observable<CharacterMessageResult> getPopupMessages() {

        ChildApi childApi = AppApplication.getDataManager();
        return childApi.getPopupMessage()
                .doOnNext(new Consumer<CharacterMessageResult>() {
                    @Override
                    public void accept(CharacterMessageResult result) {
                        if (!result.isNetworkSuccess()) {
                            throw new CustomException(result, "getPopupMessage");
                        }
                        // Each message is handed to ActivityTracker with code 2, one dispatch per
                        // bean.
                        List<CharacterMessageBean> data = result.getData();
                        if (data.size() > 0) {
                            for (CharacterMessageBean bean : data) {
                                //收到弹出的消息
                                ActivityTracker.getInstance().dispatch(2, bean);
                            }
                        }
                        // The daily mark is written on every successful response, even when there
                        // are no messages.
                        int studentId = UserPrefs.getInstance().getStudentId();
                        AppPrefs.getInstance().markDailyDone(studentId);
                    }
                });
    }

    /**
     * 记录上下课时间
     */
    public Observable<NetworkResult> saveRestRecord(int classId, String key, String value) {

        ChildApi childApi = AppApplication.getDataManager();
        // Only the one field matching key goes into the body; an unknown key sends an empty JSON
        // object.
        JSONObject jsonObject = new JSONObject();
        try {
            switch (key) {
                case "rest_sleep_time"://上课
                    jsonObject.put("sleepDate", value);
                    break;
                case "rest_get_up_time"://下课
                    jsonObject.put("getupDate", value);
                    break;
                case "rest_use"://上课时间
                    // Minutes are parsed as a float and truncated, e.g. "12.7" becomes 12. A
                    // non-numeric value throws NumberFormatException, which the JSONException
                    // catch does not handle, so it leaves this method.
                    jsonObject.put("useMinute", Float.valueOf(Float.parseFloat(value)).intValue());
                    break;
                case "rest_duration"://下课时间
                    jsonObject.put("restMinute", Float.valueOf(Float.parseFloat(value)).intValue());
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return childApi.updateStudentRest(classId, JsonUtils.createJsonBody(jsonObject))
                .doOnNext(new Consumer<NetworkResult>() {
                    @Override
                    public void accept(NetworkResult result) {
                        if (!result.isNetworkSuccess()) {
                            throw new CustomException(result, "findPassword");
                        }
                    }
                });
    }

    /**
     * 拉取公告
     */
    public Observable<NoticeResult> getNotices(int isHomePage) {

        ChildApi childApi = AppApplication.getDataManager();
        // The class id is read from UserPrefs when this method is called, not at subscription.
        return childApi.getGradeEnlightenNotice(UserPrefs.getInstance().getClassId(), isHomePage)
                .doOnNext(new Consumer<NoticeResult>() {
                    @Override
                    public void accept(NoticeResult result) throws Exception {
                        if (!result.isNetworkSuccess()) {
                            throw new CustomException(result);
                        }
                    }
                });
    }
}
