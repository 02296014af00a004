/*
 * Dagger Factory for AccountRepository: get() calls ActivityModule.provideAccountRepository(), so
 * each call yields a new repository; create is the only way to build one.
 */
package com.fensazo.android.child.injector.provider;

import com.fensazo.android.child.ui.app.account.AccountRepository;

import dagger.internal.Factory;

public final class AppAs implements Factory<AccountRepository> {
    private final ActivityModule module;

    private AppAs(ActivityModule module) {
        this.module = module;
    }

    @Override
    public AccountRepository get() {
        return module.provideAccountRepository();
    }

    public static AppAs create(ActivityModule module) {
        return new AppAs(module);
    }
}
