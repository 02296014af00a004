/*
 * Helpers around the system notification service: checking whether the app may post notifications,
 * opening the matching settings screen, clearing the app's notifications and posting a single
 * notification. showNotification uses the platform builder with a registered channel on Android O
 * and later, and the support-library builder below that. Each post gets a fresh id derived from
 * the current time, so earlier notifications normally stay visible. None of the methods keep state
 * between calls.
 */
package com.fensazo.android.child.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.fensazo.android.child.R;

/**
 * 通知工具类
 */
public class NotificationUtils {

    /**
     * 判断是否已经授予通知权限
     */
    public static boolean isNotificationEnabled(Context context) {
        // Delegates to NotificationManagerCompat, which reports whether notifications are blocked
        // for this app.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * 跳转到通知设置界面
     */
    public static void openNotificationSettings(Activity context) {
        Intent intent = new Intent();
        // There are three cases by API level. O and later pass the package through the documented
        // extra. API 21 to 25 use the app_package and app_uid extras. Older releases fall back to
        // the app's details page, addressed by a package: URI.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
        } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 这种方案适用于 API 21——25，即 5.0——7.1 之间的版本可以使用
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        } else {
            // 5.0以下跳转到应用详情设置
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            intent.setData(uri);
        }
        // NEW_TASK is set even though the caller is an Activity, so the settings screen opens in
        // its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * 取消所有通知
     */
    public static void cancelAllNotifications(Context context) {
        // cancelAll clears only the notifications posted by this app.
        NotificationManager manager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
    }


    /**
     * 展示一个通知
     *
     * @param context     上下文
     * @param title       标题
     * @param content     内容
     * @param ticker      横幅
     * @param intent      通知跳转
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void showNotification(Context context, String title, String content, String ticker, Intent intent) {
        String CHANNEL_ID = "pweTeach";
        String CHANNEL_NAME = "pweTeach";
        NotificationManager manager = (NotificationManager) context.getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is the current time in milliseconds modulo 100000, so it runs from 0 to 99999; a
        // clock ending in ...12345 ms gives 12345. Two calls in the same millisecond, or exactly
        // 100 seconds apart, get the same id, and the later notification replaces the earlier one.
        int notifyId = (int) (System.currentTimeMillis() % 100000L);
        Notification notification;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Registering the channel on every call is accepted by the platform; an existing
            // channel with this id is reused rather than duplicated.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(channel);
            Notification.Builder builder = new Notification.Builder(context, CHANNEL_ID);
            builder.setChannelId(CHANNEL_ID);
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_app));
            builder.setSmallIcon(R.mipmap.icon_notify);
            builder.setWhen(System.currentTimeMillis());
            builder.setAutoCancel(true);
            builder.setContentTitle(title);
            builder.setContentText(content);
            builder.setTicker(ticker);
            if (intent != null) {
                // The notification id doubles as the PendingIntent request code, so different
                // notifications get separate PendingIntents. FLAG_UPDATE_CURRENT refreshes the
                // extras when a code repeats.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                builder.setContentIntent(pendingIntent);
            }
            notification = builder.build();
        } else {
            // On this path the channel id is passed but only takes effect on O and later.
            // setDefaults(DEFAULT_ALL) turns on default sound, vibration and lights; on the O path
            // these come from the channel's importance instead.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_app));
            builder.setSmallIcon(R.mipmap.icon_notify);
            builder.setWhen(System.currentTimeMillis());
            builder.setAutoCancel(true);
            builder.setContentTitle((CharSequence) title);
            builder.setContentText((CharSequence) content);
            builder.setTicker((CharSequence) ticker);
            builder.setDefaults(Notification.DEFAULT_ALL);
            if (intent != null) {
                PendingIntent pendingIntent = PendingIntent.getActivity(context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                builder.setContentIntent(pendingIntent);
            }
            notification = builder.build();
        }
        // Posting with an id that is already shown replaces that notification instead of adding a
        // new one.
        manager.notify(notifyId, notification);
    }
}
