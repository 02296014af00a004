/*
 * Dagger Factory for StudentRepository: create wraps an ActivityModule, and every get() calls
 * provideStudentRepository(), which constructs a new StudentRepository each time.
 */
package com.fensazo.android.child.injector.provider;

import com.fensazo.android.child.ui.app.account.StudentRepository;

import dagger.internal.Factory;

public final class AppCoordinatorFactory implements Factory<StudentRepository> {
    private final ActivityModule module;

    private AppCoordinatorFactory(ActivityModule module) {
        this.module = module;
    }

    @Override
    public StudentRepository get() {
        return module.provideStudentRepository();
    }

    public static AppCoordinatorFactory create(ActivityModule module) {
        return new AppCoordinatorFactory(module);
    }
}
