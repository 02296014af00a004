/*
 * Singleton store for the signed-in user, the selected student and class, tokens and reminder
 * counts, kept in a private SharedPreferences file separate from the one AppPrefs uses. Getters
 * read through BasePreferences with typed defaults, so a missing key gives 0, false or an empty
 * string rather than null. getMember and getStudent build bean objects from several keys.
 * getRemindCount decodes a pipe-separated string that hasNewMessage relies on.
 */
package com.fensazo.android.child.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.fensazo.android.child.AppApplication;
import com.fensazo.android.child.bean.MemberBean;
import com.fensazo.android.child.bean.StudentBean;

/**
 * 用户信息首选项
 */

public class UserPrefs extends BasePreferences {
    public static final String SHARE_NAME = "buddyTeacher_share_user_data";
    public static final String KEY_USER_NAME = "key_user_name";
    public static final String KEY_USER_AVATAR = "key_user_avatar";
    public static final String KEY_USER_ID = "key_user_id";
    public static final String KEY_ADD_STATE = "key_add_state";
    public static final String KEY_STUDENT_NAME = "key_student_name";
    public static final String KEY_STUDENT_BIRTHDAY = "key_student_birthday";
    public static final String KEY_STUDENT_AVATAR = "key_student_avatar";
    public static final String KEY_STUDENT_ROLE = "key_student_role";
    public static final String KEY_STUDENT_ID = "key_student_id";
    public static final String KEY_CLASS_NAME = "key_class_name";
    public static final String KEY_CLASS_ID = "key_class_id";
    public static final String KEY_HAS_PASSWORD = "key_has_password";
    public static final String KEY_PLATFORM_PHONE = "key_platform_phone";
    public static final String KEY_CHARACTER_COMMIT = "key_character_commit";
    public static final String KEY_NOTICE_SHOW = "key_notice_show";
    public static final String KEY_REMIND_COUNT = "key_remind_count";
    public static final String KEY_TODAY_MESSAGE = "key_today_message";
    public static final String KEY_CHARACTER_MESSAGE = "key_character_message";
    public static final String ACCESS_TOKEN = "accessToken";
    public static final String REFRESH_TOKEN = "refreshToken";
    public static final String ACCESS_TOKEN_EXPIRED = "accessTokenExpired";
    private static UserPrefs instance;

    public static UserPrefs getInstance() {
        if (instance == null) {
            synchronized (UserPrefs.class) {
                if (instance == null) {
                    instance = new UserPrefs();
                }
            }
        }
        return instance;
    }

    @Override
    SharedPreferences getPreferences(Context context) {
        String prefName = SHARE_NAME;
        return context.getApplicationContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    public String getSubjectKey(int grade, int subjectId) {
        // Example: grade 3 and subject 5 give the key 3_5_subject; the key is only built here, not
        // read or written.
        return grade + "_" + subjectId + "_subject";
    }

    public String getToken() {
        // Returns an empty string, not null, when no token is stored, so callers test for
        // emptiness.
        return (String) getValue(AppApplication.getAppContext(), ACCESS_TOKEN, "");
    }

    public String getRefreshToken() {
        return (String) getValue(AppApplication.getAppContext(), REFRESH_TOKEN, "");
    }

    public boolean hasPassword() {
        return (boolean) getValue(AppApplication.getAppContext(), KEY_HAS_PASSWORD, false);
    }

    /**
     * True after a character test was submitted, until the students are reloaded.
     */
    public boolean isStudentChanged() {
        return (boolean) getValue(AppApplication.getAppContext(), KEY_CHARACTER_COMMIT, false);
    }

    public boolean isNoticeShow() {
        return (boolean) getValue(AppApplication.getAppContext(), KEY_NOTICE_SHOW, false);
    }

    public String getPlatformPhone() {
        return (String) getValue(AppApplication.getAppContext(), KEY_PLATFORM_PHONE, "");
    }

    public int getStudentId() {
        // The Integer default selects getInt, and 0 is returned when no id is stored.
        return (int) getValue(AppApplication.getAppContext(), KEY_STUDENT_ID, 0);
    }

    public int getClassId() {
        return (int) getValue(AppApplication.getAppContext(), KEY_CLASS_ID, 0);
    }

    public int getUserId() {
        return (int) getValue(AppApplication.getAppContext(), KEY_USER_ID, 0);
    }


    public String getClassName() {
        return (String) getValue(AppApplication.getAppContext(), KEY_CLASS_NAME, "");
    }

    public int getAddState() {
        return (int) getValue(AppApplication.getAppContext(), KEY_ADD_STATE, 0);
    }

    public boolean isTodayMessage() {
        return (boolean) getValue(AppApplication.getAppContext(), KEY_TODAY_MESSAGE, false);
    }

    public boolean isCharacterMessage() {
        return (boolean) getValue(AppApplication.getAppContext(), KEY_CHARACTER_MESSAGE, false);
    }

    public MemberBean getMember(Context context) {
        MemberBean student = new MemberBean();
        // MemberBean is filled from the user keys and getStudent uses the student keys; both read
        // through the context passed in rather than the application context.
        int id = (int) getValue(context, KEY_USER_ID, 0);
        // The String default makes getValue return a String, and toString turns it into the field
        // value; an absent key gives an empty name.
        String name = getValue(context, KEY_USER_NAME, "").toString();
        String avatar = getValue(context, KEY_USER_AVATAR, "").toString();
        student.setAvatar(avatar);
        student.setName(name);
        student.setId(id);
        return student;
    }

    public String getUserName() {
        return getValue(AppApplication.getAppContext(), KEY_USER_NAME, "").toString();
    }

    public String getStudentName() {
        return getValue(AppApplication.getAppContext(), KEY_STUDENT_NAME, "").toString();
    }

    public String getAvatar() {
        return getValue(AppApplication.getAppContext(), KEY_USER_AVATAR, "").toString();
    }

    public StudentBean getStudent(Context context) {
        StudentBean student = new StudentBean();
        int id = (int) getValue(context, KEY_STUDENT_ID, 0);
        String name = getValue(context, KEY_STUDENT_NAME, "").toString();
        // The role is stored as an int under KEY_STUDENT_ROLE and copied into roleType; it is 0
        // when absent.
        int role = (int) getValue(context, KEY_STUDENT_ROLE, 0);
        String avatar = getValue(context, KEY_STUDENT_AVATAR, "").toString();
        String birthday = getValue(context, KEY_STUDENT_BIRTHDAY, "").toString();
        student.setAvatar(avatar);
        student.setName(name);
        student.setRoleType(role);
        student.setBirthday(birthday);
        student.setId(id);
        return student;
    }

    /**
     * 从Preferences读取提醒数量
     */
    public int[] getRemindCount() {
        // The default 0|0|0|0 yields four zeros when nothing is stored.
        String countREAD = (String) getValue(AppApplication.getAppContext(), KEY_REMIND_COUNT, "0|0|0|0");
        Log.d("SharedPreUser", " countREAD " + countREAD);
        // The pipe is escaped because split takes a regular expression. Example: 2|0|5|1 gives
        // counts 2, 0, 5 and 1.
        String[] temp = countREAD.split("\\|");
        // The array has a fixed size of four, so fields missing from a shorter string stay 0; for
        // example, 3|1 gives 3, 1, 0, 0. The loop walks the parsed fields, so the stored string is
        // expected to hold at most four.
        int[] count = new int[4];
        for (int i = 0; i < temp.length; i++) {
            int result;
            try {
                result = Integer.parseInt(temp[i]);
            } catch (Exception e) {
                e.printStackTrace();
                // A field that is not a number counts as 0 instead of failing the whole read; this
                // includes the single empty field that an empty string splits into.
                result = 0;
            }
            count[i] = result;
        }
        return count;
    }

    public int[] getRemindCounts() {
        // Gives the same result as getRemindCount; each call rereads and reparses the stored
        // string.
        return getRemindCount();
    }

    /**
     * Index 2 of the remind counts is the unread message count.
     */
    public boolean hasNewMessage() {
        // Rereads preferences on every call, so it reflects the latest saved counts.
        return getRemindCount()[2] > 0;
    }
}
