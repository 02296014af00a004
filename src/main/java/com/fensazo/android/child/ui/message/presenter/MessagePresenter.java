/*
 * Turns the repository's streams into view calls: badge results and message pages go to
 * view.onEvent, while failures go to view.handleError for badge requests and to view.onError for
 * the list. readMessage chains a badge refresh after a successful mark-read so the unread dots
 * follow. Each subscription is handed to the inherited DisposableManager as soon as it starts.
 */
package com.fensazo.android.child.ui.message.presenter;

import com.fensazo.android.child.bean.NetworkResult;
import com.fensazo.android.child.bean.message.MessageBadgesResult;
import com.fensazo.android.child.ui.BaseView;
import com.fensazo.android.child.ui.DisposableManager;
import com.fensazo.android.child.ui.message.model.MessageRepository;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

/**
 * Presenter for messages. Every request runs on the io scheduler, delivers on the Android main
 * thread, and registers its Disposable with DisposableManager so it ends with the presenter.
 */
public class MessagePresenter extends DisposableManager implements MessageComponent {
    /**
     * Both come from the constructor and are used by all three requests.
     */
    private BaseView view;
    private MessageRepository model;

    @Inject
    public MessagePresenter(BaseView view, MessageRepository model) {
        this.view = view;
        this.model = model;
    }

    /**
     * Refreshes the unread badge counts; the model stores them and tells the screens to redraw.
     */
    @Override
    public void loadMessages() {
        model.getMessageBadges()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MessageBadgesResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered before any item arrives, so the request can be disposed even
                        // while it is still waiting on the network.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(MessageBadgesResult t) {
                        // By now the model has stored the counts and posted the redraw event; the
                        // view receives the raw result as well.
                        view.onEvent(t);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.handleError(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * One page of messages; with tag true the result's tag is set to 1 (the first page).
     */
    public void loadMessageList(int page, int pageSize, final boolean tag) {
        model.getMessageList(page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NetworkResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(NetworkResult t) {
                        // Loading is hidden only on success; on failure only view.onError is
                        // called.
                        view.hideLoading();
                        if (tag) {
                            t.setTag(1);
                        }
                        view.onEvent(t);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onError(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Marks the message read on the server, then refreshes the badge counts so the dots follow.
     */
    @Override
    public void readMessage(int messageId) {
        model.markMessageRead(messageId)
                .flatMap(new Function<NetworkResult, ObservableSource<MessageBadgesResult>>() {
                    @Override
                    public ObservableSource<MessageBadgesResult> apply(NetworkResult result) throws Exception {
                        return model.getMessageBadges();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MessageBadgesResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(MessageBadgesResult t) {
                        view.onEvent(t);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors from either request, mark-read or badge, land here.
                        view.handleError(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
