/*
 * Dagger Factory for the page's BaseView: create wraps an ActivityModule, and each get() returns
 * module.provideView(), the view that module was built with.
 */
package com.fensazo.android.child.injector.provider;

import com.fensazo.android.child.ui.BaseView;

import dagger.internal.Factory;

public final class ActivityViewFactory implements Factory<BaseView> {
    private final ActivityModule module;

    private ActivityViewFactory(ActivityModule module) {
        this.module = module;
    }

    @Override
    public BaseView get() {
        return module.provideView();
    }

    public static ActivityViewFactory create(ActivityModule module) {
        return new ActivityViewFactory(module);
    }
}
