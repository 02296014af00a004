/*
 * Sets up process-wide services when the app starts and tracks which activity is visible. The
 * static block installs default pull-to-refresh header and footer styles when the class loads.
 * onCreate runs the rest only if ChannelUtils.checkChannel passes: it configures Fresco, builds
 * the Dagger component behind getDataManager, initializes screen adaptation and JPush, sets push
 * tags for a login that is still valid, and registers lifecycle callbacks. Those callbacks share
 * startedActivityCount, isInForeground and currentActivity, and they start QueryMessageService
 * each time the app comes back to the foreground. The static accessors return null until onCreate
 * has run.
 */
package com.fensazo.android.child;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.bumptech.glide.request.RequestOptions;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.lzy.ninegrid.NineGridView;
import com.fensazo.android.child.api.ChildApi;
import com.fensazo.android.child.injector.component.AppComponent;
import com.fensazo.android.child.injector.component.DaggerAppComponent;
import com.fensazo.android.child.injector.provider.AppModule;
import com.fensazo.android.child.service.QueryMessageService;
import com.fensazo.android.child.util.ActivityTracker;
import com.fensazo.android.child.util.ChannelUtils;
import com.fensazo.android.child.prefs.AppPrefs;
import com.fensazo.android.child.prefs.UserPrefs;
import com.fensazo.commonlib.utils.ScreenAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.HashSet;
import java.util.Set;

public class AppApplication extends Application {

    private static final String TAG = AppApplication.class.getSimpleName();

    public static AppApplication instance;

    private static Context appContext;
    /**
     * Written only by the lifecycle callbacks: true from the start that lifts the started count to
     * one until the stop that brings it back to zero.
     */
    public static boolean isInForeground = false;
    public static boolean updateChecked;

    public static boolean isDebug;
    public static boolean isTest;

    /**
     * Built by initInjector, which runs only when the channel check passes; it stays null
     * otherwise.
     */
    private static AppComponent appComponent;

    /**
     * Last started activity, kept only if it is an AppCompatActivity; cleared when that same
     * activity stops, so readers must allow null.
     */
    public android.support.v7.app.AppCompatActivity currentActivity;

    static {
//设置全局默认配置
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater() {
            @Override
            public com.scwang.smartrefresh.layout.api.RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // Every SmartRefreshLayout that is not given its own header gets this classic
                // header, with time text size 12 and title text size 13, which translates along
                // with the content while it is pulled.
                return new com.scwang.smartrefresh.layout.header.ClassicsHeader(context).setTextSizeTime(12.0F).setTextSizeTitle(13.0F).setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Translate);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater() {
            @Override
            public com.scwang.smartrefresh.layout.api.RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new com.scwang.smartrefresh.layout.footer.ClassicsFooter(context).setTextSizeTitle(13.0F).setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Translate);
            }
        });

        // Replaces the footer's global text for the state where all data has loaded; setting it in
        // the static block puts it in place before any footer is built.
        com.scwang.smartrefresh.layout.footer.ClassicsFooter.REFRESH_FOOTER_ALLLOADED = "没有更多了";

    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        instance = this;
        // All further setup depends on this check. When it fails, Fresco, the injector, push and
        // the lifecycle callbacks are never set up, and isInForeground and currentActivity never
        // change.
        if (ChannelUtils.checkChannel(this)) {
            initFresco();
            initInjector();
            ScreenAdapter.init(this);

            //极光推送
            JPushInterface.init(this);
            // The expiry is read as a Long and compared with System.currentTimeMillis(), so it is
            // in milliseconds. For example, an expiry five minutes away gives 300000, which is
            // below the 600000 threshold.
            long accessTokenExpired = (Long) UserPrefs.getInstance().getValue(this, "accessTokenExpired", 0L);
            // Push tags are set only when the stored expiry is more than ten minutes ahead of
            // System.currentTimeMillis(). With the default 0L this never holds, so a user with no
            // stored expiry gets no tags.
            if (accessTokenExpired - System.currentTimeMillis() > 10 * 60 * 1000L) {
                // The user name comes from AppPrefs and the class id from UserPrefs. A class id of
                // 0 means no class is bound, and setPushTags then leaves out the grade tag.
                String userName = (String) AppPrefs.getInstance().getValue(AppApplication.getAppContext(), "key_user_name", "");
                int classId = (int) UserPrefs.getInstance().getValue(AppApplication.getAppContext(), "key_class_id", 0);
                setPushTags(userName, classId);
            }


            registerActivityCallbacks();

            // observeOn(Schedulers.io()) runs the consumer once on an RxJava IO thread instead of
            // the main thread; the emitted value only triggers the work and is not used.
            Observable.just("").observeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            // Installs the Glide-backed loader that NineGridView uses for its grid
                            // images.
                            NineGridView.setImageLoader(new GlideImageLoader());
                            if (Build.VERSION.SDK_INT >= 18) {
                                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                                StrictMode.setVmPolicy(builder.build());
                                builder.detectFileUriExposure();
                            }
                        }
                    });
        }
    }

    /**
     * Adapter that lets NineGridView load its images through Glide.
     */
    private class GlideImageLoader implements NineGridView.ImageLoader {

        @Override
        public void onDisplayImage(Context context, ImageView imageView, String url) {
            // Turns off animation, shows a loading placeholder while the image is fetched, and
            // caches both the original and the transformed images on disk.
            RequestOptions options = new RequestOptions()
                    .dontAnimate()
                    .placeholder(R.drawable.loading_default)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);

            // Binding Glide to the application context instead of the view's context ties requests
            // to the application's lifetime, so they are not cancelled along with an activity.
            com.bumptech.glide.Glide.with(getAppContext())
                    .load(url)
                    .apply(options)
                    .into(imageView);
        }

        @Override
        public Bitmap getCacheImage(String url) {
            // Returning null means this loader never supplies a cached bitmap to NineGridView.
            return null;
        }
    }

    public static AppApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * 初始化公共模块
     */
    private void initInjector() {
        // Builds the Dagger graph from AppModule; getDataManager reads the API service from this
        // graph.
        appComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .build();
    }

    /**
     * Only valid after onCreate has passed the channel check, because that is the only place
     * appComponent is built.
     */
    public static ChildApi getDataManager() {
        return appComponent.getApiService();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so installing MultiDex here makes classes in
        // secondary dex files loadable before any onCreate code uses them.
        android.support.multidex.MultiDex.install(this);
    }


    private void initFresco() {
        // The disk cache lives in a directory named rsSystemPicCache, with lower limits of 100 MB
        // on low disk space and 50 MB on very low disk space.
        DiskCacheConfig diskSmallCacheConfig = DiskCacheConfig.newBuilder(this)
                .setBaseDirectoryName("rsSystemPicCache")
                .setMaxCacheSize(MAX_DISK_CACHE_SIZE)
                .setMaxCacheSizeOnLowDiskSpace(MAX_DISK_CACHE_LOW_SIZE)
                .setMaxCacheSizeOnVeryLowDiskSpace(MAX_DISK_CACHE_VERYLOW_SIZE)
                .setMaxCacheSize(80 * 1024 * 1024)
                .build();

        // Downsampling lets Fresco decode large images at a reduced size instead of at full
        // resolution.
        ImagePipelineConfig pipelineConfig = ImagePipelineConfig.newBuilder(this)
                .setMainDiskCacheConfig(diskSmallCacheConfig)
                .setDownsampleEnabled(true)
                .build();

        Fresco.initialize(this, pipelineConfig);
    }

    private static final int MAX_DISK_CACHE_SIZE = 150 * 1024 * 1024;
    private static final int MAX_DISK_CACHE_LOW_SIZE = 100 * 1024 * 1024;
    private static final int MAX_DISK_CACHE_VERYLOW_SIZE = 50 * 1024 * 1024;

    private void registerActivityCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // The count is checked before it is incremented, so only the start that moves it
                // from 0 to 1 counts as entering the foreground. When activity A opens B, Android
                // starts B before it stops A, so the count goes 1, 2, 1 and never reaches 0.
                if (startedActivityCount == 0) {
                    //场景1：后台 --> 前台
                    isInForeground = true;
                    //此处执行场景1逻辑
                    Log.d(TAG, "------> 切到前台 ");
                    try {
                        // Runs on every return to the foreground; a failure to start the service
                        // is caught and printed so the rest of the callback still runs.
                        startService(new Intent(AppApplication.getAppContext(), QueryMessageService.class));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                startedActivityCount++;
                try {
                    // The cast throws for an activity that is not an AppCompatActivity; the
                    // exception is caught, and currentActivity keeps its previous value.
                    currentActivity = (android.support.v7.app.AppCompatActivity) activity;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ActivityTracker.getInstance().track();
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Mirrors onActivityStarted by decrementing before the check, so only the stop of
                // the last started activity marks the app as being in the background.
                startedActivityCount--;
                if (startedActivityCount == 0) {
                    Log.d(TAG, "-----> 退回到后台");
                    //场景2：前台 --> 后台
                    isInForeground = false;

                }
                // Activities are matched by instance, so only stopping the current activity itself
                // clears the reference.
                if (currentActivity != null && currentActivity == activity) {
                    currentActivity = null;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }
    /**
     * Number of activities currently between onStart and onStop; only the lifecycle callbacks read
     * or change it.
     */
    private int startedActivityCount = 0;

    /**
     * 推送设置:设置TAG
     *
     * @param accountId 个人tag
     */
    private void setPushTags(String accountId, int classId) {

        JPushInterface.resumePush(getAppContext());

        // For example, classId 12 with user name u gives the set {u, grade_12}, while classId 0
        // gives just {u}.
        String gradeTag = "grade_" + classId;//获取年级tag
        Set<String> set = new HashSet<>();
        set.add(accountId);//没有班级也会有个人tag
        if (classId != 0)
            set.add(gradeTag);//已绑定班级才有年级tag

        JPushInterface.setTags(getAppContext(), set, new TagAliasCallback() {

            @Override
            public void gotResult(int responseCode, String alias, Set<String> tags) {
                // The callback only logs the returned alias and whether push is currently stopped.
                Log.d("push", alias + " isStop:" + JPushInterface.isPushStopped(AppApplication.getAppContext()));
            }
        });
    }

}
