/*
 * Collects subscriptions in one CompositeDisposable so a single dispose call ends them all; after
 * that the manager is spent and addDisposable quietly ignores new items.
 */
package com.fensazo.android.child.ui;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class DisposableManager {
    private CompositeDisposable disposables;

    public DisposableManager() {
        disposables = new CompositeDisposable();
    }

    public void dispose() {
        if (disposables == null) {
            return;
        }
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
        disposables = null;
    }

    protected void addDisposable(Disposable disposable) {
        if (disposables == null) {
            return;
        }
        disposables.add(disposable);
    }
}
