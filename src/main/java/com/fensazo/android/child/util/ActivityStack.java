/*
 * Keeps one static, app-wide list of open activities so they can be finished one at a time or all
 * together. The list holds at most one entry per local class name.
 */
package com.fensazo.android.child.util;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {
    public static List<Activity> activities = new ArrayList<>();
    public static final String CHARACTER_TEST_ACTIVITY = "ui.my.CharacterTestActivity";

    // Keeps at most one activity per local class name
    public static void add(Activity activity) {
        // Despite its name, isNotHas becomes true when an activity with the same local class name
        // is already listed, and the new activity is then not added.
        boolean isNotHas = false;
        for (Activity activity1 : activities) {
            if (activity1.getLocalClassName().equals(activity.getLocalClassName())) {
                isNotHas = true;
            }
        }
        if (!isNotHas) {
            activities.add(activity);
        }
    }

    public static void finishActivity(Activity activity) {
        // The entry is removed first, and finish() is called only if the activity is not already
        // finishing.
        activities.remove(activity);
        Log.i("test", "activity.isFinishing()----" + activity.isFinishing());
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    public static void finishAll() {// 关闭所有
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                // The character test screen returns RESULT_OK with key_is_edit set to true, so the
                // activity that started it receives that result.
                if (activity.getLocalClassName().equals(CHARACTER_TEST_ACTIVITY)) {
                    Intent back_intent = new Intent();
                    back_intent.putExtra("key_is_edit", true);
                    activity.setResult(Activity.RESULT_OK, back_intent);
                }
                activity.finish();
                Log.i("test", activity.getLocalClassName() + "---个数---" + activities.size());
            }
        }
        activities.clear();
    }
}
