/*
 * Drives the account screens (login, verification codes, registration, password changes) and a
 * group of identity-binding calls through AccountRepository, reporting results to BaseView. Each
 * method subscribes with the work on the io scheduler and the callbacks on the main thread, and
 * registers its Disposable with addDisposable. When a value arrives it hides loading and forwards
 * the result object to view.onEvent. Many methods set a numeric tag on the result before
 * forwarding it, and loadDetail also sets a position. Passwords pass through
 * PasswordEncoder.encode in resetPassword, registerUser and updatePassword before reaching the
 * repository. Only verifyIdentity turns a server error code into a normal result.
 */
package com.fensazo.android.child.ui.app.presenter;

import com.fensazo.android.child.R;
import com.fensazo.android.child.bean.AuthreferInfoResult;
import com.fensazo.android.child.bean.DataResult;
import com.fensazo.android.child.bean.NetworkResult;
import com.fensazo.android.child.bean.UserInfoResult;
import com.fensazo.android.child.error.CustomException;
import com.fensazo.android.child.ui.BaseView;
import com.fensazo.android.child.ui.DisposableManager;
import com.fensazo.android.child.ui.app.account.AccountRepository;
import com.fensazo.android.child.codec.PasswordEncoder;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public class UserPresenter extends DisposableManager {
    private BaseView view;
    /**
     * Source of every request in this class; each method makes a single call on it and subscribes
     * once.
     */
    private AccountRepository model;

    @Inject
    public UserPresenter(BaseView view, AccountRepository model) {
        this.view = view;
        this.model = model;
    }

    /**
     * With init false no indicator is shown, but hideLoading is still called when the
     * UserInfoResult arrives.
     */
    public void login(String phone, String code, boolean init) {
        if (init) {
            view.showLoading();
        }
        model.login(phone, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserInfoResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.handleError(e);
                    }

                    @Override
                    public void onNext(UserInfoResult t) {
                        view.hideLoading();
                        view.onEvent(t);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * role is final because onNext compares it after the request returns. A role of "3" marks the
     * result with tag 20203, and any other role leaves the tag untouched. role must not be null,
     * since equals is called on it.
     */
    public void sendCode(String phone, final String role) {
        view.showLoading();
        model.sendCode(phone, role)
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
                        if (role.equals("3")) {
                            t.setTag(20203);
                        }
                        view.hideLoading();
                        view.onEvent(t);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Sends account and code to checkVerifyCode and forwards the DataResult untagged.
     */
    public void loadUserData(String account, String code) {
        view.showLoading();
        model.checkVerifyCode(account, code)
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
     * Sends account and code to loginWithVerifyCode; the UserInfoResult goes to the view untagged.
     */
    public void loadUserInfo(String account, String code) {
        view.showLoading();
        model.loginWithVerifyCode(account, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserInfoResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.handleError(e);
                    }

                    @Override
                    public void onNext(UserInfoResult t) {
                        view.hideLoading();
                        view.onEvent(t);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Only password is encoded; account and code go to the repository as given. The result is
     * marked with tag 3.
     */
    public void resetPassword(String account, String password, String code) {
        view.showLoading();
        model.resetPassword(account, PasswordEncoder.encode(password), code)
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
                        t.setTag(3);
                        view.onEvent(t);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Also encodes the password, and tags the result 2, as updatePassword and loadUser do.
     */
    public void registerUser(String account, String password, String code) {
        view.showLoading(R.string.label_load_submiting);
        // account and code are sent unencoded.
        model.register(account, PasswordEncoder.encode(password), code)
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
                        t.setTag(2);
                        view.onEvent(t);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Both passwords are encoded here, so the repository receives only encoded values.
     */
    public void updatePassword(String phone, String password, boolean isModify) {
        view.showLoading(R.string.label_load_submiting);
        // The phone argument is passed through PasswordEncoder.encode as well, so neither value
        // reaches updatePassword in its raw form.
        model.updatePassword(PasswordEncoder.encode(phone), PasswordEncoder.encode(password), isModify)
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
                        t.setTag(2);
                        view.onEvent(t);
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * Passes kdid unchanged to submitFeedback and marks the result with tag 2.
     */
    public void loadUser(String kdid) {
        view.showLoading(R.string.label_load_submiting);
        model.submitFeedback(kdid)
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
                        t.setTag(2);
                        view.onEvent(t);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Forwards the AuthreferInfoResult from getAuthInfo without a tag.
     */
    public void loadAuthRefer() {
        view.showLoading(R.string.label_load_submiting);
        model.getAuthInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AuthreferInfoResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.handleError(e);
                    }

                    @Override
                    public void onNext(AuthreferInfoResult t) {
                        view.hideLoading();
                        view.onEvent(t);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * type is final because onNext copies it into the result. The view gets the requested type
     * back as the position. Example: loadDetail(2) delivers tag 1 with position 2.
     */
    public void loadDetail(final int type) {
        view.showLoading(R.string.label_load_submiting);
        model.queryAuthStatus(type)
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
                        t.setTag(1);
                        t.setPosition(type);
                        view.onEvent(t);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * No showLoading is called here, yet a successful result still calls hideLoading.
     */
    public void verifyIdentity(int type, String account, String password) {
        model.authLogin(type, account, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NetworkResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // error code 20201 is delivered to the view as a normal result
                        if (t instanceof CustomException) {
                            // A new NetworkResult carrying only the code and tag 1 is built and
                            // sent through onEvent, and hideLoading is not called on this path.
                            // Example: code 20201 reaches onEvent with tag 1, while code 40003
                            // goes to handleError.
                            NetworkResult networkResult = new NetworkResult();
                            CustomException e = (CustomException) t;
                            switch (e.getCode()) {
                                case 20201:
                                    networkResult.setCode(e.getCode());
                                    networkResult.setTag(1);
                                    view.onEvent(networkResult);
                                    break;
                                default:
                                    view.handleError(t);
                                    break;
                            }
                        } else {
                            // Any exception that is not a CustomException goes straight to
                            // handleError.
                            view.handleError(t);
                        }
                    }

                    @Override
                    public void onNext(NetworkResult t) {
                        view.hideLoading();
                        // Success is marked with tag 0, which separates it from the tag-1 result
                        // built for code 20201.
                        t.setTag(0);
                        view.onEvent(t);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Sends all six arguments unchanged to authBindPhone.
     */
    public void submitProfile(int type, String account, String password, String paperType, String paperNumber, boolean isModify) {
        view.showLoading(R.string.label_load_submiting);
        model.authBindPhone(type, account, password, paperType, paperNumber, isModify)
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
                        // The tag depends on the result code: 40003 sets 10, 20203 sets 11, and
                        // anything else sets 1. Example: a result with code 20203 reaches the view
                        // with tag 11.
                        if (t.getCode() == 40003) {
                            t.setTag(10);
                        } else if (t.getCode() == 20203) {
                            t.setTag(11);
                        } else {
                            t.setTag(1);
                        }
                        view.onEvent(t);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Sends type, account, password and isModify unchanged to bindAuth.
     */
    public void checkStatus(int type, String account, String password, boolean isModify) {
        view.showLoading(R.string.label_load_submiting);
        model.bindAuth(type, account, password, isModify)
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
                        // Code 20202 is copied into the tag as-is, and every other code gives tag
                        // 0. Example: code 200 reaches the view with tag 0.
                        if (t.getCode() == 20202) {
                            t.setTag(20202);
                        } else {
                            t.setTag(0);
                        }
                        view.onEvent(t);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
