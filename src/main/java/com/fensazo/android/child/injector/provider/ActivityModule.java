/*
 * Supplies a page's dependencies: the page itself as BaseView and one data-layer object per
 * provider method. The page builds this module with itself as the argument, and the Factory
 * classes in this package reach each provide method through their get().
 */
package com.fensazo.android.child.injector.provider;

import com.fensazo.android.child.injector.ActivityScope;
import com.fensazo.android.child.ui.BaseView;
import com.fensazo.android.child.ui.app.account.AccountRepository;
import com.fensazo.android.child.ui.app.account.OssUploader;
import com.fensazo.android.child.ui.app.account.ServerRequests;
import com.fensazo.android.child.ui.app.account.StudentRepository;
import com.fensazo.android.child.ui.home.remote.HomeApi;
import com.fensazo.android.child.ui.message.model.MessageRepository;
import com.fensazo.android.child.ui.my.character.CharacterRepository;
import com.fensazo.android.child.ui.parent.resource.ResourceRepository;
import com.fensazo.android.child.ui.talent.api.GeniusApi;

import dagger.Module;
import dagger.Provides;

/**
 * 页面级依赖：页面自身（BaseActivity、BaseFragment都实现了BaseView）和各数据层
 */
@Module
public class ActivityModule {

    /**
     * The page this module serves, fixed at construction and returned as is by provideView.
     */
    private final BaseView view;

    public ActivityModule(BaseView view) {
        this.view = view;
    }

    /**
     * Returns the same view object on every call, unlike the other providers, which construct a
     * new object.
     */
    @Provides
    @ActivityScope
    public BaseView provideView() {
        return view;
    }

    @Provides
    @ActivityScope
    public ServerRequests provideServerRequests() {
        return new ServerRequests();
    }

    @Provides
    @ActivityScope
    public AccountRepository provideAccountRepository() {
        return new AccountRepository();
    }

    @Provides
    @ActivityScope
    public StudentRepository provideStudentRepository() {
        return new StudentRepository();
    }

    @Provides
    @ActivityScope
    public OssUploader provideOssUploader() {
        return new OssUploader();
    }

    @Provides
    @ActivityScope
    public GeniusApi provideGeniusApi() {
        return new GeniusApi();
    }

    @Provides
    @ActivityScope
    public HomeApi provideHomeApi() {
        return new HomeApi();
    }

    @Provides
    @ActivityScope
    public MessageRepository provideMessageRepository() {
        return new MessageRepository();
    }

    @Provides
    @ActivityScope
    public ResourceRepository provideResourceRepository() {
        return new ResourceRepository();
    }

    @Provides
    @ActivityScope
    public CharacterRepository provideCharacterRepository() {
        return new CharacterRepository();
    }
}
