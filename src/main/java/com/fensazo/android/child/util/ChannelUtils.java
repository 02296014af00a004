/*
 * Static helpers with no shared state; each reads AppConfig, the Android APIs or its arguments and
 * returns a plain value or starts an action, so no call order is needed. The four image-URL
 * methods differ only in the width they pass to resizeImage.
 */
package com.fensazo.android.child.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.fensazo.android.child.AppConfig;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;

/**
 * 渠道、版本、网络状态和各种显示格式的工具
 */
public class ChannelUtils {

    /**
     * 应用发布的渠道，下标+1为检查更新时上报的渠道号
     */
    private static final String[] CHANNELS = {"xiaomi"};

    /**
     * OSS图片处理：按宽度缩放
     */
    private static final String IMAGE_RESIZE = "?x-oss-process=image/resize,w_";

    /**
     * 应用的渠道是否为已知渠道，不是则不初始化应用
     */
    public static boolean checkChannel(Application application) {
        // getChannel returns the build flavor, so the check passes only for a flavor listed in
        // CHANNELS.
        return getChannelId(getChannel(application)) != null;
    }

    public static String getChannel(Context context) {
        return AppConfig.FLAVOR;
    }

    /**
     * @return 渠道号，未知渠道为null
     */
    public static String getChannelId(String channel) {
        // Example: the first entry gives "1"; any name not in the array, null included, gives
        // null.
        int index = Arrays.asList(CHANNELS).indexOf(channel);
        return index < 0 ? null : String.valueOf(index + 1);
    }

    /**
     * 当前版本号，检查更新时上报
     */
    public static int getPlatform() {
        return AppConfig.VERSION_CODE;
    }

    public static String getVersionName() {
        return AppConfig.VERSION_NAME;
    }

    public static boolean isDebug() {
        return AppConfig.DEBUG;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 手机号：1开头的11位数字
     */
    public static boolean isPhoneNumber(String phone) {
        // matches needs the whole string to match: "1" followed by ten digits, with no spaces or
        // prefix.
        return phone != null && phone.matches("1\\d{10}");
    }

    /**
     * 手机号按3-4-4加空格，如13812345678变为"138 1234 5678"
     */
    public static String formatPhone(String phone) {
        // Shorter numbers are split as far as they go. Example: "1381234" gives "138 1234"; three
        // digits or fewer come back unchanged.
        if (phone == null || phone.length() <= 3) {
            return phone;
        }
        if (phone.length() <= 7) {
            return phone.substring(0, 3) + " " + phone.substring(3);
        }
        return phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7);
    }

    /**
     * 数量显示：一万以上以"万"为单位，如12345为"1.2万"
     */
    public static String formatCount(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        // Example: 12345 / 10000f = 1.2345, printed with one decimal as "1.2万"; the decimal
        // separator follows the default locale, and negative counts take the first branch.
        return String.format(Locale.getDefault(), "%.1f万", count / 10000f);
    }

    public static String formatFileSize(int size) {
        return FileUtils.formatSize(size);
    }

    /**
     * 文字长度：中文等非ASCII字符算2，其余算1
     */
    public static int getTextLength(String text) {
        int length = 0;
        // Any char with code 128 or more counts 2. Example: "ab中" gives 4. The text must not be
        // null.
        for (int i = 0; i < text.length(); i++) {
            length += text.charAt(i) < 128 ? 1 : 2;
        }
        return length;
    }

    /**
     * 全是ASCII字符（如英文单词）的文字不能从中间折行
     */
    public static boolean isUnsplittable(String text) {
        // Equal only when every char counted 1; an empty string also gives true.
        return getTextLength(text) == text.length();
    }

    public static String formatImageUrl(String url) {
        return resizeImage(url, 300);
    }

    public static String formatBannerImageUrl(String url) {
        return resizeImage(url, 750);
    }

    public static String formatThumbnailUrl(String url) {
        return resizeImage(url, 200);
    }

    public static String getThumbLink(String url) {
        return resizeImage(url, 750);
    }

    /**
     * 网络图片加上缩放参数，本地图片不变
     */
    private static String resizeImage(String url, int width) {
        // Only addresses starting with "http" (https too) get the width parameter; null and local
        // paths pass through.
        if (url == null || !url.startsWith("http")) {
            return url;
        }
        // The width follows the fixed prefix, so width 300 ends the address with "w_300".
        return url + IMAGE_RESIZE + width;
    }

    /**
     * @return 图片的宽和高
     */
    public static int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read, so no pixels are allocated; if the file cannot be decoded the
        // sizes come back as -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * 图片的旋转角度（Exif）
     */
    public static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Flipped and transposed orientations, and a missing tag, map to 0.
                default:
                    return 0;
            }
        } catch (IOException e) {
            // An unreadable file is treated as unrotated.
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 弹窗显示在锚点的下方，放不下时在上方，靠屏幕右边
     *
     * @return 弹窗左上角在屏幕上的x、y
     */
    public static int[] calculatePopupPosition(View anchorView, View contentView) {
        int[] anchorLocation = new int[2];
        anchorView.getLocationOnScreen(anchorLocation);
        int screenWidth = anchorView.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = anchorView.getResources().getDisplayMetrics().heightPixels;
        // Measured without constraints so the popup's natural size is used.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popupHeight = contentView.getMeasuredHeight();
        int popupWidth = contentView.getMeasuredWidth();
        int anchorBottom = anchorLocation[1] + anchorView.getHeight();
        // Shown above only when the space under the anchor is smaller than the popup. Example:
        // screen height 1920, anchor top 1700 and bottom 1800, popup 300 high: 120 < 300, so y =
        // 1700 − 300 = 1400. The x puts the popup's right edge at the screen's right edge.
        boolean showUp = screenHeight - anchorBottom < popupHeight;
        return new int[]{screenWidth - popupWidth, showUp ? anchorLocation[1] - popupHeight : anchorBottom};
    }

    public static void showKeyboard(EditText editText) {
        KeyboardUtils.showKeyboard(editText.getContext(), editText);
    }

    public static void moveCursorToEnd(EditText editText) {
        editText.setSelection(editText.getText().length());
    }

    /**
     * 安装apk（应用已允许file://地址，见AppApplication）
     */
    public static void installApk(Activity activity, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // Needed so the installer starts as its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
