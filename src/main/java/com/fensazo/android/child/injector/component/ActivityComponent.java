/*
 * Dagger component interface with one factory method per screen presenter, all built from
 * ActivityModule bindings under ActivityScope; DaggerActivityComponent implements it.
 */
package com.fensazo.android.child.injector.component;

import com.fensazo.android.child.injector.ActivityScope;
import com.fensazo.android.child.injector.provider.ActivityModule;
import com.fensazo.android.child.ui.app.presenter.StudentPresenter;
import com.fensazo.android.child.ui.app.presenter.UserPresenter;
import com.fensazo.android.child.ui.home.presenter.HomePresenter;
import com.fensazo.android.child.ui.message.presenter.MessagePresenter;
import com.fensazo.android.child.ui.my.character.presenter.CharacterPresenter;
import com.fensazo.android.child.ui.parent.presenter.ResourcePresenter;
import com.fensazo.android.child.ui.talent.presenter.GeniusPresenter;

import dagger.Component;

@ActivityScope
@Component(modules = {ActivityModule.class})
public interface ActivityComponent {
    // Returns the HomePresenter from the ui.app.presenter package, a different class from the
    // ui.home HomePresenter returned by getHomePresenter.
    com.fensazo.android.child.ui.app.presenter.HomePresenter getAppPresenter();

    // Named without the get prefix that the other accessors use.
    UserPresenter userPresenter();

    StudentPresenter getGuidePresenter();

    GeniusPresenter getGeniusPresenter();

    HomePresenter getHomePresenter();

    MessagePresenter getMessagePresenter();

    ResourcePresenter getResourcePresenter();

    CharacterPresenter getCharacterPresenter();
}
