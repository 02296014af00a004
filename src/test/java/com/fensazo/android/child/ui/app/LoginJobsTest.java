/*
 * Covers the login jobs end to end against the stub server. The jobs are the intro's last page,
 * SMS-code login with a wrong code and a resend, and password login after setting a password. They
 * also cover forgotten-password reset, WeChat login with phone binding and rebinding, logging out
 * from settings, and the logout that follows a rejected token. Screens are driven through App,
 * which starts each next activity from the intent the previous one recorded. waitFor is used
 * wherever a server answer must arrive first. Every test uses its own phone number, because the
 * server keeps accounts for the whole JVM. Server state is then checked directly through the app's
 * API client or the repositories.
 */
package com.fensazo.android.child.ui.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.fensazo.android.child.App;
import com.fensazo.android.child.AppApplication;
import com.fensazo.android.child.R;
import com.fensazo.android.child.TestServer;
import com.fensazo.android.child.prefs.AppPrefs;
import com.fensazo.android.child.prefs.UserPrefs;
import com.fensazo.android.child.ui.MainActivity;
import com.fensazo.android.child.ui.app.account.AccountRepository;
import com.fensazo.android.child.ui.my.AppSettingActivity;
import com.fensazo.android.child.ui.my.UpdatePasswordActivity;
import com.fensazo.android.child.view.AutoEditTextView;
import com.fensazo.android.child.view.VerificationCodeView;
import com.tencent.mm.opensdk.constants.ConstantsAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Jobs 1-5 and 8: intro pages, code / password / WeChat login, forgot password, log out. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    @Before
    public void freshProcess() {
        // Resets the dialog show guard, the activity tracker and the test flag, so that each test
        // behaves as a fresh process.
        App.freshProcess();
    }

    @Test
    public void introLastPageWithAValidLoginOpensMain() {
        App.login("13910000001");
        // A stored login plus a student in class is what makes the guide's last page lead to Main
        // rather than to welcome.
        App.addStudentInClass("小一");
        Activity guide = App.start(new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class));
        ((ViewPager) guide.findViewById(R.id.vg_welcome)).setCurrentItem(2);
        // App.click also idles the looper, so the intent started by the tap is recorded before
        // next() reads it.
        App.click(guide, R.id.btn_go);
        assertEquals(MainActivity.class, App.next(guide).getClass());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void codeLoginClearsAWrongCodeResendsAfterTheCountdownAndLogsIn() {
        String phone = "13910000002";
        // Stores the same flag that App.login sets, so the launch lands on the welcome screen.
        AppPrefs.getInstance().saveValue(RuntimeEnvironment.getApplication(), AppPrefs.KEY_WELCOME_START, true);
        Activity welcome = App.launch();
        App.type(((AutoEditTextView) welcome.findViewById(R.id.aet_phone)).getEditTextView(), phone);
        App.click(welcome, R.id.btn_get_code);
        Activity getCode = App.waitForNext(welcome);
        VerificationCodeView codeView = getCode.findViewById(R.id.verification_code);

        String code = TestServer.smsCode(phone);
        // The wrong code has the same length, so the view treats it as complete and submits it.
        typeCode(getCode, wrong(code));
        TestServer.waitFor(() -> "输入的验证码有误，请重新输入".equals(App.toast()));
        // A rejected code empties the code view for a fresh entry.
        assertEquals("", codeView.getContent());

        // Pressing back on the code screen asks for confirmation first; cancelling keeps the
        // screen open.
        getCode.onBackPressed();
        assertEquals("验证码短信可能稍有延迟，再等等吗？", App.dialogText(R.id.tv_content));
        App.dialogClick(R.id.btn_cancel);

        TextView resend = getCode.findViewById(R.id.btn_get_code);
        assertFalse(resend.isEnabled());
        // Advancing the main looper's clock by 60 s runs the countdown to its end, which
        // re-enables the resend button with its new label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新获取", resend.getText().toString());
        App.click(getCode, R.id.btn_get_code);
        TestServer.waitFor(() -> "发送成功".equals(App.toast()));

        // smsCode returns the last code the server made for the phone, so this is the resent code,
        // not the first one.
        typeCode(getCode, TestServer.smsCode(phone));
        assertEquals(AddBabyActivity.class, App.waitForNext(getCode).getClass());
        // A successful login stores a token expiry time that lies in the future.
        assertTrue((long) UserPrefs.getInstance().getValue(getCode, UserPrefs.ACCESS_TOKEN_EXPIRED, 0L) > System.currentTimeMillis());
        assertEquals(200, AppApplication.getDataManager().getStudent().blockingFirst().getCode());
    }

    @Test
    public void passwordLoginAfterSettingAPassword() {
        String phone = "13910000003";
        App.login(phone);
        App.addStudentInClass("小三");
        // UpdatePasswordActivity is opened directly; it relies on the login stored by App.login.
        Activity update = App.start(new Intent(RuntimeEnvironment.getApplication(), UpdatePasswordActivity.class));
        App.type(field(update, R.id.aet_new_pwd), "abc12345");
        App.type(field(update, R.id.aet_confirm_pwd), "abc12345");
        App.click(update, R.id.btn_change);
        TestServer.waitFor(() -> "密码设置成功".equals(App.toast()));

        // The phone is passed in the spaced form the field shows.
        Activity login = App.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("key_phone", "139 1000 0003"));
        EditText pwd = field(login, R.id.aet_pwd);
        // Five characters leave the login button disabled.
        App.type(pwd, "abc12");
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        // The sixth character makes abc129, which enables the button but is the wrong password, so
        // the server rejects it.
        App.type(pwd, "9");
        App.click(login, R.id.btn_login);
        TestServer.waitFor(() -> "账号或密码错误".equals(App.toast()));

        // editing the phone drops the password typed for it
        EditText phoneField = field(login, R.id.aet_phone);
        // Deleting the last digit of the phone also clears the password field.
        phoneField.getText().delete(phoneField.length() - 1, phoneField.length());
        assertEquals("", pwd.getText().toString());
        // Retyping the deleted digit restores the same phone before the correct password is typed.
        App.type(phoneField, "3");
        App.type(pwd, "abc12345");
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        App.click(login, R.id.btn_login);
        assertEquals(MainActivity.class, App.waitForNext(login).getClass());
        assertEquals("登录成功", App.toast());
        // A successful login keeps the typed password under key_password.
        assertEquals("abc12345", AppPrefs.getInstance().getValue(login, "key_password", ""));
        assertEquals(200, AppApplication.getDataManager().getStudent().blockingFirst().getCode());
    }

    @Test
    public void forgotPasswordSetsANewPasswordAndLogsIn() {
        String phone = "13910000005";
        App.login(phone);
        App.addStudentInClass("小五");
        Activity login = App.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("key_phone", "139 1000 0005"));
        App.click(login, R.id.tv_forget_password);
        Activity inputPhone = App.next(login);
        assertEquals("请输入手机号", ((TextView) inputPhone.findViewById(R.id.tv_title)).getText().toString());
        // No phone is typed here, so the commit relies on the number the login screen passed on.
        App.click(inputPhone, R.id.btn_commit);
        Activity getCode = App.waitForNext(inputPhone);
        typeCode(getCode, TestServer.smsCode(phone));
        Activity setPassword = App.waitForNext(getCode);
        assertEquals("设置登录密码", ((TextView) setPassword.findViewById(R.id.tv_title)).getText().toString());
        App.type(field(setPassword, R.id.aet_content), "newpass1");
        App.click(setPassword, R.id.btn_commit);
        assertEquals(MainActivity.class, App.waitForNext(setPassword).getClass());
        assertEquals("密码重置成功", App.toast());
        // Confirms the new password at the server by logging in through the repository.
        assertEquals(200, new AccountRepository().login(phone, "newpass1").blockingFirst().getCode());
    }

    @Test
    public void weChatLoginBindsAPhoneTheFirstTime() {
        String phone = "13910000004";
        AppPrefs.getInstance().saveValue(RuntimeEnvironment.getApplication(), AppPrefs.KEY_WELCOME_START, true);
        Activity welcome = App.launch();
        App.click(welcome, R.id.tv_password_login);
        Activity login = App.next(welcome);
        // Without the WeChat package installed, the tap only shows a toast.
        App.click(login, R.id.iv_third);
        assertEquals("您还未安装微信客户端", App.toast());

        App.installWeChat();
        App.click(login, R.id.iv_third);
        // Once the package is present, the tap starts an activity in the WeChat package.
        assertEquals("com.tencent.mm", shadowOf(login).getNextStartedActivity().getComponent().getPackageName());
        // The dev endpoint supplies an auth code the server accepts, and weChatAnswers delivers it
        // to the entry activity.
        App.weChatAnswers(TestServer.dev("dev/wxCode").get("data").getAsString());
        Activity bind = App.waitForNext(login);
        assertEquals("绑定手机号", ((TextView) bind.findViewById(R.id.tv_title)).getText().toString());
        App.type(field(bind, R.id.aet_content), phone);
        App.click(bind, R.id.btn_commit);
        Activity getCode = App.waitForNext(bind);
        typeCode(getCode, TestServer.smsCode(phone));
        assertEquals(AddBabyActivity.class, App.waitForNext(getCode).getClass());
        // After binding, the account reports a non-empty WeChat name.
        assertFalse(AppApplication.getDataManager().getAuthreferInfo().blockingFirst().getData().getWxName().isEmpty());
    }

    @Test
    public void weChatBindingRejectsAWrongCodeAndRebindsAPhoneBoundToAnotherWeChat() {
        String phone = "13910000010";
        // The server is started without launching any screen, because the repository calls below
        // need it.
        TestServer.start();
        AccountRepository account = new AccountRepository();
        account.sendCode(phone, "3").blockingFirst();
        // Binds the phone to a first WeChat code through the API, so that the screen's code later
        // finds it already bound.
        account.authBindPhone(0, TestServer.dev("dev/wxCode").get("data").getAsString(), "", phone,
                TestServer.smsCode(phone), false).blockingFirst();
        // Sends a fresh SMS code for the screen; the one above was used up by the first binding.
        account.sendCode(phone, "3").blockingFirst();
        // key_type 2 opens the code screen in bind mode for a second WeChat code.
        Activity getCode = App.start(new Intent(RuntimeEnvironment.getApplication(), GetCodeActivity.class)
                .putExtra("key_type", 2).putExtra("key_phone", "139 1000 0010")
                .putExtra("key_wx_code", TestServer.dev("dev/wxCode").get("data").getAsString()));
        String code = TestServer.smsCode(phone);
        typeCode(getCode, wrong(code));
        TestServer.waitFor(() -> "输入的验证码有误，请重新输入".equals(App.toast()));
        assertEquals("", ((VerificationCodeView) getCode.findViewById(R.id.verification_code)).getContent());

        typeCode(getCode, code);
        // Reads the name of the current binding before the rebind, because the dialog's text
        // includes it.
        String other = AppApplication.getDataManager().getAuthreferInfo().blockingFirst().getData().getWxName();
        assertEquals("该手机号码已被微信" + other + "绑定，是否改绑至当前微信？", App.dialogText(R.id.tv_content));
        App.dialogClick(R.id.btn_confirm);
        assertEquals(AddBabyActivity.class, App.waitForNext(getCode).getClass());
        // After the rebind, the account reports a different WeChat name.
        assertFalse(other.equals(AppApplication.getDataManager().getAuthreferInfo().blockingFirst().getData().getWxName()));
    }

    @Test
    public void logOutFromTheSettings() {
        App.login("13910000008");
        App.addStudentInClass("小八");
        Activity settings = App.start(new Intent(RuntimeEnvironment.getApplication(), AppSettingActivity.class));
        App.click(settings, R.id.btn_exist);
        assertEquals("确定要退出登录吗？", App.dialogText(R.id.tv_content));
        App.dialogClick(R.id.btn_confirm);
        assertEquals(LoginWelcomeActivity.class, App.next(settings).getClass());
        assertEquals("", UserPrefs.getInstance().getValue(settings, UserPrefs.ACCESS_TOKEN, ""));
        // With the token cleared, the same authenticated call now returns 40106 instead of 200.
        assertEquals(40106, AppApplication.getDataManager().getStudent().blockingFirst().getCode());
    }

    @Test
    public void aRejectedTokenLogsOut() {
        App.login("13910000009");
        App.addStudentInClass("小九");
        // Stores a token that the server does not accept, so the first authenticated request from
        // Main fails.
        UserPrefs.getInstance().saveValue(RuntimeEnvironment.getApplication(), UserPrefs.ACCESS_TOKEN, "QmNhvNA9jk4fLT==");
        Activity main = App.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The failed request sends Main on to the welcome screen.
        Activity welcome = App.waitForNext(main);
        assertEquals(LoginWelcomeActivity.class, welcome.getClass());
        assertEquals("登录失效，请重新登录", App.toast());
    }

    private static void typeCode(Activity getCode, String code) {
        App.type(App.firstEditText(getCode.findViewById(R.id.verification_code)), code);
    }

    /** A code of the same length that is not the right one. */
    private static String wrong(String code) {
        return code.replaceAll("\\d", code.startsWith("0") ? "1" : "0");
    }

    private static EditText field(Activity activity, int id) {
        // The login forms wrap their input in AutoEditTextView; typing goes to its inner EditText.
        return ((AutoEditTextView) activity.findViewById(id)).getEditTextView();
    }
}
