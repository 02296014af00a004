/*
 * Dagger Factory for ResourceRepository: create wraps an ActivityModule, and each get() returns a
 * new ResourceRepository from provideResourceRepository(); the factory keeps no instance.
 */
package com.fensazo.android.child.injector.provider;

import com.fensazo.android.child.ui.parent.resource.ResourceRepository;

import dagger.internal.Factory;

public final class ParentPresenterFactory implements Factory<ResourceRepository> {
    private final ActivityModule module;

    private ParentPresenterFactory(ActivityModule module) {
        this.module = module;
    }

    @Override
    public ResourceRepository get() {
        return module.provideResourceRepository();
    }

    public static ParentPresenterFactory create(ActivityModule module) {
        return new ParentPresenterFactory(module);
    }
}
