// Stand-in for the JPush Android SDK 3.x: cn.jpush.android.service.JPushMessageReceiver.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushMessage;

/**
 * Hears the SDK's "cn.jpush.android.intent.RECEIVE_MESSAGE" broadcast, which carries a JPushMessage (extra "message")
 * and the kind of operation (extra "operation": tag, check_tag, alias or mobile_number), and hands it to the matching
 * callback. The callbacks do nothing unless the app overrides them.
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        JPushMessage message = (JPushMessage) intent.getSerializableExtra("message");
        String operation = intent.getStringExtra("operation");
        if ("tag".equals(operation)) {
            onTagOperatorResult(context, message);
        } else if ("check_tag".equals(operation)) {
            onCheckTagOperatorResult(context, message);
        } else if ("alias".equals(operation)) {
            onAliasOperatorResult(context, message);
        } else if ("mobile_number".equals(operation)) {
            onMobileNumberOperatorResult(context, message);
        }
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
    }
}
