package com.fensazo.android.child.injector.component;

import com.fensazo.android.child.injector.ActivityScope;
import com.fensazo.android.child.injector.provider.ActivityModule;
import com.fensazo.android.child.ui.app.presenter.AppPresenter;
import com.fensazo.android.child.ui.app.presenter.GuidePresenter;
import com.fensazo.android.child.ui.app.presenter.WelcomePresenter;
import com.fensazo.android.child.ui.home.presenter.HomePresenter;
import com.fensazo.android.child.ui.message.presenter.MessagePresenter;
import com.fensazo.android.child.ui.my.presenter.MyPresenter;
import com.fensazo.android.child.ui.parent.presenter.ParentPresenter;
import com.fensazo.android.child.ui.talent.presenter.TalentPresenter;

import dagger.Component;

/**
 * Scoped per component instance, so presenters share providers only within one built component.
 */
@ActivityScope
@Component(modules = {ActivityModule.class})
public interface ActivityComponent {
    // Each getter returns a new presenter; only their dependencies are cached.
    AppPresenter getAppPresenter();

    WelcomePresenter getWelcomePresenter();

    GuidePresenter getGuidePresenter();

    TalentPresenter getTalentPresenter();

    HomePresenter getHomePresenter();

    MessagePresenter getMessagePresenter();

    ParentPresenter getParentPresenter();

    MyPresenter getMyPresenter();
}
