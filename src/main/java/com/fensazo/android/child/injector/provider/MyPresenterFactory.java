/*
 * Dagger Factory for CharacterRepository: get() calls ActivityModule.provideCharacterRepository()
 * on each call, yielding a new repository, with no caching in the factory.
 */
package com.fensazo.android.child.injector.provider;

import com.fensazo.android.child.ui.my.character.CharacterRepository;

import dagger.internal.Factory;

public final class MyPresenterFactory implements Factory<CharacterRepository> {
    private final ActivityModule module;

    private MyPresenterFactory(ActivityModule module) {
        this.module = module;
    }

    @Override
    public CharacterRepository get() {
        return module.provideCharacterRepository();
    }

    public static MyPresenterFactory create(ActivityModule module) {
        return new MyPresenterFactory(module);
    }
}
