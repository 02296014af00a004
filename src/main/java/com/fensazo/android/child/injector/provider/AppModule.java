/*
 * Builds the app-wide network stack. The constructor fixes the Application and one disk cache;
 * provideOkHttpBuilder adds that cache and an Authorization interceptor, provideRetrofit builds a
 * client from it with the API base URL, Gson and RxJava2 adapters, and provideApiService turns
 * that Retrofit into a ChildApi.
 */
package com.fensazo.android.child.injector.provider;

import android.content.Context;
import android.text.TextUtils;

import com.fensazo.android.child.AppApplication;
import com.fensazo.android.child.AppConfig;
import com.fensazo.android.child.R;
import com.fensazo.android.child.api.ChildApi;
import com.fensazo.android.child.prefs.UserPrefs;

import java.io.File;
import java.io.IOException;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 全局依赖：Application、网络请求（OkHttp、Retrofit、ChildApi）；地址取自settings中的配置
 */
@Module
public class AppModule {

    /**
     * 允许使用缓存时，缓存的结果最长可用的秒数
     */
    private static final int CACHE_STALE_SECONDS = 60 * 60;
    /**
     * 10 × 1024 × 1024 = 10,485,760 bytes, the size OkHttp's cache keeps its directory under.
     */
    private static final long CACHE_SIZE = 10 * 1024 * 1024;

    private final AppApplication application;
    /**
     * 所有OkHttpClient共用一个缓存，与设置页统计的cache目录一致
     */
    private final Cache cache;

    public AppModule(AppApplication application) {
        this.application = application;
        // Created once per module, so every builder from provideOkHttpBuilder points at the same
        // "cache" directory under getCacheDir().
        this.cache = new Cache(new File(application.getCacheDir(), "cache"), CACHE_SIZE);
    }

    /**
     * 非release构建连接测试环境
     */
    public static boolean isDevelop(Context context) {
        // Only the build type decides: true for every BUILD_TYPE other than "release", including
        // null.
        return !"release".equals(AppConfig.BUILD_TYPE);
    }

    /**
     * H5页面的地址
     */
    public static String getBaseUrl(Context context) {
        return context.getString(R.string.h5_base_url);
    }

    /**
     * 请求头Cache-control的值
     *
     * @param useCache true 可以使用缓存的结果，false 必须从网络获取
     */
    public static String getCacheControl(boolean useCache) {
        // With true this gives "max-stale=3600", letting a cached response up to an hour past
        // expiry be used; with false, "no-cache" makes the request revalidate with the server.
        return useCache ? "max-stale=" + CACHE_STALE_SECONDS : "no-cache";
    }

    @Provides
    @Singleton
    public AppApplication provideApplication() {
        return application;
    }

    /**
     * 每个请求带上登录时保存的accessToken（Authorization），响应缓存在cache目录
     */
    @Provides
    @Singleton
    public OkHttpClient.Builder provideOkHttpBuilder() {
        return new OkHttpClient.Builder()
                .cache(cache)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // The token is read on every request, so one saved after login applies
                        // without rebuilding the client.
                        String token = (String) UserPrefs.getInstance().getValue(application, UserPrefs.ACCESS_TOKEN, "");
                        // Without a stored token the request goes out unchanged, with no
                        // Authorization header.
                        if (TextUtils.isEmpty(token)) {
                            return chain.proceed(chain.request());
                        }
                        Request request = chain.request().newBuilder()
                                .header("Authorization", token)
                                .build();
                        return chain.proceed(request);
                    }
                });
    }

    @Provides
    @Singleton
    public Retrofit provideRetrofit() {
        // Calls provideOkHttpBuilder directly, so this Retrofit gets a fresh builder and client,
        // sharing only the cache with other clients.
        return new Retrofit.Builder()
                .baseUrl(application.getString(R.string.api_base_url))
                .client(provideOkHttpBuilder().build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    @Provides
    @Singleton
    public ChildApi provideApiService() {
        // Calls provideRetrofit directly, so each call here builds a new Retrofit and OkHttpClient
        // before creating the ChildApi.
        return provideRetrofit().create(ChildApi.class);
    }
}
