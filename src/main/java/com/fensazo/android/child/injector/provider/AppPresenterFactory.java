/*
 * Dagger Factory for ServerRequests: create wraps an ActivityModule, and each get() returns a new
 * ServerRequests from provideServerRequests(); the factory itself keeps no instance.
 */
package com.fensazo.android.child.injector.provider;

import com.fensazo.android.child.ui.app.account.ServerRequests;

import dagger.internal.Factory;

public final class AppPresenterFactory implements Factory<ServerRequests> {
    private final ActivityModule module;

    private AppPresenterFactory(ActivityModule module) {
        this.module = module;
    }

    @Override
    public ServerRequests get() {
        return module.provideServerRequests();
    }

    public static AppPresenterFactory create(ActivityModule module) {
        return new AppPresenterFactory(module);
    }
}
