/*
 * Base class for typed SharedPreferences access: subclasses choose the file through getPreferences
 * and inherit the save, read, remove and clear helpers. The runtime type of the value or default
 * decides which SharedPreferences method is used, and only String, Integer, Boolean, Float and
 * Long are handled. Saves commit synchronously, while removals and clears go through EditorCompat,
 * which prefers the asynchronous apply.
 */
package com.fensazo.android.child.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.UnknownFormatConversionException;

/**
 * Preference管理
 */

public abstract class BasePreferences {
    /**
     * 得到SharedPreferences
     */
    abstract SharedPreferences getPreferences(Context context);

    /**
     * 保存Preference
     */
    public String saveValue(Context context, String name, Object value) {
        // A null value is skipped and its name is still returned; returning early also keeps the
        // type switch below from throwing NullPointerException on null.
        if (value == null) {
            return name;
        }
        SharedPreferences preferences = getPreferences(context);
        if (preferences == null) {
            // Returns null instead of the name when no preferences are available, so callers can
            // tell this case apart from a completed write.
            return null;
        }
        Editor editor = preferences.edit();
        switch (value) {
            case String s -> editor.putString(name, s);
            case Integer i -> editor.putInt(name, i);
            case Boolean b -> editor.putBoolean(name, b);
            case Float v -> editor.putFloat(name, v);
            case Long l -> editor.putLong(name, l);
            // Any other type, such as Double, throws before anything is committed.
            default -> throw new UnknownFormatConversionException("cannot save!");
        }
        // commit blocks until the change is written to disk.
        editor.commit();
        return name;
    }

    /**
     * 保存Preference，同saveValue
     */
    public void put(Context context, String name, Object value) {
        saveValue(context, name, value);
    }

    /**
     * 得到SharedPreferences值
     */
    public Object getValue(Context context, String key, Object value) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences == null) {
            return null;
        }
        // The default's type picks both the getter and the result's type; a stored value of a
        // different type makes SharedPreferences throw ClassCastException.
        switch (value) {
            case String s -> {
                return preferences.getString(key, s);
            }
            case Integer i -> {
                return preferences.getInt(key, i);
            }
            case Boolean b -> {
                return preferences.getBoolean(key, b);
            }
            case Float v -> {
                return preferences.getFloat(key, v);
            }
            case Long l -> {
                return preferences.getLong(key, l);
            }
            // A null or unsupported default yields null, which throws NullPointerException when a
            // caller unboxes it to int or boolean.
            case null, default -> {
                return null;
            }
        }
    }

    /**
     * 得到SharedPreferences值，同getValue
     */
    public Object get(Context context, String key, Object value) {
        return getValue(context, key, value);
    }

    /**
     * 删除Preference中的键
     */
    public void removeValue(Context context, String key) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        // Unlike saveValue, the removal is applied through EditorCompat, so it may reach disk
        // after this method returns.
        EditorCompat.apply(editor);
    }

    /**
     * 清除整个Preferences文件
     */
    public void clearAll(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences == null) {
            return;
        }
        Editor editor = preferences.edit();
        editor.clear();
        EditorCompat.apply(editor);
    }

    /**
     * 键是否存在
     */
    public boolean containsKey(Context context, String key) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences == null) {
            return false;
        }
        return preferences.contains(key);
    }

    /**
     * 得到所有的键值对
     */
    public Map<String, ?> getAllValues(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences == null) {
            return null;
        }
        return preferences.getAll();
    }

    /**
     * 通过反射调用apply，不可用时退回commit
     */
    private static class EditorCompat {
        /**
         * Looked up once when the class initializes; null means apply is absent and commit is used
         * instead.
         */
        private static final Method APPLY_METHOD = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                Class<Editor> cls = Editor.class;
                return cls.getMethod("apply");
            } catch (NoSuchMethodException ignored) {
            }
            return null;
        }

        public static void apply(Editor editor) {
            if (APPLY_METHOD != null) {
                try {
                    APPLY_METHOD.invoke(editor);
                    return;
                } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException ignored) {
                }
            }
            // Reached when apply was not found or its reflective call threw; commit then saves
            // synchronously.
            editor.commit();
        }
    }
}
