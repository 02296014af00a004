/*
 * Builds UserPresenter instances from a BaseView and an AccountRepository. It can pull both from
 * providers on every get, or take objects the caller passes in directly.
 */
package com.fensazo.android.child.ui.app.presenter;

import javax.inject.Provider;

import com.fensazo.android.child.ui.BaseView;
import com.fensazo.android.child.ui.app.account.AccountRepository;

import dagger.internal.Factory;

public final class PresenterFactory implements Factory<UserPresenter> {
    private final Provider<BaseView> viewProvider;
    private final Provider<AccountRepository> modelProvider;

    public PresenterFactory(Provider<BaseView> viewProvider, Provider<AccountRepository> modelProvider) {
        this.viewProvider = viewProvider;
        this.modelProvider = modelProvider;
    }

    @Override
    public UserPresenter get() {
        // Each call asks both providers again, so every get makes a new UserPresenter. Whether the
        // view and model are shared between presenters depends on the providers.
        return provideInstance(viewProvider, modelProvider);
    }

    public static UserPresenter provideInstance(Provider<BaseView> viewProvider, Provider<AccountRepository> modelProvider) {
        return new UserPresenter(viewProvider.get(), modelProvider.get());
    }

    public static PresenterFactory create(Provider<BaseView> viewProvider, Provider<AccountRepository> modelProvider) {
        return new PresenterFactory(viewProvider, modelProvider);
    }

    public static UserPresenter newInstance(BaseView view, AccountRepository model) {
        return new UserPresenter(view, model);
    }
}
