/*
 * Dagger Factory for OssUploader: the private constructor forces use of create, and get() returns
 * a new OssUploader from ActivityModule.provideOssUploader() per call.
 */
package com.fensazo.android.child.injector.provider;

import com.fensazo.android.child.ui.app.account.OssUploader;

import dagger.internal.Factory;

public final class AppFragmentFactory implements Factory<OssUploader> {
    private final ActivityModule module;

    private AppFragmentFactory(ActivityModule module) {
        this.module = module;
    }

    @Override
    public OssUploader get() {
        return module.provideOssUploader();
    }

    public static AppFragmentFactory create(ActivityModule module) {
        return new AppFragmentFactory(module);
    }
}
