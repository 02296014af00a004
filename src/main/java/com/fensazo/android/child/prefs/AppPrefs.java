/*
 * Singleton store for app-level flags and counters, kept in one private SharedPreferences file and
 * built on the typed save and get methods of BasePreferences. Reads use the application context
 * from AppApplication. Per-student completion flags are stored under keys built from the student
 * id. Key strings shared with UserPrefs, such as key_user_name, do not collide because the two
 * classes use different files.
 */
package com.fensazo.android.child.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.fensazo.android.child.AppApplication;
import com.fensazo.commonlib.utils.DateUtils;

/**
 * App首选项
 */

public class AppPrefs extends BasePreferences {
    public static final String SHARE_NAME = "buddy_teacher_share_app_data";
    public static final String KEY_NOTCH_TOP = "key_notch_top";
    public static final String KEY_NOTCH = "key_notch";
    public static final String KEY_USER_NAME = "key_user_name";
    public static final String KEY_PASSWORD = "key_password";
    public static final String KEY_URI_PICTURE = "key_uri_picture";
    public static final String KEY_WELCOME_START = "welcome_start";
    public static final String KEY_GUIDE_START = "guide_start";
    public static final String KEY_SHOW_TIME = "key_show_time";
    public static final String KEY_OSS_KEYID = "oss_keyid";
    public static final String KEY_OSS_SECRET = "oss_secret";
    public static final String KEY_OSS_TOKEN = "oss_token";
    public static final String KEY_OSS_TOKEN_REFRESH = "oss_token_refresh";
    public static final String KEY_STUDENT_INFO = "key_student_info";
    public static final String KEY_HOME_INFO = "key_home_info";
    public static final String KEY_WEEKLY_INFO = "key_weekly_info";
    public static final String KEY_SHOW_RULE = "key_show_rule";
    public static final String KEY_REMIND_VERSION = "key_remind_version";
    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed object.
     */
    private static volatile AppPrefs instance;

    public static AppPrefs getInstance() {
        if (instance == null) {
            synchronized (AppPrefs.class) {
                if (instance == null) {
                    instance = new AppPrefs();
                }
            }
        }
        return instance;
    }

    @Override
    SharedPreferences getPreferences(Context context) {
        String prefName = SHARE_NAME;
        // The application context keeps the preferences from holding an Activity, and the name and
        // mode are fixed, so every call reads and writes the same file.
        return context.getApplicationContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    public boolean isRemindVersion() {
        // The Boolean default selects getBoolean; a missing key reads as false.
        return (boolean) getValue(AppApplication.getAppContext(), KEY_REMIND_VERSION, false);
    }

    /**
     * The settings item shows its red tip while a version reminder is pending.
     */
    public boolean hasSettingTip() {
        return isRemindVersion();
    }

    public void putString(Context context, String key, String value) {
        saveValue(context, key, value);
    }

    public int getShowTime() {
        return (int) getValue(AppApplication.getAppContext(), KEY_SHOW_TIME, 0);
    }

    public void clearPassword() {
        // Writes an empty string rather than removing the key, so containsKey still reports
        // KEY_PASSWORD as present.
        saveValue(AppApplication.getAppContext(), KEY_PASSWORD, "");
    }

    public void markCompleted(int studentId, int dailyId) {
        // Example: student 7 and daily 3 give the key 7_3, which marks that item done for that
        // student only.
        String key = studentId + "_" + dailyId;
        saveValue(AppApplication.getAppContext(), key, true);
    }

    public boolean isCompleted(int studentId, int dailyId) {
        String key = studentId + "_" + dailyId;
        return (boolean) getValue(AppApplication.getAppContext(), key, false);
    }

    public boolean isDailyDone(int studentId) {
        // The key changes with the formatted current date, so yesterday's flag is not found today,
        // and this returns false until markDailyDone runs again.
        String today = DateUtils.formatDate(System.currentTimeMillis());
        String key = studentId + "_" + today;
        return (boolean) getValue(AppApplication.getAppContext(), key, false);
    }

    public void markDailyDone(int studentId) {
        String today = DateUtils.formatDate(System.currentTimeMillis());
        String key = studentId + "_" + today;
        saveValue(AppApplication.getAppContext(), key, true);
    }
}
