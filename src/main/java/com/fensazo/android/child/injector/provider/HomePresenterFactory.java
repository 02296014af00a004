/*
 * Dagger Factory for HomeApi: each get() delegates to ActivityModule.provideHomeApi(), which
 * constructs a new HomeApi, and the factory itself caches nothing.
 */
package com.fensazo.android.child.injector.provider;

import com.fensazo.android.child.ui.home.remote.HomeApi;

import dagger.internal.Factory;

public final class HomePresenterFactory implements Factory<HomeApi> {
    private final ActivityModule module;

    private HomePresenterFactory(ActivityModule module) {
        this.module = module;
    }

    @Override
    public HomeApi get() {
        return module.provideHomeApi();
    }

    public static HomePresenterFactory create(ActivityModule module) {
        return new HomePresenterFactory(module);
    }
}
