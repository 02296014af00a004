/*
 * Supplies CharacterPresenter instances for dependency injection. get() takes a BaseView and a
 * CharacterRepository from the two providers and calls the presenter constructor, so each call
 * builds a new presenter. create wraps a pair of providers in a factory, and newInstance builds a
 * presenter directly from ready objects.
 */
package com.fensazo.android.child.ui.my.character.presenter;

import com.fensazo.android.child.ui.BaseView;
import com.fensazo.android.child.ui.my.character.CharacterRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CharacterPresenter_Factory implements Factory<CharacterPresenter> {
  private final Provider<BaseView> viewProvider;
  private final Provider<CharacterRepository> repositoryProvider;

  public CharacterPresenter_Factory(
      Provider<BaseView> viewProvider, Provider<CharacterRepository> repositoryProvider) {

    this.viewProvider = viewProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public CharacterPresenter get() {
    return provideInstance(viewProvider, repositoryProvider);
  }

  public static CharacterPresenter provideInstance(
      Provider<BaseView> viewProvider, Provider<CharacterRepository> repositoryProvider) {
    // The providers are queried at call time, not when the factory is built, so whatever they
    // return at that moment is used.
    return new CharacterPresenter(viewProvider.get(), repositoryProvider.get());
  }

  public static CharacterPresenter_Factory create(
      Provider<BaseView> viewProvider, Provider<CharacterRepository> repositoryProvider) {
    return new CharacterPresenter_Factory(viewProvider, repositoryProvider);
  }

  public static CharacterPresenter newInstance(BaseView view, CharacterRepository repository) {
    return new CharacterPresenter(view, repository);
  }
}
