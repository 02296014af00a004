/*
 * Background worker that fetches message badges from the server each time it handles an intent,
 * provided a student id is stored. The result goes to an empty consumer, and errors are printed as
 * stack traces.
 */
package com.fensazo.android.child.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.fensazo.android.child.bean.message.MessageBadgesResult;
import com.fensazo.android.child.ui.message.model.MessageBadgeModel;
import com.fensazo.android.child.prefs.UserPrefs;

import io.reactivex.functions.Consumer;

/**
 * Service to query badges
 */

public class QueryMessageService extends IntentService {
    private MessageBadgeModel messageModel;

    public QueryMessageService() {
        super("service");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // A student id of zero means no student, so nothing is requested.
        if (UserPrefs.getInstance().getStudentId() == 0) return;

        // Each handled intent builds a fresh model and stores it in the field.
        messageModel = new MessageBadgeModel();
        messageModel.getMessageBadges()
                .subscribe(new Consumer<MessageBadgesResult>() {
                    @Override
                    public void accept(MessageBadgesResult result) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }
}
