/*
 * Dagger factory for GeniusPresenter. get builds a new presenter on each call from the current
 * values of both providers. create wraps the providers into a factory, and newInstance builds a
 * presenter directly from ready values.
 */
package com.fensazo.android.child.ui.talent.presenter;

import com.fensazo.android.child.ui.BaseView;
import com.fensazo.android.child.ui.talent.api.GeniusApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GeniusPresenter_Factory implements Factory<GeniusPresenter> {
    private final Provider<BaseView> viewProvider;
    private final Provider<GeniusApi> apiProvider;

    public GeniusPresenter_Factory(
            Provider<BaseView> viewProvider, Provider<GeniusApi> apiProvider) {
        this.viewProvider = viewProvider;
        this.apiProvider = apiProvider;
    }

    @Override
    public GeniusPresenter get() {
        return provideInstance(viewProvider, apiProvider);
    }

    public static GeniusPresenter provideInstance(
            Provider<BaseView> viewProvider, Provider<GeniusApi> apiProvider) {
        // Both providers are queried on every call, so nothing is cached here.
        return new GeniusPresenter(viewProvider.get(), apiProvider.get());
    }

    public static GeniusPresenter_Factory create(
            Provider<BaseView> viewProvider, Provider<GeniusApi> apiProvider) {
        return new GeniusPresenter_Factory(viewProvider, apiProvider);
    }

    public static GeniusPresenter newInstance(BaseView view, GeniusApi api) {
        return new GeniusPresenter(view, api);
    }
}
