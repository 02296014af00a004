/*
 * Runtime-retained Dagger scope; bindings marked with it are cached once per component instance.
 */
package com.fensazo.android.child.injector;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Retention(RetentionPolicy.RUNTIME)
@Scope
public @interface ActivityScope {
}
