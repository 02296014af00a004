package com.fensazo.android.child.view;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fensazo.android.child.Constants;
import com.fensazo.android.child.R;
import com.fensazo.android.child.dialog.CustomDialog;
import com.fensazo.android.child.prefs.AppPrefs;
import com.fensazo.android.child.util.ChannelUtils;
import com.fensazo.android.child.util.CustomToast;
import com.fensazo.android.child.util.DownloadListener;
import com.fensazo.android.child.util.FileDownloader;

import java.io.File;

/**
 * Downloads the new app package into the public Downloads folder while showing the progress, then
 * records it under Constants.KEY_DOWNLOAD_DONE / KEY_DOWNLOAD_LENGTH + file name and opens the
 * installer. A forced update has no cancel button and the dialog stays up after the download;
 * otherwise cancel hides the dialog, and a download that still completes is recorded but not
 * installed.
 */
public class UpdateDialog extends CustomDialog {
    @BindView(R.id.tv_percentage)
    TextView mTvPercentage;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.btn_cancel)
    Button mBtnCancel;

    private final Activity activity;
    private final String url;
    private final boolean forceInstall;
    private boolean started;
    private boolean cancelled;

    public UpdateDialog(Activity activity, String url, boolean forceInstall) {
        super(activity);
        this.activity = activity;
        this.url = url;
        this.forceInstall = forceInstall;
        setContentView(R.layout.dialog_download);
        ButterKnife.bind(this);
        setCancelable(false);
        mBtnCancel.setVisibility(forceInstall ? View.GONE : View.VISIBLE);
        showProgress(0);
    }

    @Override
    public void show() {
        super.show();
        if (!started) {
            started = true;
            download();
        }
    }

    @OnClick(R.id.btn_cancel)
    void onViewClicked() {
        cancelled = true;
        dismiss();
    }

    private void download() {
        // The same name AppSettingActivity derives from the link to find an earlier download.
        final String fileName = url.substring(url.lastIndexOf(File.separator) + 1);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // FileDownloader calls back on the main thread.
        FileDownloader.download(activity, url, dir.getAbsolutePath(), fileName, new DownloadListener() {
            @Override
            public void onStart() {
                showProgress(0);
            }

            @Override
            public void onProgress(int progress) {
                showProgress(progress);
            }

            @Override
            public void onDownloadSuccess(String path) {
                File file = new File(path);
                AppPrefs.getInstance().saveValue(activity, Constants.KEY_DOWNLOAD_DONE + fileName, true);
                AppPrefs.getInstance().saveValue(activity, Constants.KEY_DOWNLOAD_LENGTH + fileName, file.length());
                showProgress(100);
                if (!cancelled) {
                    ChannelUtils.installApk(activity, file);
                }
                if (!forceInstall) {
                    dismiss();
                }
            }

            @Override
            public void onFailed() {
                CustomToast.showToast(activity.getString(R.string.toast_download_fail));
                dismiss();
            }
        });
    }

    private void showProgress(int progress) {
        mProgressBar.setProgress(progress);
        mTvPercentage.setText(progress + "%");
    }
}
