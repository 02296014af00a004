/*
 * Supplies StudentPresenter for the Factory interface from three providers: the view, the student
 * repository and the uploader.
 */
package com.fensazo.android.child.ui.app.presenter;

import com.fensazo.android.child.ui.BaseView;
import com.fensazo.android.child.ui.app.account.OssUploader;
import com.fensazo.android.child.ui.app.account.StudentRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StudentPresenterFactory implements Factory<StudentPresenter> {
  private final Provider<BaseView> viewProvider;
  private final Provider<StudentRepository> modelProvider;
  /**
   * Resolved into the third constructor argument, the OssUploader used for avatar uploads.
   */
  private final Provider<OssUploader> uploadModelProvider;

  public StudentPresenterFactory(Provider<BaseView> viewProvider, Provider<StudentRepository> modelProvider,
      Provider<OssUploader> uploadModelProvider) {
    this.viewProvider = viewProvider;
    this.modelProvider = modelProvider;
    this.uploadModelProvider = uploadModelProvider;
  }

  @Override
  public StudentPresenter get() {
    // Each get resolves all three providers again and constructs a new StudentPresenter.
    return provideInstance(viewProvider, modelProvider, uploadModelProvider);
  }

  public static StudentPresenter provideInstance(Provider<BaseView> viewProvider,
      Provider<StudentRepository> modelProvider, Provider<OssUploader> uploadModelProvider) {
    // Provider values are taken in constructor order: view, repository, then uploader.
    return new StudentPresenter(viewProvider.get(), modelProvider.get(), uploadModelProvider.get());
  }

  public static StudentPresenterFactory create(Provider<BaseView> viewProvider,
      Provider<StudentRepository> modelProvider, Provider<OssUploader> uploadModelProvider) {
    // Only stores the providers; nothing is resolved until get or provideInstance is called.
    return new StudentPresenterFactory(viewProvider, modelProvider, uploadModelProvider);
  }

  /**
   * Takes already-resolved arguments and bypasses the providers.
   */
  public static StudentPresenter newInstance(BaseView view, StudentRepository model, OssUploader uploadModel) {
    return new StudentPresenter(view, model, uploadModel);
  }
}
