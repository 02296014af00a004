/*
 * Receives JPush results for tag, tag-check, alias and mobile-number operations and only logs them
 * under the "push" tag. Each callback builds a label and passes it with the message to log, which
 * picks the level from the error code; one eagerly created instance is shared through getInstance.
 */
package com.fensazo.android.child.receiver;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushMessage;

/**
 * 极光推送tag、别名、手机号操作的结果：记录成功或失败（错误码）
 */
public class JPushResultHandler {

    private static final String TAG = "push";

    /**
     * Created when the class loads, so getInstance needs no locking and returns the same object to
     * every caller.
     */
    private static final JPushResultHandler instance = new JPushResultHandler();

    public static JPushResultHandler getInstance() {
        return instance;
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
        log("tags " + message.getTags(), message);
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage message) {
        log("check tags " + message.getTags(), message);
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
        log("alias " + message.getAlias(), message);
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage message) {
        log("mobile number", message);
    }

    private void log(String operation, JPushMessage message) {
        // Error code 0 means success and logs at debug level; any other code logs at error level
        // with the code and the sequence.
        if (message.getErrorCode() == 0) {
            Log.d(TAG, operation + " success, sequence " + message.getSequence());
        } else {
            Log.e(TAG, operation + " failed, errorCode " + message.getErrorCode() + ", sequence " + message.getSequence());
        }
    }
}
