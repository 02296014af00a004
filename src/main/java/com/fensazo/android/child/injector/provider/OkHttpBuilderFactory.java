/*
 * Dagger Factory for OkHttpClient.Builder: each get() returns a new builder from
 * AppModule.provideOkHttpBuilder(), carrying the module's shared cache and the Authorization
 * interceptor.
 */
package com.fensazo.android.child.injector.provider;

import okhttp3.OkHttpClient;

import dagger.internal.Factory;

public final class OkHttpBuilderFactory implements Factory<OkHttpClient.Builder> {
    private final AppModule module;

    private OkHttpBuilderFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public OkHttpClient.Builder get() {
        return module.provideOkHttpBuilder();
    }

    public static OkHttpBuilderFactory create(AppModule module) {
        return new OkHttpBuilderFactory(module);
    }
}
