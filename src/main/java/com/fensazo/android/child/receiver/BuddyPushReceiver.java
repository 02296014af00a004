/*
 * Receives JPush broadcasts and, for custom messages only, turns the extras JSON into a PushBean
 * and routes it by app state. The flow is onReceive, then handleMessage, then parsePushBean, then
 * dispatchPush. In the background the message becomes a system notification that opens
 * NotifySkipActivity. In the foreground it becomes a toast or an ActivityTracker call, depending
 * on the sub type. Apart from early returns, each parsed bean is finally posted on RxBus. The
 * context from the latest onReceive is kept in a field so that dispatchPush can build intents and
 * start services.
 */
package com.fensazo.android.child.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.hwangjr.rxbus.RxBus;
import com.fensazo.android.child.AppApplication;
import com.fensazo.android.child.bean.push.PushBean;
import com.fensazo.android.child.prefs.UserPrefs;
import com.fensazo.android.child.util.ActivityTracker;
import com.fensazo.android.child.util.NotificationUtils;
import com.fensazo.android.child.util.CustomToast;
import com.fensazo.android.child.service.CheckCharacterService;
import com.fensazo.android.child.ui.app.NotifySkipActivity;

public class BuddyPushReceiver extends BroadcastReceiver {
    private final String tag = BuddyPushReceiver.class
            .getSimpleName();
    /**
     * Set on every onReceive before handleMessage runs, so dispatchPush always sees the context of
     * the broadcast it is handling.
     */
    private Context context;
    /**
     * Created on first use in parsePushBean and reused for later messages handled by this receiver
     * instance.
     */
    private Gson gson;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        Log.e(tag, " " + intent.getAction());
        Bundle bundle = intent.getExtras();
        Log.d(tag,
                "onReceive - " + intent.getAction() + ", extras: ");

        // Only MESSAGE_RECEIVED is processed further; the other known actions are just logged.
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            Log.d(tag, "JPush用户注册成功");
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Log.d(tag, "接受到推送下来的自定义消息");
            handleMessage(context, bundle);
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Log.d(tag, "接受到推送下来的通知");
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.d(tag, "用户点击打开了通知");
        } else {
            Log.d(tag, "Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * Reads title, message and extras from the JPush bundle; a null result from parsing makes
     * dispatchPush return at once.
     */
    private void handleMessage(Context context, Bundle bundle) {
        String title = bundle.getString("cn.jpush.android.TITLE");
        Log.d(tag, " title : " + title);
        String message = bundle.getString("cn.jpush.android.MESSAGE");
        Log.d(tag, "message : " + message);
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        Log.d(tag, "extras : " + extras);

        PushBean pushBean = parsePushBean(extras, title, message);
        dispatchPush(title, message, pushBean);
    }

    /**
     * Returns null when extras is null or empty, when no user is stored (user id 0), or when Gson
     * throws on malformed JSON, so no push is dispatched in those cases.
     */
    private PushBean parsePushBean(String extras, String title, String message) {
        if (TextUtils.isEmpty(extras)) {
            return null;
        }

        if (UserPrefs.getInstance().getUserId() == 0) {
            return null;
        }
        if (gson == null) {
            gson = new Gson();
        }
        Log.d(tag, "解析 " + extras);
        try {
            PushBean pushBean = gson.fromJson(extras, PushBean.class);
            return pushBean;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void dispatchPush(String title, String message, PushBean pushBean) {
        if (pushBean == null) {
            return;
        }
        // The push text is copied into the bean before logging; the title is set just after, so
        // the logged bean has no title yet.
        pushBean.setContent(message);

        Log.w(tag, "pushBean " + pushBean.toString());

        pushBean.setTitle(title);
        // With the app in the background, the bean's type, sub type, message id and target id ride
        // on the notification intent for NotifySkipActivity.
        if (!AppApplication.isInForeground) {
            Intent skipIntent = new Intent(context,
                    NotifySkipActivity.class);
            if (pushBean != null) {
                skipIntent.putExtra(
                        "key_type",
                        pushBean.getType());
                skipIntent
                        .putExtra(
                                "key_sub_type",
                                pushBean.getSubType());
                skipIntent.putExtra(
                        "key_message_id",
                        pushBean.getMessageId());
                skipIntent
                        .putExtra(
                                "key_id",
                                pushBean.getTargetId());

            }

            NotificationUtils.showNotification(context, title,
                    message, message, skipIntent);
        } else {

            // True here means the toast is suppressed: the listed sub types skip CustomToast and
            // go to ActivityTracker instead.
            boolean toast = false;
            // A null subType is switched on as an empty string, so it falls to the default case.
            switch (pushBean.subType == null ? "" : pushBean.subType) {

                case "0220":
                case "0312":
                case "0501":
                case "0502": {
                    toast = true;
                    // For these sub types, add states other than 2 (not in a class) stop here, so the
                    // service start and the RxBus post below are skipped too.
                    if (UserPrefs.getInstance().getAddState() != 2) {
                        return;
                    }

                    // Example: sub type "0312" with add state 2 shows no toast, calls
                    // handlePush(1, bean), then falls through to the RxBus post.
                    ActivityTracker
                            .getInstance()
                            .handlePush(
                                    1,
                                    pushBean);
                }
                break;

                default:
                    toast = false;
            }
            if (!toast) {
                CustomToast.showToast(message);
            }
        }

        // Runs in both the foreground and background paths; a failure to start the service is only
        // printed, and the RxBus post still follows.
        if ("0201".equals(pushBean.subType)) {
            try {

                context.startService(new Intent(context,
                        CheckCharacterService.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // Subscribers listening on the "rxbus_push_message" tag get every bean that was not
        // stopped by an early return.
        RxBus.get().post("rxbus_push_message", pushBean);
    }
}
