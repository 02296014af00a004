/*
 * Runs the settings screen. refreshUi fills the password row title, the version label and the
 * cache size; a version check starts at creation, and each row's tap is dispatched by id in
 * onViewClicked. The version result arrives later through onEvent and is kept in versionResult, so
 * tapping check update does nothing until it arrives. The cache size is computed on a new thread
 * once storage permission is granted and is then posted back to the main thread. Confirming an
 * update leads to downloadAndInstall, which either installs a file already downloaded or opens the
 * download dialog.
 */
package com.fensazo.android.child.ui.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.fensazo.android.child.AppApplication;
import com.fensazo.android.child.Constants;
import com.fensazo.android.child.R;
import com.fensazo.android.child.bean.VersionUpdateResult;
import com.fensazo.android.child.injector.component.DaggerActivityComponent;
import com.fensazo.android.child.injector.provider.ActivityModule;
import com.fensazo.android.child.ui.BaseActivity;
import com.fensazo.android.child.util.ChannelUtils;
import com.fensazo.android.child.util.CustomToast;
import com.fensazo.android.child.util.FileUtils;
import com.fensazo.android.child.util.Navigator;
import com.fensazo.android.child.prefs.AppPrefs;
import com.fensazo.android.child.prefs.UserPrefs;
import com.fensazo.android.child.view.ConfirmDialog;
import com.fensazo.android.child.view.MyItemView;
import com.fensazo.android.child.view.UpdateDialog;
import com.fensazo.android.child.view.UpdateDialogs;

import java.io.File;

import rx.functions.Func1;
import rx.Observable;

public class AppSettingActivity extends BaseActivity {

    @BindView(R.id.item_update_pwd)
    MyItemView mItemUpdatePwd;
    @BindView(R.id.item_clear_cache)
    MyItemView mItemClearCache;
    @BindView(R.id.item_check_update)
    MyItemView mItemCheckUpdate;

    /**
     * Re-read from UserPrefs on every refreshUi; it picks the password row's title.
     */
    private boolean hasPassword;
    /**
     * Stays null until onEvent receives a VersionUpdateResult; the check update tap is ignored
     * while it is null.
     */
    private VersionUpdateResult versionResult;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);

        initInjector();
        refreshUi();
    }

    private void refreshUi() {
        hasPassword = UserPrefs.getInstance().hasPassword();
        // The title depends on whether a password exists, so the row offers either changing it or
        // setting one.
        mItemUpdatePwd.setTitle(hasPassword ? "修改密码" : "设置密码");
        mItemCheckUpdate.setTextContent("v" + ChannelUtils.getVersionName());
        updateCacheSize();
    }

    private void initInjector() {
        // The presenter is not kept; its check result comes back only through onEvent.
        DaggerActivityComponent.builder()
                .activityModule(new ActivityModule(this))
                .build()
                .getAppPresenter().checkVersion();
    }

    @OnClick({R.id.btn_exist, R.id.item_update_pwd, R.id.item_check_update, R.id.layout_header_back, R.id.item_clear_cache})
    public void onViewClicked(View view){
        switch (view.getId()) {
            // Ids without a case end up here and do nothing; putting default first does not change
            // how the cases match.
            default:
                break;

            case R.id.layout_header_back:
                finish();
                break;
            case R.id.item_check_update:
                if (versionResult != null) {
                    // needTip is true here, so a result with no upgrade still shows the
                    // already-latest toast.
                    showUpdateDialog(versionResult, true);
                }
                break;

            case R.id.item_update_pwd:
                Navigator.startUpdatePassword(this);
                break;
            case R.id.item_clear_cache:
                new ConfirmDialog.Builder(this)
                        .setTitleAndContent("清除缓存", "确定要清除缓存吗？")
                        .setCallback(new ConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onConfirm() {
                                // just(1) emits one item whose value is ignored; observeOn moves
                                // the clearing work onto a new thread, off the main thread.
                                Observable.just(1)
                                        .observeOn(rx.schedulers.Schedulers.newThread())
                                        .subscribe(new rx.functions.Action1<Integer>() {
                                            @Override
                                            public void call(Integer count) {
                                                Fresco.getImagePipeline().clearCaches();
                                                FileUtils.clearExtraCache();
                                                FileUtils.clearAppCache(AppSettingActivity.this);
                                            }
                                        });
                                // Runs on the main thread as soon as the work is scheduled,
                                // without waiting for the background clearing to finish.
                                mItemClearCache.setTextContent("0.00KB");
                            }

                            @Override
                            public void onCancel() {

                            }
                        }).show();
                break;

            case R.id.btn_exist:
                new ConfirmDialog.Builder(this)
                        .setTitleAndContent("退出登录", "确定要退出登录吗？")
                        .setCallback(new ConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onConfirm() {
                                Navigator.logout((Context) AppSettingActivity.this);
                            }

                            @Override
                            public void onCancel() {

                            }
                        }).show();
                break;
        }
    }

    /**
     * RxPermissions emits true only when both permissions are granted; the size is then computed
     * on a new thread and shown on the main thread.
     */
    private void updateCacheSize() {
        new com.tbruyelle.rxpermissions.RxPermissions(this)
                .request(android.Manifest.permission.READ_EXTERNAL_STORAGE
                        , android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            Observable.just(1)
                                    .observeOn(rx.schedulers.Schedulers.newThread())
                                    .flatMap(new Func1<Integer, Observable<String>>() {
                                        @Override
                                        public Observable<String> call(Integer o) {
                                            // Runs on the new thread because the earlier observeOn
                                            // comes before it in the chain; the string is wrapped
                                            // so flatMap can pass it on.
                                            return Observable.just(calculateCacheSize());
                                        }
                                    })
                                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                    .subscribe(new rx.functions.Action1<String>() {
                                        @Override
                                        public void call(String cacheSize) {
                                            mItemClearCache.setTextContent(cacheSize);
                                        }
                                    });
                        } else {
                            // When either permission is refused, the cache label keeps whatever
                            // text it had.
                            CustomToast.showToast(R.string.toast_none_permission);
                        }
                    }
                });
    }

    /**
     * Adds the image disk cache to three folders: a cache subfolder, the external files folder and
     * the extra cache folder.
     */
    private String calculateCacheSize() {
        long cateSize = 0;
        try {
            // Trimming comes first, so the size reported is the one left after the cache has been
            // shrunk.
            Fresco.getImagePipelineFactory().getMainFileCache().trimToMinimum();
            cateSize = Fresco.getImagePipelineFactory().getMainFileCache().getSize()
                    + FileUtils.getFolderSize(new File(AppApplication.getInstance().getCacheDir() + "/cache"))
                    + FileUtils.getFolderSize(getExternalFilesDir(null))
                    + FileUtils.getFolderSize(FileUtils.getExtraCacheDir());
            // A total of 0 gives the literal 0.00KB; any other total is formatted by
            // FileUtils.formatSize.
            return cateSize == 0 ? "0.00KB" : FileUtils.formatSize(cateSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, so the label would then show empty text.
        return "";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result re-reads the prefs; a cancelled screen leaves the title and labels as
        // they were.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        refreshUi();
    }

    @Override
    public void onEvent(Object event) {
        super.onEvent(event);
        if (event instanceof VersionUpdateResult) {
            versionResult = (VersionUpdateResult) event;
            // The red dot is shown only for a flag above 0 and is never hidden in this class.
            if (versionResult.getData().getUpgradeFlag() > 0) {
                mItemCheckUpdate.setRedTipVisibility(View.VISIBLE);
            }
        }
    }

    public void showUpdateDialog(final VersionUpdateResult result, final boolean needTip) {
        // The global flag is set whether or not an upgrade is offered.
        AppApplication.updateChecked = true;
        if (result.getData().getUpgradeFlag() > 0) {
            // The forced flag sets the dialog's cancel visibility and is passed on again to
            // downloadAndInstall.
            final boolean isForcedInstall = result.isForced();
            new UpdateDialogs.UpdateDialogBuilder(this)
                    .setContent(result.getData().getUpgradeContent())
                    .setCancelVisible(isForcedInstall)
                    .setCallback(new UpdateDialogs.UpdateCallback() {
                        @Override
                        public void onConfirm() {
                            downloadAndInstall(result.getData().getDownloadLink(), result.isForced(), AppSettingActivity.this);
                        }
                    })
                    .show();

        } else if (needTip) {
            showToast("当前已是最新版本");

        }
    }

    private void downloadAndInstall(String url, final boolean isForceInstall, final Activity activity) {
        // A null or empty link returns quietly, with no dialog and no toast.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        new com.tbruyelle.rxpermissions.RxPermissions(activity).request(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new rx.functions.Action1<Boolean>() {
                    @Override
                    public void call(Boolean isSuccess) {
                        if (isSuccess) {
                            // The file name is the text after the last separator; a link ending in
                            // /app-2.1.apk gives app-2.1.apk.
                            String fileName = url.substring(url.lastIndexOf(File.separator) + 1);
                            // isDownloading holds the KEY_DOWNLOAD_DONE flag stored for this file
                            // name, with false as the default.
                            boolean isDownloading = (Boolean) AppPrefs.getInstance().get(activity, Constants.KEY_DOWNLOAD_DONE + fileName, false);
                            // The file sits in the public Downloads folder under the name taken
                            // from the link.
                            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);
                            // 判断文件的父目录是否存在，不存在则创建
                            if (!file.getParentFile().exists()) {
                                file.getParentFile().mkdirs();
                            }

                            // With the flag unset, the download dialog takes over the whole
                            // download.
                            if (!isDownloading) {
                                new UpdateDialog(activity, url, isForceInstall).show();
                            } else {
                                //若已经下载安装包且大小大于0则直接安装
                                if (file.exists() && file.length() > 0) {
                                    ChannelUtils.installApk(activity, file);
                                } else {// 文件不存在或者大小为0
                                    // 清除记录缓存
                                    AppPrefs.getInstance().put(activity, Constants.KEY_DOWNLOAD_DONE + fileName, false);
                                    AppPrefs.getInstance().put(activity, Constants.KEY_DOWNLOAD_LENGTH + fileName, (long) 0);
                                    new UpdateDialog(activity, url, isForceInstall).show();
                                }
                            }

                        } else {
                            showToast(R.string.toast_permission_sdcard);

                        }

                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Reached only when the permission request itself fails, not when a
                        // permission is refused.
                        throwable.printStackTrace();
                        showToast(R.string.toast_download_fail);

                    }
                });
    }
}
