/*
 * Dagger Factory for GeniusApi: create wraps an ActivityModule, and each get() returns a new
 * GeniusApi from provideGeniusApi(), with nothing cached here.
 */
package com.fensazo.android.child.injector.provider;

import com.fensazo.android.child.ui.talent.api.GeniusApi;

import dagger.internal.Factory;

public final class TalentPresenterFactory implements Factory<GeniusApi> {
    private final ActivityModule module;

    private TalentPresenterFactory(ActivityModule module) {
        this.module = module;
    }

    @Override
    public GeniusApi get() {
        return module.provideGeniusApi();
    }

    public static TalentPresenterFactory create(ActivityModule module) {
        return new TalentPresenterFactory(module);
    }
}
