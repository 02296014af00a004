/*
 * Builds ResourcePresenter instances for Dagger from three Providers. get() pulls a BaseView,
 * ResourceRepository and OssUploader from the providers on every call and constructs a new
 * presenter each time, so this factory caches no instance. create wraps the providers in a
 * factory, while newResourcePresenter skips providers entirely and takes ready-made instances.
 */
package com.fensazo.android.child.ui.parent.presenter;

import com.fensazo.android.child.ui.BaseView;
import com.fensazo.android.child.ui.app.account.OssUploader;
import com.fensazo.android.child.ui.parent.resource.ResourceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ResourcePresenterFactory implements Factory<ResourcePresenter> {
  private final Provider<BaseView> viewProvider;

  private final Provider<ResourceRepository> repositoryProvider;

  private final Provider<OssUploader> uploaderProvider;

  public ResourcePresenterFactory(
      Provider<BaseView> viewProvider,
      Provider<ResourceRepository> repositoryProvider,
      Provider<OssUploader> uploaderProvider) {
    this.viewProvider = viewProvider;
    this.repositoryProvider = repositoryProvider;
    this.uploaderProvider = uploaderProvider;
  }

  @Override
  public ResourcePresenter get() {
    // Delegating to newInstance means each get() calls every provider's get() once and returns a
    // separate presenter.
    return newInstance(viewProvider, repositoryProvider, uploaderProvider);
  }

  public static ResourcePresenter newInstance(
      Provider<BaseView> viewProvider,
      Provider<ResourceRepository> repositoryProvider,
      Provider<OssUploader> uploaderProvider) {
    return new ResourcePresenter(
        viewProvider.get(), repositoryProvider.get(), uploaderProvider.get());
  }

  public static ResourcePresenterFactory create(
      Provider<BaseView> viewProvider,
      Provider<ResourceRepository> repositoryProvider,
      Provider<OssUploader> uploaderProvider) {
    return new ResourcePresenterFactory(viewProvider, repositoryProvider, uploaderProvider);
  }

  public static ResourcePresenter newResourcePresenter(
      BaseView view, ResourceRepository repository, OssUploader uploader) {
    return new ResourcePresenter(view, repository, uploader);
  }
}
