/*
 * Implements ActivityComponent by wrapping each ActivityModule factory in a memoizing DoubleCheck
 * provider and building presenters from those providers. A caller first gets a Builder, sets the
 * module and calls build. The constructor runs initialize, so every provider exists before any
 * accessor is called. Each accessor creates a new presenter, but the dependencies it receives are
 * cached per component, so presenters from one component share the same view and repositories.
 */
package com.fensazo.android.child.injector.component;

import com.fensazo.android.child.injector.provider.ActivityModule;
import com.fensazo.android.child.injector.provider.ActivityViewFactory;
import com.fensazo.android.child.injector.provider.AppAs;
import com.fensazo.android.child.injector.provider.AppCoordinatorFactory;
import com.fensazo.android.child.injector.provider.AppFragmentFactory;
import com.fensazo.android.child.injector.provider.AppPresenterFactory;
import com.fensazo.android.child.injector.provider.HomePresenterFactory;
import com.fensazo.android.child.injector.provider.MessagePresenterFactory;
import com.fensazo.android.child.injector.provider.MyPresenterFactory;
import com.fensazo.android.child.injector.provider.ParentPresenterFactory;
import com.fensazo.android.child.injector.provider.TalentPresenterFactory;
import com.fensazo.android.child.ui.BaseView;
import com.fensazo.android.child.ui.app.account.AccountRepository;
import com.fensazo.android.child.ui.app.account.OssUploader;
import com.fensazo.android.child.ui.app.account.ServerRequests;
import com.fensazo.android.child.ui.app.account.StudentRepository;
import com.fensazo.android.child.ui.app.presenter.StudentPresenter;
import com.fensazo.android.child.ui.app.presenter.UserPresenter;
import com.fensazo.android.child.ui.home.remote.HomeApi;
import com.fensazo.android.child.ui.home.presenter.HomePresenter;
import com.fensazo.android.child.ui.message.model.MessageRepository;
import com.fensazo.android.child.ui.message.presenter.MessagePresenter;
import com.fensazo.android.child.ui.my.character.CharacterRepository;
import com.fensazo.android.child.ui.my.character.presenter.CharacterPresenter;
import com.fensazo.android.child.ui.parent.resource.ResourceRepository;
import com.fensazo.android.child.ui.parent.presenter.ResourcePresenter;
import com.fensazo.android.child.ui.talent.api.GeniusApi;
import com.fensazo.android.child.ui.talent.presenter.GeniusPresenter;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerActivityComponent implements ActivityComponent {
    /**
     * Field names do not match the types they supply; go by the Provider type argument. This
     * BaseView is passed as the first argument of every presenter.
     */
    private Provider<BaseView> appPresenterProvider;
    private Provider<ServerRequests> appMainProvider;
    private Provider<AccountRepository> welcomeProvider;
    private Provider<StudentRepository> guideProvider;
    private Provider<OssUploader> talentProvider;
    private Provider<GeniusApi> homeProvider;
    private Provider<HomeApi> messageProvider;
    private Provider<MessageRepository> parentProvider;
    private Provider<ResourceRepository> myProvider;
    private Provider<CharacterRepository> commonProvider;

    private DaggerActivityComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        // On the first get call, DoubleCheck invokes the factory under a lock and then returns
        // that same instance on every later call, so the view and each repository exist once per
        // component.
        this.appPresenterProvider = DoubleCheck.provider(ActivityViewFactory.create(builder.activityModule));
        this.appMainProvider = DoubleCheck.provider(AppPresenterFactory.create(builder.activityModule));
        this.welcomeProvider = DoubleCheck.provider(AppAs.create(builder.activityModule));
        this.guideProvider = DoubleCheck.provider(AppCoordinatorFactory.create(builder.activityModule));
        // This cached instance is passed to both StudentPresenter and ResourcePresenter, so they share
        // it.
        this.talentProvider = DoubleCheck.provider(AppFragmentFactory.create(builder.activityModule));
        this.homeProvider = DoubleCheck.provider(TalentPresenterFactory.create(builder.activityModule));
        this.messageProvider = DoubleCheck.provider(HomePresenterFactory.create(builder.activityModule));
        this.parentProvider = DoubleCheck.provider(MessagePresenterFactory.create(builder.activityModule));
        this.myProvider = DoubleCheck.provider(ParentPresenterFactory.create(builder.activityModule));
        this.commonProvider = DoubleCheck.provider(MyPresenterFactory.create(builder.activityModule));
    }

    @Override
    public com.fensazo.android.child.ui.app.presenter.HomePresenter getAppPresenter() {
        // Both arguments come from cached providers, so repeated calls build new presenters around
        // the same view and ServerRequests instance.
        return new com.fensazo.android.child.ui.app.presenter.HomePresenter(appPresenterProvider.get(), appMainProvider.get());
    }

    @Override
    public UserPresenter userPresenter() {
        // UserPresenter gets the same cached BaseView as every other presenter, plus the
        // AccountRepository.
        return new UserPresenter(appPresenterProvider.get(), welcomeProvider.get());
    }

    @Override
    public StudentPresenter getGuidePresenter() {
        // Argument order matches the StudentPresenter constructor: view, StudentRepository, then
        // the shared OssUploader.
        return new StudentPresenter(appPresenterProvider.get(), guideProvider.get(), talentProvider.get());
    }

    @Override
    public GeniusPresenter getGeniusPresenter() {
        return new GeniusPresenter(appPresenterProvider.get(), homeProvider.get());
    }

    @Override
    public HomePresenter getHomePresenter() {
        // The HomeApi here comes from the messageProvider field; this is the ui.home
        // HomePresenter, not the one from getAppPresenter.
        return new HomePresenter(appPresenterProvider.get(), messageProvider.get());
    }

    @Override
    public MessagePresenter getMessagePresenter() {
        return new MessagePresenter(appPresenterProvider.get(), parentProvider.get());
    }

    @Override
    public ResourcePresenter getResourcePresenter() {
        return new ResourcePresenter(appPresenterProvider.get(), myProvider.get(), talentProvider.get());
    }

    @Override
    public CharacterPresenter getCharacterPresenter() {
        return new CharacterPresenter(appPresenterProvider.get(), commonProvider.get());
    }

    public static final class Builder {
        private ActivityModule activityModule;

        private Builder() {
        }

        public ActivityComponent build() {
            // The module is the only source of every binding, so building without it fails at once
            // with IllegalStateException instead of at a later null dereference inside a factory.
            if (activityModule == null) {
                throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
            }
            // initialize reads the module once while creating the providers, so changing the
            // builder afterwards does not affect this component.
            return new DaggerActivityComponent(this);
        }

        public Builder activityModule(ActivityModule activityModule) {
            // Dagger's checkNotNull throws NullPointerException on null, so a null module is
            // rejected here rather than in build; the builder returns itself for chaining.
            this.activityModule = Preconditions.checkNotNull(activityModule);
            return this;
        }
    }
}
