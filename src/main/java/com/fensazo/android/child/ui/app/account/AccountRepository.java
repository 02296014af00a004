/*
 * Builds JSON request bodies for account operations (password, verify-code and third-party login,
 * registration, password reset and change, feedback, and third-party binding), sends them through
 * the ChildApi from AppApplication, and returns the resulting Rx Observable. Most methods add a
 * doOnNext check that turns a result whose isNetworkSuccess() is false into a CustomException, so
 * subscribers receive it through onError instead of onNext. Successful login paths then call
 * saveLoginState, which writes tokens and member fields into UserPrefs and AppPrefs and rebinds
 * the JPush alias. No request or side effect happens until the returned Observable is subscribed,
 * and the class keeps no state of its own.
 */
package com.fensazo.android.child.ui.app.account;

import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.fensazo.android.child.AppApplication;
import com.fensazo.android.child.api.ChildApi;
import com.fensazo.android.child.bean.AuthreferInfoResult;
import com.fensazo.android.child.bean.DataResult;
import com.fensazo.android.child.bean.NetworkResult;
import com.fensazo.android.child.bean.UserBean;
import com.fensazo.android.child.bean.UserInfoResult;
import com.fensazo.android.child.error.CustomException;
import com.fensazo.android.child.injector.provider.AppModule;
import com.fensazo.android.child.prefs.AppPrefs;
import com.fensazo.android.child.prefs.UserPrefs;
import com.fensazo.android.child.util.JsonUtils;
import com.fensazo.android.child.codec.PasswordEncoder;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.nio.charset.Charset;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户相关
 */

public class AccountRepository {

    /**
     * Password login: sends the client credentials with the phone and encoded password, and on a
     * successful result saves the whole login state before the result reaches the subscriber.
     */
    public Observable<UserInfoResult> login(final String phone, final String password) {
        ChildApi api = AppApplication.getDataManager();
        // The development flag picks which of the two client id and secret pairs goes into the
        // body; the same choice is repeated in every method that sends client credentials.
        boolean isDevelop = AppModule.isDevelop(AppApplication.getAppContext());
        String clientId = isDevelop ? "YOUR_CLIENT_ID_TEST" : "YOUR_CLIENT_ID_PROD";
        String clientSecret = isDevelop ? "YOUR_CLIENT_SECRET_TEST" : "YOUR_CLIENT_SECRET_PROD";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("clientId", clientId);
            jsonObject.put("clientSecret", clientSecret);
            jsonObject.put("phone", phone);
            // Only the request carries the encoded form; saveLoginState below receives the raw
            // password argument.
            jsonObject.put("password", PasswordEncoder.encode(password));
        } catch (JSONException e) {
            // A JSONException is only printed, so the partly filled object is still sent.
            e.printStackTrace();
        }
        // doOnNext runs for each emitted result, before the subscriber sees it, so a throw here
        // becomes an onError and stops later steps.
        return api.login(JsonUtils.createJsonBody(jsonObject))
                .doOnNext(new Consumer<UserInfoResult>() {
                    @Override
                    public void accept(UserInfoResult result) {
                        if (!result.isNetworkSuccess()) {
                            throw new CustomException(result, "login");
                        }
                        // Runs only after the success check above, so prefs are never written from
                        // a failed login.
                        saveLoginState(result, phone, password);
                    }
                });
    }

    /**
     * Assumes getData(), getAuth() and getMember() are non-null; a null here throws inside
     * doOnNext and reaches the subscriber as an error after some keys may already have been
     * written.
     */
    private void saveLoginState(UserInfoResult result, String phone, String password) {
        String accessToken = result.getData().getAuth().getAccessToken();
        String refreshToken = result.getData().getAuth().getRefreshToken();
        // The access token is stored in its Base64 "Basic:" form from encodeToken, while the
        // refresh token on the next call is stored exactly as received.
        UserPrefs.getInstance().saveValue(AppApplication.getAppContext(),
                "accessToken", encodeToken(accessToken));
        UserPrefs.getInstance().saveValue(AppApplication.getAppContext(),
                "refreshToken", refreshToken);
        Log.i("test", "----保存的刷新token");
        // Phone and password go to AppPrefs, not UserPrefs; verify-code login passes an empty
        // password and the third-party paths pass empty strings for both, so those logins
        // overwrite these keys with "".
        AppPrefs.getInstance().saveValue(AppApplication.getAppContext(),
                "key_user_name", phone);
        AppPrefs.getInstance().saveValue(AppApplication.getAppContext(),
                "key_password", password);
        // Stored as the three server phone fields joined by underscores, see buildPlatformPhone.
        UserPrefs.getInstance().saveValue(AppApplication.getAppContext(),
                "key_platform_phone", buildPlatformPhone(result.getData()));
        UserPrefs.getInstance().saveValue(AppApplication.getAppContext(),
                "key_user_avatar", result.getData().getMember().getAvatar());
        UserPrefs.getInstance().saveValue(AppApplication.getAppContext(),
                "key_user_name", result.getData().getMember().getName());
        UserPrefs.getInstance().saveValue(AppApplication.getAppContext(),
                "key_user_id", result.getData().getMember().getId());
        UserPrefs.getInstance().saveValue(AppApplication.getAppContext(),
                "key_has_password", result.getData().getMember().isPwdFlag());
        // Expiry is the server timestamp plus expiresIn scaled by 1000; for example timestamp
        // 1,000,000 and expiresIn 7200 give 1,000,000 + 7,200,000 = 8,200,000. The long literal
        // keeps the multiplication in long arithmetic.
        UserPrefs.getInstance().saveValue(AppApplication.getAppContext(),
                "accessTokenExpired", result.getTimestamp()
                        + result.getData().getAuth().getExpiresIn() * 1000L);
        // TextUtils.isEmpty is true for null or "", so the third-party paths, which pass "", fall
        // back to the phone returned in the member data as the push alias.
        String alias = TextUtils.isEmpty(phone) ? result.getData().getMember().getPhone() : phone;
        //恢复极光推送
        JPushInterface.resumePush(AppApplication.getAppContext());
        JPushInterface.setAlias(AppApplication.getAppContext(), alias, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                // The callback only logs the returned string and whether push is stopped; the int
                // result code is not checked, so a failed alias leaves login unaffected.
                Log.d("push", s + " isStop:" + JPushInterface.isPushStopped(AppApplication
                        .getAppContext()));
            }
        });
    }

    /**
     * Plain concatenation, e.g. "A", "B", "C" give "A_B_C"; a null field appears as the text
     * "null".
     */
    private String buildPlatformPhone(UserBean bean) {
        return bean.getPlatformPhone() + "_" + bean.getMiddlePhone() + "_" + bean.getTopPhone();
    }

    //base64加密，加上Basic:
    private String encodeToken(String access_token) {
        // The prefix is added before encoding, so it ends up inside the Base64 text.
        String token = "Basic:" + access_token;
        // NO_WRAP keeps the output on one line without newlines; for token "ab" the input
        // "Basic:ab" encodes to "QmFzaWM6YWI=".
        byte[] bytes = Base64.encode(token.getBytes(), Base64.NO_WRAP);
        return new String(bytes, Charset.forName("UTF-8"));
    }

    /**
     * Requests a verification code for the phone using the given templateId; a failed result
     * becomes a CustomException and nothing is stored.
     */
    public Observable<NetworkResult> sendCode(String phone, String templateId) {
        ChildApi api = AppApplication.getDataManager();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", phone);
            jsonObject.put("templateId", templateId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return api.sendVerifyCode(JsonUtils.createJsonBody(jsonObject))
                .doOnNext(new Consumer<NetworkResult>() {
                    @Override
                    public void accept(NetworkResult result) {
                        if (!result.isNetworkSuccess()) {
                            throw new CustomException(result, "sendCode");
                        }
                    }
                });
    }

    /**
     * Checks a received code against the phone on the server; only errors are acted on here, and
     * the DataResult is passed through unchanged.
     */
    public Observable<DataResult> checkVerifyCode(String phone, String code) {
        ChildApi api = AppApplication.getDataManager();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", phone);
            jsonObject.put("verifyCode", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return api.verifyCode(JsonUtils.createJsonBody(jsonObject))
                .doOnNext(new Consumer<DataResult>() {
                    @Override
                    public void accept(DataResult result) {
                        if (!result.isNetworkSuccess()) {
                            throw new CustomException(result, "sendCode");
                        }
                    }
                });
    }

    /**
     * Verify-code login mirrors login() but sends verifyCode instead of a password, then saves
     * state with an empty password.
     */
    public Observable<UserInfoResult> loginWithVerifyCode(final String phone, String code) {
        ChildApi api = AppApplication.getDataManager();
        boolean isDevelop = AppModule.isDevelop(AppApplication.getAppContext());
        String clientId = isDevelop ? "YOUR_CLIENT_ID_TEST" : "YOUR_CLIENT_ID_PROD";
        String clientSecret = isDevelop ? "YOUR_CLIENT_SECRET_TEST" : "YOUR_CLIENT_SECRET_PROD";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("clientId", clientId);
            jsonObject.put("clientSecret", clientSecret);
            jsonObject.put("phone", phone);
            jsonObject.put("verifyCode", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return api.verifyCodeLogin(JsonUtils.createJsonBody(jsonObject))
                .doOnNext(new Consumer<UserInfoResult>() {
                    @Override
                    public void accept(UserInfoResult result) {
                        if (!result.isNetworkSuccess()) {
                            throw new CustomException(result, "verifyCodeLogin");
                        }
                        // The emitted result carries tag 1, which login() never sets, and it is
                        // set before the prefs are written.
                        result.setTag(1);
                        saveLoginState(result, phone, "");
                    }
                });
    }

    /**
     * Sends the new password as given, without the PasswordEncoder step that login() applies,
     * together with the verification code.
     */
    public Observable<NetworkResult> resetPassword(String phone, String password, String code) {
        ChildApi api = AppApplication.getDataManager();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", phone);
            jsonObject.put("password", password);
            jsonObject.put("verifyCode", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return api.findPassword(JsonUtils.createJsonBody(jsonObject))
                .doOnNext(new Consumer<NetworkResult>() {
                    @Override
                    public void accept(NetworkResult result) {
                        if (!result.isNetworkSuccess()) {
                            throw new CustomException(result, "findPassword");
                        }
                        // Tag 3 is set only on success, since a failure has already thrown above.
                        result.setTag(3);
                    }
                });
    }

    /**
     * Registration body has the same three fields as resetPassword, posted to registerAccount;
     * success stores nothing locally, so a separate login is needed for tokens.
     */
    public Observable<NetworkResult> register(String phone, String password, String code) {
        ChildApi api = AppApplication.getDataManager();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", phone);
            jsonObject.put("password", password);
            jsonObject.put("verifyCode", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return api.registerAccount(JsonUtils.createJsonBody(jsonObject))
                .doOnNext(new Consumer<NetworkResult>() {
                    @Override
                    public void accept(NetworkResult result) {
                        if (!result.isNetworkSuccess()) {
                            throw new CustomException(result, "register");
                        }
                    }
                });
    }

    /**
     * hasPassword is sent as isPwdFlag next to both passwords; both are sent as given, with no
     * encoding.
     */
    public Observable<NetworkResult> updatePassword(String oldPassword, String newPassword,
                                            boolean hasPassword) {
        ChildApi api = AppApplication.getDataManager();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("isPwdFlag", hasPassword);
            jsonObject.put("password", oldPassword);
            jsonObject.put("newPassword", newPassword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return api.updateMemberPassword(JsonUtils.createJsonBody(jsonObject))
                .doOnNext(new Consumer<NetworkResult>() {
                    @Override
                    public void accept(NetworkResult result) {
                        if (!result.isNetworkSuccess()) {
                            throw new CustomException(result, "updatePassword");
                        }
                    }
                });
    }

    public Observable<NetworkResult> submitFeedback(String content) {
        ChildApi api = AppApplication.getDataManager();
        JSONObject jsonObject = new JSONObject();
        try {
            // clientType and type are fixed at 0, and the device brand, model and Android release
            // are read from Build at call time.
            jsonObject.put("clientType", 0);
            jsonObject.put("phoneModel", Build.BRAND + " " + Build.MODEL);
            jsonObject.put("systemVersion", Build.VERSION.RELEASE);
            jsonObject.put("type", 0);
            jsonObject.put("suggesContent", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return api.submitSuggestion(JsonUtils.createJsonBody(jsonObject))
                .doOnNext(new Consumer<NetworkResult>() {
                    @Override
                    public void accept(NetworkResult result) {
                        if (!result.isNetworkSuccess()) {
                            throw new CustomException(result, "feedback");
                        }
                    }
                });
    }

    /**
     * No request body; fetches the third-party binding info and only applies the success check.
     */
    public Observable<AuthreferInfoResult> getAuthInfo() {
        ChildApi api = AppApplication.getDataManager();
        return api.getAuthreferInfo()
                .doOnNext(new Consumer<AuthreferInfoResult>() {
                    @Override
                    public void accept(AuthreferInfoResult result) {
                        if (!result.isNetworkSuccess()) {
                            throw new CustomException(result, "getAuthInfo");
                        }
                    }
                });
    }

    /**
     * Third-party login; with flag 0 the openId argument is sent under "code", and with any other
     * flag the code argument is sent under "token", so only one of the two inputs is used per
     * call.
     */
    public Observable<UserInfoResult> authLogin(int flag, String openId, String code) {
        boolean isDevelop = AppModule.isDevelop(AppApplication.getAppContext());
        String clientId = isDevelop ? "YOUR_CLIENT_ID_TEST" : "YOUR_CLIENT_ID_PROD";
        String clientSecret = isDevelop ? "YOUR_CLIENT_SECRET_TEST" : "YOUR_CLIENT_SECRET_PROD";
        ChildApi api = AppApplication.getDataManager();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("clientId", clientId);
            jsonObject.put("clientSecret", clientSecret);
            jsonObject.put("authFlag", flag);
            if (flag == 0) {
                jsonObject.put("code", openId);
            } else {
                jsonObject.put("token", code);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return api.authLogin(JsonUtils.createJsonBody(jsonObject))
                .doOnNext(new Consumer<UserInfoResult>() {
                    @Override
                    public void accept(UserInfoResult result) {
                        if (!result.isNetworkSuccess()) {
                            throw new CustomException(result, "authLogin");
                        }
                        // Empty phone and password make saveLoginState take the alias from the
                        // member phone and store empty login credentials.
                        saveLoginState(result, "", "");
                    }
                });
    }

    /**
     * Binds a phone to a third-party account using the same flag rule as authLogin, plus phone,
     * verification code and isReplace.
     */
    public Observable<UserInfoResult> authBindPhone(int flag, String openId, String token, String phone,
                                            String code, boolean isReplace) {
        boolean isDevelop = AppModule.isDevelop(AppApplication.getAppContext());
        String clientId = isDevelop ? "YOUR_CLIENT_ID_TEST" : "YOUR_CLIENT_ID_PROD";
        String clientSecret = isDevelop ? "YOUR_CLIENT_SECRET_TEST" : "YOUR_CLIENT_SECRET_PROD";
        ChildApi api = AppApplication.getDataManager();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("clientId", clientId);
            jsonObject.put("clientSecret", clientSecret);
            jsonObject.put("authFlag", flag);
            if (flag == 0) {
                jsonObject.put("code", openId);
            } else {
                jsonObject.put("token", token);
            }
            jsonObject.put("phone", phone);
            jsonObject.put("verifyCode", code);
            jsonObject.put("isReplace", isReplace);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return api.bindPhone(JsonUtils.createJsonBody(jsonObject))
                .doOnNext(new Consumer<UserInfoResult>() {
                    @Override
                    public void accept(UserInfoResult result) {
                        // This path has no CustomException: a failed result is emitted to onNext
                        // unchanged and nothing is saved, so the caller must check
                        // isNetworkSuccess() itself.
                        if (result.isNetworkSuccess()) {
                            saveLoginState(result, "", "");
                        }
                    }
                });
    }

    /**
     * Posts only authFlag to the unbindAuthrefer endpoint and applies the usual success check.
     */
    public Observable<NetworkResult> queryAuthStatus(int flag) {
        ChildApi api = AppApplication.getDataManager();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("authFlag", flag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return api.unbindAuthrefer(JsonUtils.createJsonBody(jsonObject))
                .doOnNext(new Consumer<NetworkResult>() {
                    @Override
                    public void accept(NetworkResult result) {
                        if (!result.isNetworkSuccess()) {
                            throw new CustomException(result, "findPassword");
                        }
                    }
                });
    }

    /**
     * Sends both code and the openId argument (under "token") regardless of flag, plus isReplace,
     * and emits results without a success check or saved state, so callers handle failures
     * themselves.
     */
    public Observable<UserInfoResult> bindAuth(int flag, String code, String openId, boolean isReplace) {
        ChildApi api = AppApplication.getDataManager();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("authFlag", flag);
            jsonObject.put("code", code);
            jsonObject.put("token", openId);
            jsonObject.put("isReplace", isReplace);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return api.bindAuthrefer(JsonUtils.createJsonBody(jsonObject))
                .doOnNext(new Consumer<UserInfoResult>() {
                    @Override
                    public void accept(UserInfoResult result) {

                    }
                });
    }
}
