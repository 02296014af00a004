/*
 * Dagger Factory for Retrofit: each get() calls AppModule.provideRetrofit(), which builds a new
 * Retrofit with its own OkHttpClient over the shared cache.
 */
package com.fensazo.android.child.injector.provider;

import retrofit2.Retrofit;

import dagger.internal.Factory;

public final class RetrofitFactory implements Factory<Retrofit> {
    private final AppModule module;

    private RetrofitFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Retrofit get() {
        return module.provideRetrofit();
    }

    public static RetrofitFactory create(AppModule module) {
        return new RetrofitFactory(module);
    }
}
