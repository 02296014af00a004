/*
 * Student account calls against ChildApi. Each turns a network failure into a CustomException
 * thrown in doOnNext, so it reaches subscribers as onError. getStudentInfo caches the first
 * student's fields in UserPrefs, its whole bean as JSON in AppPrefs, and sets push tags for the
 * user and class. updateStudentInfo and addStudent turn UI keys or a StudentBean into JSON bodies.
 * After success, updateStudentInfo copies some fields into UserPrefs, and addStudent writes the
 * new id and a full avatar URL back into the caller's bean.
 */
package com.fensazo.android.child.ui.app.account;

import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.fensazo.android.child.AppApplication;
import com.fensazo.android.child.R;
import com.fensazo.android.child.api.ChildApi;
import com.fensazo.android.child.bean.DataResult;
import com.fensazo.android.child.bean.NetworkResult;
import com.fensazo.android.child.bean.StudentBean;
import com.fensazo.android.child.bean.StudentResult;
import com.fensazo.android.child.error.CustomException;
import com.fensazo.android.child.util.JsonUtils;
import com.fensazo.android.child.codec.PasswordEncoder;
import com.fensazo.android.child.prefs.AppPrefs;
import com.fensazo.android.child.prefs.UserPrefs;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class StudentRepository {

    /**
     * 获取学生信息
     */
    public Observable<StudentResult> getStudentInfo() {

        ChildApi childApi = AppApplication.getDataManager();
        return childApi.getStudent()
                .doOnNext(new Consumer<StudentResult>() {
                    @Override
                    public void accept(StudentResult result) {
                        if (!result.isNetworkSuccess()) {
                            throw new CustomException(result);
                        }
                        // Only the first student in the list is used; an empty list leaves all
                        // stored values unchanged.
                        List<StudentBean> studentBeans = result.getData();
                        if (studentBeans.size() > 0) {
                            saveStudentInfo(studentBeans.get(0));
                            UserPrefs.getInstance().saveValue(AppApplication.getAppContext(), "key_student_avatar", studentBeans.get(0).getAvatar());
                            UserPrefs.getInstance().saveValue(AppApplication.getAppContext(), "key_student_name", studentBeans.get(0).getName());
                            UserPrefs.getInstance().saveValue(AppApplication.getAppContext(), "key_student_id", studentBeans.get(0).getId());
                            UserPrefs.getInstance().saveValue(AppApplication.getAppContext(), "key_student_birthday", studentBeans.get(0).getBirthday());
                            UserPrefs.getInstance().saveValue(AppApplication.getAppContext(), "key_student_role", studentBeans.get(0).getRoleType());
                            // Class name, class id and push tags are updated only when a grade is
                            // present; otherwise the previously stored class values stay.
                            if (studentBeans.get(0).getGrade() != null) {
                                UserPrefs.getInstance().saveValue(AppApplication.getAppContext(), "key_class_name", studentBeans.get(0).getGrade().getName());
                                UserPrefs.getInstance().saveValue(AppApplication.getAppContext(), "key_class_id", studentBeans.get(0).getGrade().getId());
                                String userName = (String) AppPrefs.getInstance().getValue(AppApplication.getAppContext(), "key_user_name", "");
                                setPushTags(userName, studentBeans.get(0).getGrade().getId());
                            }
                            UserPrefs.getInstance().saveValue(AppApplication.getAppContext(), "key_add_state", studentBeans.get(0).getState());

                        }
                    }
                });
    }

    /**
     * Stores the whole bean as Gson JSON in AppPrefs, separately from the single fields
     * getStudentInfo writes to UserPrefs.
     */
    public static void saveStudentInfo(StudentBean studentBean) {
        Gson gson = new Gson();
        String toJson = gson.toJson(studentBean);
        AppPrefs.getInstance().saveValue(AppApplication.getAppContext(), "key_student_info", toJson);
    }

    /**
     * 推送绑定标签
     */
    private void setPushTags(String userName, int classId) {
        // Push is resumed before tagging; for class 15 the tags are the user name and "grade_15",
        // and the set removes any duplicate.
        JPushInterface.resumePush(AppApplication.getAppContext());
        String gradeTag = "grade_" + classId;
        Set<String> tagSet = new HashSet<>();
        tagSet.add(userName);
        tagSet.add(gradeTag);

        JPushInterface.setTags(AppApplication.getAppContext(), tagSet, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                // The callback only logs the result; a failed tag registration is not retried.
                Log.d("push", s + " isStop:" + JPushInterface.isPushStopped(AppApplication.getAppContext()));
            }
        });
    }


    /**
     * 新增学生信息
     */
    public Observable<DataResult> addStudent(final StudentBean bean) {

        ChildApi childApi = AppApplication.getDataManager();
        // Avatar and id are not part of the request body; the id comes back in the response.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", bean.getName());
            jsonObject.put("sex", bean.getSex());
            jsonObject.put("birthday", bean.getBirthday());
            jsonObject.put("blood", bean.getBlood());
            jsonObject.put("roleType", bean.getRoleType());
            jsonObject.put("companionType", bean.getCompanionType());
            jsonObject.put("howLookType", bean.getHowLookType());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return childApi.addStudent(JsonUtils.createJsonBody(jsonObject))
                .doOnNext(new Consumer<DataResult>() {
                    @Override
                    public void accept(DataResult result) {
                        if (!result.isNetworkSuccess()) {
                            throw new CustomException(result, "addStudent");
                        }
                        // Writes the new id into the caller's bean and prefixes its existing
                        // avatar with the file_base_url resource, so the same bean shows the full
                        // URL afterwards.
                        bean.setId(result.getData().getId());

                        String avatarStr = AppApplication.getAppContext().getString(R.string.file_base_url) + bean.getAvatar();
                        bean.setAvatar(avatarStr);
                    }
                });
    }


    /**
     * 修改学生信息
     */
    public Observable<NetworkResult> updateStudentInfo(int studentId, final String value, final String key) {

        ChildApi childApi = AppApplication.getDataManager();

        JSONObject jsonObject = new JSONObject();
        try {
            // Only the matching field is sent, and an unknown key sends an empty body. For sex,
            // blood and roleType a non-numeric value throws NumberFormatException, which is not
            // caught here.
            switch (key) {
                case "key_name"://姓名
                    jsonObject.put("name", value);
                    break;
                case "key_sex"://性别
                    jsonObject.put("sex", Integer.parseInt(value));
                    break;
                case "key_birhtday"://生日
                    jsonObject.put("birthday", value);
                    break;
                case "key_blood"://血型
                    jsonObject.put("blood", Integer.parseInt(value));
                    break;
                case "key_roleType"://角色类型
                    jsonObject.put("roleType", Integer.parseInt(value));
                    break;
                case "key_head"://头像
                    jsonObject.put("avatar", value);
                    break;
                case "key_hobby"://爱好
                    jsonObject.put("interest", value);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return childApi.updateStudentInfo(studentId, JsonUtils.createJsonBody(jsonObject))
                .doOnNext(new Consumer<NetworkResult>() {
                    @Override
                    public void accept(NetworkResult result) {
                        if (!result.isNetworkSuccess()) {
                            throw new CustomException(result, "setUserInfo");
                        }
                        // Local copies are updated only after the server accepts the change.
                        cacheStudentField(key, value);
                    }
                });

    }

    /**
     * Mirrors only name, birthday, avatar and role into UserPrefs; sex, blood and hobby are not
     * cached. The avatar is stored with the file_base_url prefix, while the raw value is what goes
     * to the server.
     */
    private void cacheStudentField(final String key, final String value) {
        switch (key) {
            case "key_name":
                UserPrefs.getInstance().saveValue(AppApplication.getAppContext(), "key_student_name", value);
                break;
            case "key_birhtday":
                UserPrefs.getInstance().saveValue(AppApplication.getAppContext(), "key_student_birthday", value);
                break;
            case "key_head":
                String avatarStr = AppApplication.getAppContext().getString(R.string.file_base_url) + value;
                UserPrefs.getInstance().saveValue(AppApplication.getAppContext(), "key_student_avatar", avatarStr);
                break;
            case "key_roleType":
                UserPrefs.getInstance().saveValue(AppApplication.getAppContext(), "key_student_role", Integer.parseInt(value));
                break;
        }
    }


    /**
     * 学生绑定班级
     */
    public Observable<NetworkResult> applyClass(int classId, String phone) {
        ChildApi childApi = AppApplication.getDataManager();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("teachPhone", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return childApi.updateStudentGradeInfo(classId, JsonUtils.createJsonBody(jsonObject))
                .doOnNext(new Consumer<NetworkResult>() {
                    @Override
                    public void accept(NetworkResult result) {
                        if (!result.isNetworkSuccess()) {
                            throw new CustomException(result, "applyClass");
                        }
                    }
                });
    }

    /**
     * 修改密码
     */
    public Observable<NetworkResult> changePassword(int classId, String password) {
        ChildApi childApi = AppApplication.getDataManager();
        JSONObject jsonObject = new JSONObject();
        try {
            // Only the output of PasswordEncoder.encode goes into the body, never the plain
            // password.
            jsonObject.put("newPassword", PasswordEncoder.encode(password));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return childApi.updateStudentPassword(classId, JsonUtils.createJsonBody(jsonObject))
                .doOnNext(new Consumer<NetworkResult>() {
                    @Override
                    public void accept(NetworkResult result) {
                        if (!result.isNetworkSuccess()) {
                            throw new CustomException(result, "applyClass");
                        }
                    }
                });
    }

    /**
     * 设置学生的班级id
     */
    public Observable<NetworkResult> setStudentGrade(int studentId, int gradeId) {

        ChildApi childApi = AppApplication.getDataManager();
        // The ids travel as call arguments, so no JSON body is built.
        return childApi.changeStudentGrade(studentId, gradeId)
                .doOnNext(new Consumer<NetworkResult>() {
                    @Override
                    public void accept(NetworkResult result) {
                        if (!result.isNetworkSuccess()) {
                            throw new CustomException(result, "applyClass");
                        }
                    }
                });
    }

}
