/*
 * Implements AppComponent by memoizing each AppModule factory in a DoubleCheck provider, so each
 * accessor returns one shared instance for the life of the component. A caller must set the module
 * through Builder before build. The constructor then sets up all four providers at once.
 */
package com.fensazo.android.child.injector.component;

import okhttp3.OkHttpClient;

import com.fensazo.android.child.AppApplication;
import com.fensazo.android.child.api.ChildApi;
import com.fensazo.android.child.injector.provider.ApiServiceFactory;
import com.fensazo.android.child.injector.provider.AppApplicationFactory;
import com.fensazo.android.child.injector.provider.AppModule;
import com.fensazo.android.child.injector.provider.OkHttpBuilderFactory;
import com.fensazo.android.child.injector.provider.RetrofitFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DaggerAppComponent implements AppComponent {

    private Provider<AppApplication> applicationProvider;
    private Provider<ChildApi> apiServiceProvider;
    private Provider<Retrofit> retrofitProvider;
    private Provider<OkHttpClient.Builder> httpBuilderProvider;

    private DaggerAppComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        // DoubleCheck gives the Singleton behaviour: the factory runs only on the first get, under
        // a lock.
        this.applicationProvider = DoubleCheck.provider(AppApplicationFactory.create(builder.appModule));
        this.apiServiceProvider = DoubleCheck.provider(ApiServiceFactory.create(builder.appModule));
        this.retrofitProvider = DoubleCheck.provider(RetrofitFactory.create(builder.appModule));
        this.httpBuilderProvider = DoubleCheck.provider(OkHttpBuilderFactory.create(builder.appModule));
    }

    @Override
    public AppApplication getApplication() {
        return applicationProvider.get();
    }

    @Override
    public ChildApi getApiService() {
        return apiServiceProvider.get();
    }

    @Override
    public Retrofit getRetrofit() {
        return retrofitProvider.get();
    }

    @Override
    public OkHttpClient.Builder getHttpClientBuilder() {
        // The same OkHttpClient.Builder object goes to every caller, so settings that one caller
        // adds are seen by every later caller of this accessor.
        return httpBuilderProvider.get();
    }

    public static final class Builder {
        private AppModule appModule;

        private Builder() {
        }

        public AppComponent build() {
            // Without the module no factory can be created, so build fails with
            // IllegalStateException.
            if (appModule == null) {
                throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
            }
            return new DaggerAppComponent(this);
        }

        public Builder appModule(AppModule appModule) {
            // A null module is rejected at once with NullPointerException.
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }
    }
}
