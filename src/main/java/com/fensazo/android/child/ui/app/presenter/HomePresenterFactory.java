/*
 * Builds HomePresenter for the Factory interface from one Provider for the view and one for the
 * ServerRequests model.
 */
package com.fensazo.android.child.ui.app.presenter;

import com.fensazo.android.child.ui.BaseView;
import com.fensazo.android.child.ui.app.account.ServerRequests;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomePresenterFactory implements Factory<HomePresenter> {
  private final Provider<BaseView> viewProvider;
  private final Provider<ServerRequests> modelProvider;

  public HomePresenterFactory(Provider<BaseView> viewProvider, Provider<ServerRequests> modelProvider) {
    this.viewProvider = viewProvider;
    this.modelProvider = modelProvider;
  }

  @Override
  public HomePresenter get() {
    // Each get asks both providers again, so every call constructs a new HomePresenter.
    return provideInstance(viewProvider, modelProvider);
  }

  /**
   * Resolves both providers in constructor order (view first, then model) before constructing.
   */
  public static HomePresenter provideInstance(Provider<BaseView> viewProvider, Provider<ServerRequests> modelProvider) {
    return new HomePresenter(viewProvider.get(), modelProvider.get());
  }

  public static HomePresenterFactory create(Provider<BaseView> viewProvider, Provider<ServerRequests> modelProvider) {
    return new HomePresenterFactory(viewProvider, modelProvider);
  }

  /**
   * Takes already-resolved arguments and skips the providers entirely.
   */
  public static HomePresenter newInstance(BaseView view, ServerRequests model) {
    return new HomePresenter(view, model);
  }
}
