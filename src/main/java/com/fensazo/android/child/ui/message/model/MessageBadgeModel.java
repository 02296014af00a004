package com.fensazo.android.child.ui.message.model;

import com.hwangjr.rxbus.RxBus;
import com.fensazo.android.child.AppApplication;
import com.fensazo.android.child.bean.message.MessageBadgesResult;
import com.fensazo.android.child.bean.push.PushBean;
import com.fensazo.android.child.error.CustomException;
import com.fensazo.android.child.prefs.UserPrefs;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/**
 * Fetches the unread badge counts. A good reply is stored as the remind counts ("a|b|c|d", index
 * 2 being the messages) and announced with a push event that has no type, which the screens take
 * as "redraw the badges from preferences".
 */
public class MessageBadgeModel {

    public Observable<MessageBadgesResult> getMessageBadges() {
        return AppApplication.getDataManager().getMessageBadges()
                .doOnNext(new Consumer<MessageBadgesResult>() {
                    @Override
                    public void accept(MessageBadgesResult result) throws Exception {
                        if (!result.isNetworkSuccess()) {
                            throw new CustomException(result);
                        }
                        UserPrefs.getInstance().saveValue(AppApplication.getAppContext(),
                                UserPrefs.KEY_REMIND_COUNT, result.getData().getBadges());
                        RxBus.get().post("rxbus_push_message", new PushBean());
                    }
                });
    }
}
