/*
 * Dagger Factory for AppApplication: create takes the AppModule, and each get() returns the
 * application instance that module was constructed with.
 */
package com.fensazo.android.child.injector.provider;

import com.fensazo.android.child.AppApplication;

import dagger.internal.Factory;

public final class AppApplicationFactory implements Factory<AppApplication> {
    private final AppModule module;

    private AppApplicationFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public AppApplication get() {
        return module.provideApplication();
    }

    public static AppApplicationFactory create(AppModule module) {
        return new AppApplicationFactory(module);
    }
}
