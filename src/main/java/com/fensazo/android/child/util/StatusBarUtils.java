/*
 * Colors the status bar, switches its icons between dark and light, and pads or shifts views so
 * content drawn under the bar stays visible. Every color setter ends in setStatusBarColor2, which
 * chooses a mechanism by API level. On 5.0 and later it sets the window's status-bar color; on 4.4
 * it makes the bar translucent and lets addColorView place a colored view in the decor view. Icon
 * color goes through reflection when isOsAtLeast4 or isMiuiV6 matches, and otherwise through the
 * light-status-bar flag on 6.0. The public static color and alpha fields are shared defaults for
 * the overloads that take no color.
 */
package com.fensazo.android.child.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.FloatRange;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.fensazo.android.child.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 功能：状态栏的颜色及字体
 */

public class StatusBarUtils {
    /**
     * Default color for the overloads without a color argument; it starts at 0.
     */
    public static int color;

    /**
     * Default alpha, also used by the argument-less overloads. With color 0 and alpha 0,
     * adjustAlpha returns 0x00000000, a fully transparent bar.
     */
    public static float alpha = 0;

    public static final int KITKAT_API = Build.VERSION_CODES.KITKAT;


    /**
     * 给状态栏添加透明背景色(透明度默认是0)
     */
    public static void setStatusBarColor7(Activity cnt) {
        setStatusBarColor5(cnt, color, alpha);
    }


    /**
     * 给状态栏设置背景色，并设置透明度
     */
    public static void setStatusBarColor5(Activity cnt, int statusColor, @FloatRange(from = 0.0, to = 1.0) float alpha) {
        setStatusBarColor2(cnt.getWindow(), statusColor, alpha);
    }

    /**
     * 给状态栏添加背景色，透明度是1，不透明
     */
    public static void setStatusBarColor6(Activity cnt, int statusColor) {
        setStatusBarColor2(cnt.getWindow(), statusColor, 1);
    }

    /**
     * 给状态栏添加透明背景色(透明度默认是0)
     */
    public static void setStatusBarColor4(Window window) {
        setStatusBarColor2(window, color, alpha);
    }

    /**
     * 给状态栏添加背景色，透明度是1，不透明
     */
    public static void setStatusBarColor3(Window window, int statusColor) {

        setStatusBarColor2(window, statusColor, 1);
    }

    /**
     * 这个方法其实就是设置系统Window的属性了
     * 以及SDK版本的一些兼容
     * 给状态栏设置透明背景色，并设置透明度
     * alpha = 0 不显示
     * alpha = 1 不透明
     */
    public static void setStatusBarColor2(Window window, int statusColor, @FloatRange(from = 0.0, to = 1.0) float alpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0及以上
            //5.0之后必须先添加WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
            //到WindowManager.LayoutParams.flags，才会解析出setStatusBarColor()的颜色值，否则只会显示Window的黑色状态栏背景。
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置带透明度的状态栏颜色
            window.setStatusBarColor(adjustAlpha(statusColor, alpha));
            //布局延伸到状态栏
            int dstVal = window.getDecorView().getSystemUiVisibility();
            // Keeps the existing visibility bits and adds layout-fullscreen and layout-stable, so
            // content draws beneath the status bar with stable insets. Views then need
            // applyStatusBarPadding or a similar call to stay clear of the bar.
            int v = dstVal
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.getDecorView().setSystemUiVisibility(v);
        } else if (Build.VERSION.SDK_INT >= 19) {//4.4到5.0
            // On 4.4 the bar can only be made translucent, so addColorView supplies the background
            // color as a view of status-bar height.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            addColorView((ViewGroup) window.getDecorView(), statusColor, alpha);

        } else if (Build.VERSION.SDK_INT >= KITKAT_API && Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            int dstVal = window.getDecorView().getSystemUiVisibility();
            int v = dstVal
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.getDecorView().setSystemUiVisibility(v);
        }
    }

    /**
     * System property read both for the isFlyme test and for the display id parsed by
     * isOsAtLeast4.
     */
    private static final String DISPLAY_ID_PROPERTY = "ro.build.display.id";

    /**
     * 根据系统设置状态栏字体及图标的颜色
     */

    public static void setStatusBarDarkIcon(Activity cnt, boolean useBlackFont) {

        // Detection order matters. A device matching isOsAtLeast4 or isMiuiV6 uses only the
        // reflective path, even on 6.0 or later, and the boolean that path returns is ignored. On
        // 5.0 to 5.1 the icons are not recolored; the bar background is set to status_bg instead.
        if (isOsAtLeast4()) {
            setMeizuDarkIcon(cnt.getWindow(), useBlackFont); //修改魅族状态栏字体颜色 Flyme 4.0
        } else if (isMiuiV6()) {
            setMiuiDarkIcon(cnt.getWindow(), useBlackFont);//小米 V6 设置状态栏字体颜色
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setMarshmallowDarkIcon(cnt.getWindow(), useBlackFont);// android 6.0
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0-5.1
            cnt.getWindow().setStatusBarColor(ContextCompat.getColor(cnt, R.color.status_bg));
        }
    }


    /**
     * 设置状态栏字体及图标的色彩
     */
    public static void setTranslucentStatusBar(Activity cnt) {
        setTranslucentStatusBar(cnt.getWindow(), color, alpha);
    }

    /**
     * 设置状态栏字体及图标的色彩
     */
    public static void setTranslucentStatusBar(Activity cnt, int color, @FloatRange(from = 0.0, to = 1.0) float alpha) {
        setTranslucentStatusBar(cnt.getWindow(), color, alpha);
    }


    /**
     * 设置状态栏字体及图标的颜色，集大成者
     * 依次分为对魅族 Flyme 4.0、小米 MIUI V6 和 Android 6.0
     * color、alpha 为状态栏颜色与透明度
     */
    public static void setTranslucentStatusBar(Window window, int color, @FloatRange(from = 0.0, to = 1.0) float alpha) {

        // Same detection order as setStatusBarDarkIcon, but dark icons are always requested and
        // the bar color is applied in each branch.
        if (isOsAtLeast4()) {  // 魅族 Flyme 4.0 及以上，有设置状态栏字体及图标颜色的接口
            setStatusBarColor2(window, color, alpha);
            setMeizuDarkIcon(window, true); //修改魅族状态栏字体颜色 Flyme 4.0
        } else if (isMiuiV6()) {
            setMiuiDarkIcon(window, true);//小米 V6 设置状态栏字体黑色
            setStatusBarColor2(window, color, alpha);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setMarshmallowDarkIcon(window, true);// android 6.0 修改字体颜色
            setStatusBarColor2(window, color, alpha);
        } else if (Build.VERSION.SDK_INT >= KITKAT_API) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            addColorView((ViewGroup) window.getDecorView(), color, alpha);
        } else {//默认的处理方式
            setStatusBarColor2(window, color, alpha);
        }
    }

    /**
     * android 6.0 设置字体颜色
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private static void setMarshmallowDarkIcon(Window window, boolean isFontDark) {
        //主要是靠状态栏的SYSTEM_UI_FLAG_LIGHT_STATUS_BAR标志位来设置
        int dstVal = window
                .getDecorView()
                .getSystemUiVisibility();
        int v;
        // Setting SYSTEM_UI_FLAG_LIGHT_STATUS_BAR gives dark icons, and clearing it with & ~ gives
        // light ones. All other visibility bits are left untouched.
        if (isFontDark) {
            v = dstVal | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            v = dstVal & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window
                .getDecorView()
                .setSystemUiVisibility(v);
    }

    /**
     * 设置魅族状态栏字体颜色类型 黑色字体为true 白色字体为false
     */
    public static boolean setMeizuDarkIcon(Window window, boolean darkIcon) {
        if (window != null) {
            try {
                // Reads the flag bit from a declared field of the window attributes, then sets or
                // clears it in the meizuFlags field. Returns false for a null window, for a
                // missing field (the exception is logged), or when the bit was already as
                // requested.
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = lp.getClass()
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                darkFlag.setAccessible(true);
                int bit = darkFlag.getInt(lp);
                Field meizuFlags = lp.getClass().getDeclaredField("meizuFlags");
                meizuFlags.setAccessible(true);
                int value = meizuFlags.getInt(lp);
                if (darkIcon) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                // The value is written back only when it actually changed, and true is returned
                // only in that case.
                if (value != meizuFlags.getInt(lp)) {
                    meizuFlags.setInt(lp, value);
                    return true;
                }
            } catch (Exception e) {
                Log.e("StatusBar", "darkIcon: failed");
            }
        }
        return false;
    }


    /**
     * 设置小米状态栏字体颜色
     * useBlackFont false 白色字体 true 黑色字体
     */

    public static boolean setMiuiDarkIcon(Window window, boolean useBlackFont) {
        Class<? extends Window> clazz = window.getClass();
        try {
            int darkModeFlag = 0;
            // Looks up the dark-mode flag reflectively and calls the window's setExtraFlags(value,
            // mask) with the flag as mask. Passing the flag as value sets it, and passing 0 clears
            // it. Any failure, such as an absent class, prints the trace and returns false.
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            extraFlagField.invoke(window, useBlackFont ? darkModeFlag : 0, darkModeFlag);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断是否是 MIUI V6 及以上的系统
     */

    public static boolean isMiuiV6() {
        boolean isMiuiV6 = false;
        try {

            // Reads the UI version-name system property, removes every v or V and parses the rest
            // as an integer; e.g. "V8" becomes 8, which gives true. Text that does not parse, or a
            // null result, lands in the catch and gives false.
            int version = Integer
                    .parseInt(
                            ((String) Class.forName("android.os.SystemProperties")
                                    .getMethod("get", String.class)
                                    .invoke(null, "ro.miui.ui.version.name"))
                                    .replaceAll("[vV]", ""));
            if (version >= 6) {
                isMiuiV6 = true;
            }
        } catch (Exception e) {
            isMiuiV6 = false;
        }

        return isMiuiV6;
    }

    /**
     * 顶部内边距增加状态栏高度
     */
    public static void applyStatusBarPadding(Context context, View top) {
        // Adds the bar height to the current top padding on every call, so calling twice doubles
        // the offset. Below 4.4 the view is left as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int left = top.getPaddingLeft();
            int top1 = top.getPaddingTop();
            top1 += getStatusBarHeight(context);
            int right = top.getPaddingRight();
            int bottom = top.getPaddingBottom();
            top.setPadding(left, top1, right, bottom);
        }
    }

    /**
     * 高度(已确定时)及顶部内边距增加状态栏高度
     */
    public static void applyStatusBarHeight(Context context, View top) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.LayoutParams lp = top.getLayoutParams();
            // The height grows only when it is a fixed pixel size, e.g. 48 px plus a 72 px bar
            // gives 120 px. MATCH_PARENT (-1) and WRAP_CONTENT (-2) are negative and are skipped.
            if (lp != null && lp.height > 0) {
                lp.height += getStatusBarHeight(context);
            }
            int left = top.getPaddingLeft();
            int top1 = top.getPaddingTop();
            top1 += getStatusBarHeight(context);
            int right = top.getPaddingRight();
            int bottom = top.getPaddingBottom();
            top.setPadding(left, top1, right, bottom);
        }
    }

    /**
     * 高度及顶部内边距增加状态栏高度
     */
    public static void applyStatusBarHeightAndPadding(Context context, View top) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.LayoutParams lp = top.getLayoutParams();
            // Unlike applyStatusBarHeight, this grows the height unconditionally. It expects
            // non-null layout params with a fixed height.
            lp.height += getStatusBarHeight(context);
            int left = top.getPaddingLeft();
            int top1 = top.getPaddingTop();
            top1 += getStatusBarHeight(context);
            int right = top.getPaddingRight();
            int bottom = top.getPaddingBottom();
            top.setPadding(left, top1, right, bottom);
        }
    }

    /**
     * 顶部外边距增加状态栏高度
     */
    public static void applyStatusBarMargin(Context context, View rootView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.LayoutParams lp = rootView.getLayoutParams();
            // Only margin-capable params get the extra top margin; other params are passed back
            // unchanged. setLayoutParams runs in both cases, so the view lays out again.
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) lp;
                mp.topMargin += getStatusBarHeight(context);
            }
            rootView.setLayoutParams(lp);

        }
    }

    /**
     * 5.0以及4.4状态栏背景
     */
    public static void addColorView(ViewGroup vg, int color, @FloatRange(from = 0.0, to = 1.0) float alpha) {
        if (Build.VERSION.SDK_INT >= KITKAT_API) {
            // The colored view is found by android.R.id.custom, so repeated calls recolor one view
            // instead of stacking new ones. A new view is created only when none exists and the
            // adjusted color is not 0.
            color = adjustAlpha(color, alpha);
            View v = vg.findViewById(android.R.id.custom);
            if (v == null && color != 0) {
                v = new View(vg.getContext());
                v.setId(android.R.id.custom);
                // Full width and exactly the status-bar height, added after the decor view's
                // existing children.
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StatusBarUtils.getStatusBarHeight(vg.getContext()));
                vg.addView(v, lp);
            }
            if (v != null) {
                v.setBackgroundColor(color);
            }
        }
    }

    /**
     * 获取状态栏的高度
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the framework status_bar_height dimension. When it is absent, the code falls
        // back to 24 dp (unit 1 is TypedValue.COMPLEX_UNIT_DIP) converted with the system display
        // metrics, e.g. 72 px at density 3.
        int resourceId = context
                .getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context
                    .getResources()
                    .getDimensionPixelSize(resourceId);
        } else {
            result = (int) TypedValue.applyDimension(1, 24, Resources.getSystem().getDisplayMetrics());
        }
        return result;
    }


    // ======================================
    // 判断厂商
    // ======================================


    /**
     * 检查OS版本
     *
     * @return true if OS version >= 4
     */
    public static boolean isOsAtLeast4() {
        // Only devices that pass isFlyme get a non-empty display id. A single digit is read at a
        // fixed position: index 9 when the id contains "os" in any case, otherwise index 6. A
        // non-digit there returns false, and a digit of 4 or more returns true.
        String displayId = getDisplayId();
        if (displayId.isEmpty()) {
            return false;
        } else {
            int osVersion = -1;
            try {
                if (displayId.toLowerCase().contains("os")) {
                    osVersion = Integer.valueOf(displayId.substring(9, 10));
                } else {
                    osVersion = Integer.valueOf(displayId.substring(6, 7));
                }
            } catch (NumberFormatException e) {
                return false;
            }
            if (osVersion >= 4) {
                return true;
            }
        }

        return false;
    }


    /**
     * 检测是否是flyme系统
     *
     * @return true if flyme, others false
     */
    public static boolean isFlyme() {
        // Case-insensitive substring test on the display-id property. An empty property, or a
        // lookup that fell back to "", gives false.
        return getDisplayIdProperty().toLowerCase().contains("flyme");
    }


    public static String getDisplayId() {
        return isFlyme() ? getSystemProperty(DISPLAY_ID_PROPERTY, "") : "";
    }

    private static String getDisplayIdProperty() {
        return getSystemProperty(DISPLAY_ID_PROPERTY, "");
    }

    /**
     * Calls the platform's SystemProperties.get(key, default) by reflection; the Class object
     * passed to invoke is ignored for a static method. Any reflection failure prints the trace and
     * returns defaultValue.
     */
    private static String getSystemProperty(String key, String defaultValue) {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method method = cls.getMethod("get", String.class, String.class);
            return (String) method.invoke(cls, key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    /**
     * 处理显示的颜色：按 alpha 缩放颜色的透明度，颜色本身无透明度时按不透明处理
     */
    public static int adjustAlpha(int color, @FloatRange(from = 0.0, to = 1.0) float alpha) {
        // A color whose alpha byte is 0 is treated as opaque (0xff) before scaling, so RGB-only
        // values still show. For example, 0x00FF0000 with 0.5 gives 127 and returns 0x7FFF0000,
        // and 0x80FF0000 with 0.5 gives 64 and returns 0x40FF0000.
        int alpha1 = (color & 0xff000000) == 0x00000000 ? 0xff : color >>> 24;
        alpha1 = (int) (alpha1 * alpha);
        return (color & 0xffffff) | (alpha1 << 24);
    }


}
