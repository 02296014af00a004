/*
 * Builds HomePresenter for Dagger. get() asks both Providers for values and constructs a new
 * presenter on every call, create() wraps a pair of Providers into a factory, and newInstance()
 * skips the Providers when the caller already holds a view and an api.
 */
package com.fensazo.android.child.ui.home.presenter;

import dagger.internal.Factory;

import javax.inject.Provider;

import com.fensazo.android.child.ui.BaseView;
import com.fensazo.android.child.ui.home.remote.HomeApi;

public final class HomePresenterFactory implements Factory<HomePresenter> {
  /**
   * These Providers stay unresolved until provideInstance asks them for values.
   */
  private final Provider<BaseView> viewProvider;
  private final Provider<HomeApi> apiProvider;

  public HomePresenterFactory(Provider<BaseView> viewProvider, Provider<HomeApi> apiProvider) {
    this.viewProvider = viewProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public HomePresenter get() {
    return provideInstance(viewProvider, apiProvider);
  }

  public static HomePresenter provideInstance(Provider<BaseView> viewProvider, Provider<HomeApi> apiProvider) {
    return new HomePresenter(viewProvider.get(), apiProvider.get());
  }

  public static HomePresenterFactory create(Provider<BaseView> viewProvider, Provider<HomeApi> apiProvider) {
    return new HomePresenterFactory(viewProvider, apiProvider);
  }

  public static HomePresenter newInstance(BaseView view, HomeApi api) {
    return new HomePresenter(view, api);
  }
}
