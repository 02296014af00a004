/*
 * Application-wide Dagger component, scoped Singleton, that exposes the application object, the
 * ChildApi service, the Retrofit instance and the OkHttp client builder provided by AppModule.
 */
package com.fensazo.android.child.injector.component;

import okhttp3.OkHttpClient;

import com.fensazo.android.child.AppApplication;
import com.fensazo.android.child.api.ChildApi;
import com.fensazo.android.child.injector.provider.AppModule;

import dagger.Component;

import javax.inject.Singleton;

import retrofit2.Retrofit;

@Singleton
@Component(modules = AppModule.class)
public interface AppComponent {
    AppApplication getApplication();

    ChildApi getApiService();

    Retrofit getRetrofit();

    OkHttpClient.Builder getHttpClientBuilder();
}
