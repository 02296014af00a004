/*
 * Downloads a URL into a file and reports start, progress, success or failure to a
 * DownloadListener. One OkHttp client and one main-looper handler are shared by all downloads.
 * onStart runs on the caller's thread before the request is queued. The body is then streamed to
 * disk on OkHttp's worker thread, and each later callback is posted to the main thread. A failed
 * read deletes the partial file before onFailed is posted.
 */
package com.fensazo.android.child.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载文件，进度和结果回调在主线程
 */
public class FileDownloader {

    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * @param dirName  保存的目录：绝对路径，或应用外部文件目录下的子目录名
     * @param fileName 保存的文件名
     */
    public static void download(Context context, String url, String dirName, String fileName, final DownloadListener listener) {
        // A relative dirName names a subfolder of the app's external files directory, and
        // getExternalFilesDir can return null when external storage is unavailable.
        File dir = new File(dirName).isAbsolute() ? new File(dirName) : context.getExternalFilesDir(dirName);
        dir.mkdirs();
        final File file = new File(dir, fileName);
        listener.onStart();
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                postFailed(listener);
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                // A non-2xx status or a missing body counts as failure. The response is closed
                // here because the try block below, which closes the stream, is never reached on
                // this path.
                if (!response.isSuccessful() || body == null) {
                    response.close();
                    postFailed(listener);
                    return;
                }
                // contentLength is -1 when the server sends no length, and then every progress
                // value reported is 0.
                long total = body.contentLength();
                long done = 0;
                int lastProgress = -1;
                byte[] buffer = new byte[8 * 1024];
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        // For example, 512 KB done of 2048 KB gives 25. done * 100 is computed as
                        // a long, so large files do not overflow.
                        final int progress = total > 0 ? (int) (done * 100 / total) : 0;
                        // 进度变化时才通知
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onProgress(progress);
                                }
                            });
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    file.delete();
                    postFailed(listener);
                    return;
                }
                // Success is posted only after try-with-resources has closed the output stream, so
                // the file is complete when the listener gets the path.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDownloadSuccess(file.getPath());
                    }
                });
            }
        });
    }

    /**
     * The network-error, bad-response and write-error paths all use this method, so onFailed is
     * always delivered on the main thread.
     */
    private static void postFailed(final DownloadListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailed();
            }
        });
    }
}
