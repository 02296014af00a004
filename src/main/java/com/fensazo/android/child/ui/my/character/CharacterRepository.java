/*
 * Wraps the data manager's character calls so each returns an RxJava Observable that fails when
 * the server reports an unsuccessful result. Every method gets the data manager from
 * AppApplication.getDataManager() on each call and adds a doOnNext check. That check turns a
 * result whose isNetworkSuccess() is false into a CustomException carrying a label, so subscribers
 * receive it through onError instead of onNext. submitCharacter also builds a JSON request body
 * from its arguments and the answered items before sending. The class keeps no state, so its
 * methods can be called in any order.
 */
package com.fensazo.android.child.ui.my.character;

import com.fensazo.android.child.AppApplication;
import com.fensazo.android.child.api.ChildApi;
import com.fensazo.android.child.bean.NetworkResult;
import com.fensazo.android.child.bean.character.CharacterListResult;
import com.fensazo.android.child.bean.character.CharacterReportResult;
import com.fensazo.android.child.bean.character.CharacterResult;
import com.fensazo.android.child.bean.talent.GeniusTypeBean;
import com.fensazo.android.child.error.CustomException;
import com.fensazo.android.child.util.JsonUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CharacterRepository {

    public Observable<CharacterResult> getCharacter(int appId, int roleType) {
        return AppApplication.getDataManager().getCharacters(appId, roleType)
                .doOnNext(new Consumer<CharacterResult>() {
                    @Override
                    public void accept(CharacterResult result) {
                        // Throwing inside doOnNext makes RxJava emit an onError in place of the
                        // item, so a failed result never reaches a subscriber's onNext.
                        if (!result.isNetworkSuccess()) {
                            throw new CustomException(result, "getCharacter");
                        }
                    }
                });
    }

    /**
     * Builds a body such as
     * {"publishId":5,"roleType":1,"studentId":42,"items":[{"id":3,"answer":...}]}. A studentId of
     * 0 leaves the studentId key out, and a null or empty list leaves out the items key instead of
     * sending an empty array.
     */
    public Observable<NetworkResult> submitCharacter(int appId, int roleType,int studentId, List<GeniusTypeBean.GeniusItemsBean> list) {
        ChildApi dataManager = AppApplication.getDataManager();
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            jsonObject.put("publishId",appId);
            jsonObject.put("roleType",roleType);
            if(studentId !=0){
                jsonObject.put("studentId",studentId);
            }

            if (list != null && list.size() > 0) {
                for (GeniusTypeBean.GeniusItemsBean itemsBean : list) {
                    JSONObject object = new JSONObject();
                    object.put("id",itemsBean.getId());
                    object.put("answer",itemsBean.getAnswer());
                    jsonArray.put(object);
                }
                jsonObject.put("items", jsonArray);
            }
        } catch (JSONException e) {
            // A failing put is only logged, and the request is still sent with whatever keys were
            // added before the failure.
            e.printStackTrace();
        }
        // The same success check as getCharacter is applied to the submit response, with its own
        // label.
        return dataManager.addCharacter(JsonUtils.createJsonBody(jsonObject)).doOnNext(new Consumer<NetworkResult>() {
            @Override
            public void accept(NetworkResult result) {
                if (!result.isNetworkSuccess()) {
                    throw new CustomException(result, "submitCharacter");
                }
            }
        });
    }


    /**
     * Fetches one student's report and fails the stream on an unsuccessful result, like the other
     * calls.
     */
    public Observable<CharacterReportResult> getCharacterReport(int appId,int roleType,int studentId){
        return AppApplication.getDataManager().getCharacterReport(appId,roleType,studentId).doOnNext(new Consumer<CharacterReportResult>() {
            @Override
            public void accept(CharacterReportResult result) {
                if (!result.isNetworkSuccess()) {
                    throw new CustomException(result, "getCharacter");
                }
            }
        });
    }
    /**
     * pageNo and pageSize are passed through unchanged; paging arithmetic, if any, happens on the
     * caller's side.
     */
    public Observable<CharacterListResult> getHistoryCharacter(int pageNo,int pageSize,int studentId) {
        return AppApplication.getDataManager().getCharacterList(pageNo, pageSize,studentId).doOnNext(new Consumer<CharacterListResult>() {
            @Override
            public void accept(CharacterListResult result) {
                if (!result.isNetworkSuccess()) {
                    throw new CustomException(result, "getHistoryCharacter");
                }
            }
        });
    }
}
