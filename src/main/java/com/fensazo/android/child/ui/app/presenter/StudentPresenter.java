/*
 * Runs student-management requests against StudentRepository, plus avatar uploads through
 * OssUploader, and reports the results to BaseView. Each method shows a loading indicator and
 * subscribes with the work on the io scheduler and the callbacks on the main thread. It registers
 * the Disposable with addDisposable. When a value arrives it hides loading and forwards the result
 * to view.onEvent, sometimes after setting a numeric tag on it. The two avatar methods chain an
 * upload into a repository call with flatMap and use the URL of the first uploaded file. Failures
 * reach view.handleError, except in loadStudents, which calls view.onError.
 */
package com.fensazo.android.child.ui.app.presenter;

import com.fensazo.android.child.R;
import com.fensazo.android.child.bean.DataResult;
import com.fensazo.android.child.bean.FileUploadBean;
import com.fensazo.android.child.bean.NetworkResult;
import com.fensazo.android.child.bean.StudentBean;
import com.fensazo.android.child.ui.BaseView;
import com.fensazo.android.child.ui.DisposableManager;
import com.fensazo.android.child.ui.app.account.OssUploader;
import com.fensazo.android.child.ui.app.account.StudentRepository;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;

public class StudentPresenter extends DisposableManager {
    private BaseView view;
    /**
     * Handles every student request, including the follow-up call made after an upload.
     */
    private StudentRepository model;
    /**
     * Used only by uploadStudentHead and saveStudentWithAvatar, always with the type string "img".
     */
    private OssUploader uploadModel;

    @Inject
    public StudentPresenter(BaseView view,
                            StudentRepository model,
                            OssUploader uploadModel) {
        this.view = view;
        this.model = model;
        this.uploadModel = uploadModel;
    }

    /**
     * With showLoading false no indicator is shown, but hideLoading is still called when the
     * result arrives.
     */
    public void loadStudents(boolean showLoading) {
        if (showLoading) {
            view.showLoading();
        }
        model.getStudentInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NetworkResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures here go to view.onError, not handleError as in the rest of this
                        // class.
                        view.onError(e);
                    }

                    @Override
                    public void onNext(NetworkResult t) {
                        view.hideLoading();
                        view.onEvent(t);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Sends bean to addStudent as given; saveStudentWithAvatar also calls this as its no-upload
     * path.
     */
    public void saveStudent(StudentBean bean) {
        view.showLoading();
        model.addStudent(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DataResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.handleError(e);
                    }

                    @Override
                    public void onNext(DataResult t) {
                        view.hideLoading();
                        view.onEvent(t);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Shows the label_load_submiting text while applyClass runs with studentId and name.
     */
    public void applyJoinClass(int studentId, String name) {
        view.showLoading(R.string.label_load_submiting);
        model.applyClass(studentId, name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NetworkResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.handleError(e);
                    }

                    @Override
                    public void onNext(NetworkResult t) {
                        // The tag is set before onEvent, so the view receives the result already
                        // marked 6.
                        t.setTag(6);
                        view.hideLoading();
                        view.onEvent(t);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * The request issued is changePassword(studentId, password), and its result is forwarded
     * untagged.
     */
    public void removeStudent(int studentId, String password) {
        view.showLoading(R.string.label_load_submiting);
        model.changePassword(studentId, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NetworkResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.handleError(e);
                    }

                    @Override
                    public void onNext(NetworkResult t) {
                        view.hideLoading();
                        view.onEvent(t);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Sends status as the value for setStudentGrade and marks the result with tag 5.
     */
    public void setStudentStatus(int studentId, int status) {
        view.showLoading(R.string.label_load_submiting);
        model.setStudentGrade(studentId, status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NetworkResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.handleError(e);
                    }

                    @Override
                    public void onNext(NetworkResult t) {
                        view.hideLoading();
                        // Setting the tag after hideLoading is harmless; the only ordering that
                        // matters is that it comes before onEvent.
                        t.setTag(5);
                        view.onEvent(t);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * key is final because the anonymous observer reads it when the result arrives.
     */
    public void updateStudentProfile(int studentId, String value, final String key) {
        view.showLoading(R.string.label_load_submiting);
        model.updateStudentInfo(studentId, value, key)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NetworkResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.handleError(e);
                    }

                    @Override
                    public void onNext(NetworkResult t) {
                        view.hideLoading();
                        // Only two literal keys get a tag: "key_birhtday" sets 100 and "key_name"
                        // sets 200. Any other key leaves the tag as the result arrived. key must
                        // not be null, since equals is called on it.
                        if (key.equals("key_birhtday")) {
                            t.setTag(100);
                        } else if (key.equals("key_name")) {
                            t.setTag(200);
                        }
                        view.onEvent(t);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Uploads the given paths, then feeds the URL of the first uploaded file into
     * updateStudentInfo under "key_head". The two steps form one chain, so one Disposable covers
     * both, and a failure in either reaches the same onError.
     */
    public void uploadStudentHead(final int studentId, List<String> paths) {
        view.showLoading(R.string.label_load_submiting);
        uploadModel
                .uploadFiles("img", paths)
                .flatMap(new Function<List<FileUploadBean>, ObservableSource<NetworkResult>>() {
                    @Override
                    public ObservableSource<NetworkResult> apply(List<FileUploadBean> imgUrl) throws Exception {
                        // An empty upload list would make get(0) throw IndexOutOfBoundsException
                        // inside flatMap, which RxJava delivers to onError.
                        return model.updateStudentInfo(studentId, imgUrl.get(0).getUploadUrl(), "key_head");
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NetworkResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.handleError(e);
                    }

                    @Override
                    public void onNext(NetworkResult t) {
                        view.hideLoading();
                        view.onEvent(t);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * An empty paths list skips the upload and hands off to saveStudent, which shows loading a
     * second time and saves bean unchanged. Otherwise the first uploaded URL becomes the avatar
     * before addStudent is called.
     */
    public void saveStudentWithAvatar(final StudentBean bean, List<String> paths) {
        view.showLoading(R.string.label_load_submiting);
        // paths must not be null; only its size is checked here.
        if (paths.size() == 0) {
            saveStudent(bean);
            return;
        }
        uploadModel
                .uploadFiles("img", paths)
                .flatMap(new Function<List<FileUploadBean>, ObservableSource<DataResult>>() {
                    @Override
                    public ObservableSource<DataResult> apply(List<FileUploadBean> fileUrls) throws Exception {
                        // This mutates the caller's bean object, so the caller can read the new
                        // avatar from its own reference after the upload.
                        bean.setAvatar(fileUrls.get(0).getUploadUrl());
                        return model.addStudent(bean);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NetworkResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.handleError(e);
                    }

                    @Override
                    public void onNext(NetworkResult t) {
                        view.hideLoading();
                        view.onEvent(t);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
