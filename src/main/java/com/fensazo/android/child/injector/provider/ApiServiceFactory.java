/*
 * Dagger Factory for ChildApi: get() calls AppModule.provideApiService(), which builds a new
 * Retrofit and client, so every call returns a new ChildApi.
 */
package com.fensazo.android.child.injector.provider;

import com.fensazo.android.child.api.ChildApi;

import dagger.internal.Factory;

public final class ApiServiceFactory implements Factory<ChildApi> {
    private final AppModule module;

    private ApiServiceFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public ChildApi get() {
        return module.provideApiService();
    }

    public static ApiServiceFactory create(AppModule module) {
        return new ApiServiceFactory(module);
    }
}
