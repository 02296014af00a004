/*
 * Background worker that requests popup messages from the server each time it handles an intent.
 * It does so only when a student id is stored and that student's daily flag is not yet set in app
 * preferences. The result goes to an empty consumer, and a failure is only printed as a stack
 * trace.
 */
package com.fensazo.android.child.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.fensazo.android.child.bean.character.CharacterMessageResult;
import com.fensazo.android.child.ui.app.account.ServerRequests;
import com.fensazo.android.child.prefs.AppPrefs;
import com.fensazo.android.child.prefs.UserPrefs;

import io.reactivex.functions.Consumer;

/**
 * Service to check character test
 */

public class CheckCharacterService extends IntentService {
    private ServerRequests characterModel;

    public CheckCharacterService() {
        super("service");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        int studentId = UserPrefs.getInstance().getStudentId();
        // A stored id of zero is treated as no student, so no request is made.
        if (studentId == 0) return;

        // Once the daily flag is set for this student, no request is made.
        if (AppPrefs.getInstance().isDailyDone(studentId)) return;

        // Each handled intent creates a fresh request object and stores it in the field, replacing
        // any earlier one.
        characterModel = new ServerRequests();
        characterModel.getPopupMessages()
                      .subscribe(new Consumer<CharacterMessageResult>() {
                          @Override
                          public void accept(CharacterMessageResult messageResult) throws Exception {
                          }
                      }, new Consumer<Throwable>() {
                          @Override
                          public void accept(Throwable throwable) throws Exception {
                              throwable.printStackTrace();
                          }
                      });
    }
}
