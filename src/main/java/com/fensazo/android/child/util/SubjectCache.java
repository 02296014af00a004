/*
 * Stores SubjectBean objects as JSON strings in UserPrefs and reads them back, using keys from
 * UserPrefs.getSubjectKey. cacheSubject builds the key from the bean's type and role type. A later
 * read must therefore pass those same two values as grade and subjectIndex to find the bean.
 */
package com.fensazo.android.child.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.fensazo.android.child.AppApplication;
import com.fensazo.android.child.bean.character.SubjectBean;
import com.fensazo.android.child.bean.talent.GeniusTypeBean;
import com.fensazo.android.child.prefs.UserPrefs;

public class SubjectCache {

    /**
     * A missing or empty stored string returns null instead of a parsed bean.
     */
    public static SubjectBean getCachedSubject(int grade, int subjectIndex) {
        String key = UserPrefs.getInstance().getSubjectKey(grade, subjectIndex);
        String cachedSubject = (String) UserPrefs.getInstance().getValue(AppApplication.getAppContext(), key, "");
        if (TextUtils.isEmpty(cachedSubject)) {
            return null;
        } else {
            Gson gson = new Gson();
            return gson.fromJson(cachedSubject, SubjectBean.class);
        }

    }

    public static void cacheSubject(SubjectBean subjectBean) {
        String key = UserPrefs.getInstance().getSubjectKey(subjectBean.getType(), subjectBean.getRoleType());
        Gson gson = new Gson();
        String json = gson.toJson(subjectBean);
        UserPrefs.getInstance().saveValue(AppApplication.getAppContext(), key, json);
    }

    /**
     * Returns -1 when nothing is cached. Otherwise it reads the item at position and casts it to
     * GeniusTypeBean.GeniusItemsBean, so position must be inside the stored list.
     */
    public static int getAnswer2(int grade, int subjectIndex, int position) {
        SubjectBean cachedSubject = getCachedSubject(grade, subjectIndex);
        if (cachedSubject == null) {
            return -1;
        }
        GeniusTypeBean.GeniusItemsBean item = (GeniusTypeBean.GeniusItemsBean) cachedSubject.getItemsBeans().get(position);
        return item.getAnswer();
    }
}
