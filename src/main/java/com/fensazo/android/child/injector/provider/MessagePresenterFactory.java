/*
 * Dagger Factory for MessageRepository: create is the only way to build one, and each get()
 * returns a new MessageRepository from ActivityModule.provideMessageRepository().
 */
package com.fensazo.android.child.injector.provider;

import com.fensazo.android.child.ui.message.model.MessageRepository;

import dagger.internal.Factory;

public final class MessagePresenterFactory implements Factory<MessageRepository> {
    private final ActivityModule module;

    private MessagePresenterFactory(ActivityModule module) {
        this.module = module;
    }

    @Override
    public MessageRepository get() {
        return module.provideMessageRepository();
    }

    public static MessagePresenterFactory create(ActivityModule module) {
        return new MessagePresenterFactory(module);
    }
}
