/*
 * Uploads local files to an Alibaba OSS bucket and returns each one's object key and metadata in a
 * FileUploadBean. The public Observable methods all feed doUploadFile. It skips paths this
 * instance already uploaded, compresses pictures with Luban, builds a unique object key, and puts
 * the object with STS credentials read from AppPrefs. On the first failure it refreshes those
 * credentials through refreshOssToken and tries once more. uploadFiles runs many uploads in
 * parallel and gathers the results in the order of the given paths. The static fileCache, filled
 * by getCachedFile and emptied by clearCache, keeps compressed copies separately from the upload
 * memo.
 */
package com.fensazo.android.child.ui.app.account;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.fensazo.android.child.AppApplication;
import com.fensazo.android.child.R;
import com.fensazo.android.child.api.ChildApi;
import com.fensazo.android.child.bean.AppType;
import com.fensazo.android.child.bean.FileUploadBean;
import com.fensazo.android.child.bean.OssTokenResult;
import com.fensazo.android.child.injector.provider.AppModule;
import com.fensazo.android.child.util.ChannelUtils;
import com.fensazo.android.child.util.FileUtils;
import com.fensazo.android.child.prefs.AppPrefs;
import com.fensazo.android.child.prefs.UserPrefs;
import com.fensazo.commonlib.utils.DateUtils;

import top.zibin.luban.Luban;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OssUploader {

    private final static String TAG = "ossModel";
    /**
     * Passed to Luban's ignoreBy as its size threshold, both for upload thumbnails and for
     * getCachedFile.
     */
    private final static int THUMBNAIL_SIZE = 200;
    private final static String ROOT_DIR = "child";
    /**
     * Shared by all instances and keyed by the original path, so each source file is compressed at
     * most once until clearCache runs.
     */
    private static Map<String, File> fileCache = new HashMap<String, File>();

    /**
     * Counts finished uploads for the current uploadFiles call; it is reset at the start of each
     * subscription.
     */
    private int uploadedCount;
    /**
     * Memo of finished uploads keyed by source path, so a path seen again is answered without a
     * second upload; it is synchronized because uploads run on several io threads at once.
     */
    private Map<String, FileUploadBean> uploadedFiles = Collections.synchronizedMap(new HashMap<String, FileUploadBean>());
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
    /**
     * Last millisecond used for an object key, so two uploads in the same millisecond still get
     * different timestamps.
     */
    private long lastKeyTime;

    /**
     * Builds a new client on every call from the credentials currently in AppPrefs, so a retry
     * made after refreshOssToken picks up the new key, secret and token.
     */
    private OSSClient createOssClient() {
        Context context = AppApplication.getAppContext();
        String keyId = (String) AppPrefs.getInstance().getValue(context, "oss_keyid", "");
        String secret = (String) AppPrefs.getInstance().getValue(context, "oss_secret", "");
        String token = (String) AppPrefs.getInstance().getValue(context, "oss_token", "");
        OSSStsTokenCredentialProvider provider = new OSSStsTokenCredentialProvider(keyId, secret, token);

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(1); // 失败后最大重试次数1次
        return new OSSClient(AppApplication.getAppContext(), AppApplication.getAppContext().getString(R.string.oss_endpoint), provider, conf);
    }

    /**
     * Nothing is uploaded until subscription, and the upload then runs on the subscriber's thread;
     * the bean gets index 0 because only one file is involved.
     */
    public Observable<FileUploadBean> uploadFile(@AppType.OssFileType final String fileType, final String path) {
        return Observable.just(path)
                .map(new Function<String, FileUploadBean>() {
                    @Override
                    public FileUploadBean apply(String s) throws Exception {
                        FileUploadBean fileUploadBean = new FileUploadBean(0, path);
                        return doUploadFile(fileType, fileUploadBean);
                    }
                });
    }

    /**
     * Works on the caller's own bean, so its index and other fields are kept and the upload
     * results are written into that object.
     */
    public Observable<FileUploadBean> uploadBean(@AppType.OssFileType final String fileType, final FileUploadBean fileUploadBean) {
        return Observable.just(fileUploadBean)
                .map(new Function<FileUploadBean, FileUploadBean>() {
                    @Override
                    public FileUploadBean apply(FileUploadBean s) throws Exception {
                        return doUploadFile(fileType, fileUploadBean);
                    }
                });
    }

    /**
     * Blocking upload of one file, returning the same bean with the upload key and sizes filled
     * in; the second put's ClientException or ServiceException reaches the caller.
     */
    private FileUploadBean doUploadFile(@AppType.OssFileType String fileType, final FileUploadBean fileUploadBean) throws IOException, ClientException, ServiceException {

        // A memo hit copies only the upload fields into this bean and returns without any network
        // call.
        if (uploadedFiles.containsKey(fileUploadBean.getPath())) {
            FileUploadBean f = uploadedFiles.get(fileUploadBean.getPath());
            fileUploadBean.setUploadWidth(f.getUploadWidth());
            fileUploadBean.setUploadHeight(f.getUploadHeight());
            fileUploadBean.setUploadUrl(f.getUploadUrl());
            fileUploadBean.setFileSize(f.getFileSize());
            fileUploadBean.setFileDuration(f.getFileDuration());
            return fileUploadBean;
        }
        File file;
        // Pictures are uploaded as a thumbnail built by Luban into the image cache dir; other files
        // are uploaded as they are, with their length cast to int.
        if (fileUploadBean.isPicture()) {
            String dir = FileUtils.getImageCacheDir();
            synchronized (OssUploader.class) {
                file = Luban.with(AppApplication.getAppContext())
                        .ignoreBy(THUMBNAIL_SIZE)
                        .setTargetDir(dir)
                        .get(fileUploadBean.getPath());
            }
        } else {
            file = new File(fileUploadBean.getPath());
            // For non-pictures the size comes straight from the file length; a file over
            // Integer.MAX_VALUE bytes wraps when cast.
            fileUploadBean.setFileSize((int) file.length());
        }

        boolean develop = AppModule.isDevelop(AppApplication.getAppContext());
        // Falls back to 0 when no student id is stored, so the key then starts with "0_".
        int studentId = (int) UserPrefs.getInstance().getValue(AppApplication.getAppContext(), "key_student_id", 0);
        // dateFormat is a shared SimpleDateFormat, which is not thread-safe, so it is only used
        // under its own lock; each key time is later than the previous one of this instance.
        String timestamp;
        synchronized (dateFormat) {
            long keyTime = Math.max(System.currentTimeMillis(), lastKeyTime + 1);
            lastKeyTime = keyTime;
            timestamp = dateFormat.format(new Date(keyTime));
        }

        // Key layout is child/{test|prod}/fileType/day/studentId_timestamp.ext; with develop false
        // and student 42 it reads child/prod/, then fileType, the formatted day, and 42_ followed
        // by the 17-digit timestamp.
        StringBuffer buffer = new StringBuffer();
        buffer.append(ROOT_DIR);
        buffer.append("/");
        buffer.append(develop ? "test" : "prod");
        buffer.append("/");
        buffer.append(fileType);
        buffer.append("/");
        buffer.append(DateUtils.formatDate(System.currentTimeMillis()));
        buffer.append("/");
        buffer.append(studentId);
        buffer.append("_");
        buffer.append(timestamp);
        buffer.append(".");
        // Taken from the file actually uploaded, which for pictures is Luban's output rather than
        // the source path.
        buffer.append(getFileExtension(file.getName()));


        PutObjectRequest put = new PutObjectRequest(AppApplication.getAppContext().getString(R.string.oss_bucket), buffer.toString(), file.getPath());
        try {
            // If this first put throws, the catch below refreshes the credentials and tries again.
            PutObjectResult putResult = createOssClient().putObject(put);
            Log.d("PutObject", "UploadSuccess");
            Log.d("RequestId", putResult.getRequestId());
        } catch (Exception e) {
            e.printStackTrace();
            // 失败后刷新凭证再上传一次
            refreshOssToken();
            // The retry is made only once, and an exception from it propagates out of
            // doUploadFile.
            PutObjectResult resp = createOssClient().putObject(put);
            Log.d("PutObject", "UploadSuccess 2 ");
            Log.d("RequestId", " 2 " + resp.getRequestId());
        }
        // Only the object key is stored, not a full URL.
        fileUploadBean.setUploadUrl(buffer.toString());
        if (fileUploadBean.isPicture()) {
            try {
                // The size is read before the rename below, because the compressed file stops
                // existing under its old path afterwards; a failure here leaves width and height
                // unset but keeps the upload.
                int[] outSize = ChannelUtils.getImageSize(file.getPath());
                fileUploadBean.setUploadWidth(outSize[0]);
                fileUploadBean.setUploadHeight(outSize[1]);
                String newPath = file.getPath() + ".buddy";
                file.renameTo(new File(newPath));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The memo is written only after a successful put, so a failed path is uploaded again on
        // the next try.
        uploadedFiles.put(fileUploadBean.getPath(), fileUploadBean);
        return fileUploadBean;
    }

    /**
     * Emits one list with a bean per path, in the same order as the paths, once every upload has
     * finished. An empty list makes paths.get(0) throw, and Observable.create delivers that as an
     * error.
     */
    public Observable<List<FileUploadBean>> uploadFiles(@AppType.OssFileType final String fileType, final List<String> paths) {

        return Observable.create(new ObservableOnSubscribe<List<FileUploadBean>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<FileUploadBean>> emitter) throws Exception {
                Log.w(TAG, "开始上传 " + paths.size());

                // Results are placed by bean index, so the list keeps path order whatever order
                // the uploads finish in.
                final FileUploadBean[] beans = new FileUploadBean[paths.size()];
                uploadedCount = 0;
                // The first path is uploaded alone before the rest are started; its result is used
                // only as a trigger.
                uploadFileAsync(fileType, new FileUploadBean(0, paths.get(0))).subscribeOn(Schedulers.io())
                        .flatMap(new Function<FileUploadBean, ObservableSource<FileUploadBean>>() {
                            @Override
                            public ObservableSource<FileUploadBean> apply(FileUploadBean fileUploadBean) throws Exception {
                                List<FileUploadBean> fileUploadBeans = new ArrayList<>();
                                // Index 0 is included again, and doUploadFile answers it from the
                                // uploadedFiles memo instead of uploading it a second time.
                                for (int i = 0, length = paths.size(); i < length; i++) {
                                    FileUploadBean bean = new FileUploadBean(i, paths.get(i));
                                    fileUploadBeans.add(bean);
                                }
                                return Observable.fromIterable(fileUploadBeans);
                            }
                        })
                        .flatMap(new Function<FileUploadBean, ObservableSource<FileUploadBean>>() {
                            @Override
                            public ObservableSource<FileUploadBean> apply(FileUploadBean fileUploadBean) throws Exception {
                                Log.w(TAG, "开始 " + fileUploadBean.getIndex());
                                // Each file is uploaded on its own io thread, so the uploads
                                // overlap.
                                return uploadFileAsync(fileType, fileUploadBean).subscribeOn(Schedulers.io());
                            }
                        })
                        .subscribeOn(Schedulers.computation())
                        .subscribe(new Observer<FileUploadBean>() {
                            @Override
                            public void onNext(FileUploadBean fileUploadBean) {
                                handleBean(fileUploadBean);
                            }

                            // For three paths, the list is emitted on the third call, when
                            // uploadedCount reaches 3.
                            public void handleBean(FileUploadBean fileUploadBean) {
                                Log.w(TAG, "onNext " + fileUploadBean.getIndex() + " " + fileUploadBean.getUploadUrl() + " " + beans.length + " " + paths.size());
                                beans[fileUploadBean.getIndex()] = fileUploadBean;
                                uploadedCount++;
                                if (uploadedCount >= paths.size()) {
                                    Log.w(TAG, "onNext over " + beans.length);
                                    emitter.onNext(Arrays.asList(beans));
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Any single upload error fails the whole batch, and the beans
                                // gathered so far are dropped.
                                emitter.onError(e);
                                e.printStackTrace();
                            }

                            @Override
                            public void onComplete() {
                                // Completion of the inner stream is only logged; the outer emitter
                                // receives the list through onNext alone.
                                Log.w(TAG, "oncomplete ");
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                // Disposing the outer subscription also disposes the inner chain
                                // and its pending uploads.
                                emitter.setDisposable(d);
                            }
                        });
            }
        });
    }

    /**
     * Lazy wrapper around doUploadFile for the given bean; the second map passes the bean through
     * unchanged.
     */
    private Observable<FileUploadBean> uploadFileAsync(@AppType.OssFileType final String fileType, final FileUploadBean fileUploadBean) {
        return Observable.just(fileUploadBean.getPath())
                .map(new Function<String, FileUploadBean>() {
                    @Override
                    public FileUploadBean apply(String s) throws Exception {
                        return doUploadFile(fileType, fileUploadBean);
                    }
                })
                .map(new Function<FileUploadBean, FileUploadBean>() {
                    @Override
                    public FileUploadBean apply(FileUploadBean s) throws Exception {
                        return s;
                    }
                });
    }

    /**
     * Returns the text after the last dot, e.g. "a.b.jpg" gives "jpg"; a name with no dot gives
     * the whole name.
     */
    private String getFileExtension(String fileName) {
        String[] ss = fileName.split("\\.");
        return ss[ss.length - 1];
    }

    /**
     * Fetches new STS credentials with a synchronous Retrofit call on the calling thread and
     * stores them in AppPrefs for createOssClient. Any failure, including a missing body, is
     * printed and leaves the old credentials in place.
     */
    public void refreshOssToken() {
        ChildApi childApi = AppApplication.getDataManager();
        retrofit2.Call<OssTokenResult> ossTokenObservable = childApi.getOssToken();
        try {
            OssTokenResult ossTokenResult = (OssTokenResult) ossTokenObservable.execute().body();
            Context context = AppApplication.getAppContext();
            AppPrefs.getInstance().saveValue(context, "oss_keyid", ossTokenResult.getData().getAccessKeyId());
            AppPrefs.getInstance().saveValue(context, "oss_secret", ossTokenResult.getData().getAccessKeySecret());
            AppPrefs.getInstance().saveValue(context, "oss_token", ossTokenResult.getData().getSecurityToken());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes every cached compressed file and logs whether each delete succeeded, then empties
     * the map so getCachedFile compresses again.
     */
    public static void clearCache() {
        for (String path : fileCache.keySet()) {
            File file = fileCache.get(path);
            Log.e(TAG, file.delete() + " delete  " + file.getPath());
        }
        fileCache.clear();
    }

    /**
     * Returns the compressed copy of path, creating it on the first request; the cached File is
     * returned without checking that it still exists on disk.
     */
    public static File getCachedFile(String path) throws IOException {
        if (fileCache.containsKey(path)) {
            return fileCache.get(path);
        }
        String dir = FileUtils.getImageCacheDir();
        File file;
        // Uses the same class lock as doUploadFile, so Luban compressions from either method run
        // one at a time.
        synchronized (OssUploader.class) {
            file = Luban.with(AppApplication.getAppContext())
                    .ignoreBy(THUMBNAIL_SIZE)
                    .setTargetDir(dir)
                    .get(path);
        }
        fileCache.put(path, file);
        return file;
    }
}
