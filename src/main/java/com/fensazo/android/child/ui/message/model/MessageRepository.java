/*
 * Wraps the message-list and mark-read calls of the data manager so that a reply the server
 * reports as failed reaches subscribers as a CustomException error instead of a normal item.
 * Threading is left to the subscriber, which MessagePresenter sets, and the badge stream is
 * inherited from MessageBadgeModel.
 */
package com.fensazo.android.child.ui.message.model;

import com.fensazo.android.child.AppApplication;
import com.fensazo.android.child.bean.NetworkResult;
import com.fensazo.android.child.bean.message.MessageResult;
import com.fensazo.android.child.error.CustomException;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/**
 * Message list and read state over the ChildApi from AppApplication.getDataManager(); the badge
 * counts come from MessageBadgeModel. A reply whose isNetworkSuccess() is false becomes a
 * CustomException on the stream.
 */
public class MessageRepository extends MessageBadgeModel {

    public Observable<MessageResult> getMessageList(int page, int limit) {
        return AppApplication.getDataManager().getMessageList(page, limit)
                .doOnNext(new Consumer<MessageResult>() {
                    @Override
                    public void accept(MessageResult result) throws Exception {
                        // Throwing inside doOnNext turns the item into an onError, so the
                        // subscriber's error handler receives the CustomException built from this
                        // result.
                        if (!result.isNetworkSuccess()) {
                            throw new CustomException(result);
                        }
                    }
                });
    }

    public Observable<NetworkResult> markMessageRead(int messageId) {
        return AppApplication.getDataManager().markMessageRead(messageId)
                .doOnNext(new Consumer<NetworkResult>() {
                    @Override
                    public void accept(NetworkResult result) throws Exception {
                        // A failed mark ends the stream here, so a badge refresh chained after it
                        // does not run.
                        if (!result.isNetworkSuccess()) {
                            throw new CustomException(result);
                        }
                    }
                });
    }
}
