/*
 * Robolectric tests that drive the My tab's settings screens against the test server: the update
 * check down to the install intent, clearing the cache, binding and unbinding WeChat, sending
 * feedback and the about page. Each test opens the My tab for its own phone number through
 * App.myTab. It then taps an item with open, which clicks the view and returns the activity that
 * click started. Screen state that fills in later is awaited with TestServer.waitFor and a
 * condition. Results are checked both on screen and against what the app's data manager or the
 * server's dev endpoints report back.
 */
package com.fensazo.android.child.ui.my;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.fensazo.android.child.App;
import com.fensazo.android.child.AppApplication;
import com.fensazo.android.child.R;
import com.fensazo.android.child.TestServer;
import com.fensazo.android.child.prefs.UserPrefs;
import com.fensazo.android.child.util.JsonUtils;
import com.fensazo.android.child.view.MyItemView;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;

/** Jobs 33-37: update check, cache, WeChat binding, feedback and about, from the My tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsJobsTest {

    /**
     * Runs before every test, so each one starts from App.freshProcess instead of whatever the
     * previous test left behind.
     */
    @Before
    public void freshProcess() {
        App.freshProcess();
    }

    @Test
    public void updateCheckDownloadsTheApkAndAsksToInstall() throws Exception {
        // The storage permissions are granted before the screen opens; the downloaded file is
        // later read back from the path carried by the install intent.
        grantStorage();
        Activity setting = open(App.myTab("13950000033", "小明"), R.id.item_setting);
        assertEquals(AppSettingActivity.class, setting.getClass());
        MyItemView checkUpdate = setting.findViewById(R.id.item_check_update);
        assertEquals("v1.1.1", checkUpdate.getTextContent());
        // The red update tip turns visible only once the version check has answered, so the tap
        // below finds an update to offer.
        TestServer.waitFor(() -> checkUpdate.findViewById(R.id.imageView_my_item_update_tip).getVisibility() == View.VISIBLE);

        App.click(setting, R.id.item_check_update);
        assertEquals("1. 修复已知问题\n2. 优化使用体验", App.dialogText(R.id.tv_content));
        App.dialogClick(R.id.btn_confirm);
        // The download finishes asynchronously. peekNextStartedActivity leaves the queued intent
        // in place, so getNextStartedActivity on the next line still receives it.
        TestServer.waitFor(() -> shadowOf(setting).peekNextStartedActivity() != null);
        Intent install = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The same update query the screen made is repeated through the data manager, arguments as
        // they stand, to learn the link the APK was served from.
        String link = AppApplication.getDataManager().getAppVersionUpdate(0, 5, 1).blockingFirst().getData().getDownloadLink();
        try (InputStream served = new URL(link).openStream()) {
            // Byte-for-byte equality between what the link serves and the file the install intent
            // points at shows the whole package was saved, not just a part of it.
            assertArrayEquals(readAll(served), java.nio.file.Files.readAllBytes(new File(install.getData().getPath()).toPath()));
        }
    }

    @Test
    public void clearTheCache() throws Exception {
        grantStorage();
        // A 4096-byte file in the cache directory makes sure the size shown before clearing is
        // above "0.00KB".
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        Activity setting = open(App.myTab("13950000034", "小明"), R.id.item_setting);
        MyItemView item = setting.findViewById(R.id.item_clear_cache);
        // The cache size is computed after the screen opens, so the label is empty at first.
        TestServer.waitFor(() -> !item.getTextContent().isEmpty());
        assertNotEquals("0.00KB", item.getTextContent());

        App.click(setting, R.id.item_clear_cache);
        assertEquals("确定要清除缓存吗？", App.dialogText(R.id.tv_content));
        App.dialogClick(R.id.btn_confirm);
        // The label already reads "0.00KB" right after the confirm, while the file's removal is
        // awaited separately on the next line.
        assertEquals("0.00KB", item.getTextContent());
        TestServer.waitFor(() -> !cached.exists());

        // made anew (a turn) while its dialog shows, the screen shows no empty dialog instead
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        App.click(setting, R.id.item_clear_cache);
        // The activity is recreated with the confirm dialog still up; once the old instance is
        // destroyed, the latest dialog must no longer be showing.
        setting.recreate();
        TestServer.waitFor(setting::isDestroyed);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void bindAndUnbindWeChat() {
        Activity bind = open(App.myTab("13950000035", "小明"), R.id.item_account_bind);
        assertEquals(AccountBindActivity.class, bind.getClass());
        MyItemView item = bind.findViewById(R.id.item_bind_wx);
        assertEquals("未绑定", item.getTextContent());
        App.click(bind, R.id.item_bind_wx);
        // Before App.installWeChat the tap only produces this toast and starts nothing.
        assertEquals("您还未安装微信客户端", App.toast());

        App.installWeChat();
        App.click(bind, R.id.item_bind_wx);
        // With WeChat present, the tap starts an activity in WeChat's package, which is the login
        // request.
        assertEquals("com.tencent.mm", shadowOf(bind).getNextStartedActivity().getComponent().getPackageName());
        // A code fetched from the server's dev/wxCode endpoint is handed back as WeChat's answer,
        // standing for the user approving the login.
        App.weChatAnswers(TestServer.dev("dev/wxCode").get("data").getAsString());
        TestServer.waitFor(() -> "已绑定".equals(item.getTextContent()));
        assertEquals("绑定成功", App.toast());
        // The server now reports a WeChat name for the account, beginning with "微信用户".
        assertTrue(AppApplication.getDataManager().getAuthreferInfo().blockingFirst().getData().getWxName().startsWith("微信用户"));

        App.click(bind, R.id.item_bind_wx);
        assertEquals("确定解绑微信？", App.dialogText(R.id.tv_content));
        App.dialogClick(R.id.btn_confirm);
        TestServer.waitFor(() -> "未绑定".equals(item.getTextContent()));
        assertEquals("已解绑", App.toast());
        // After unbinding, the server holds no WeChat name for the account.
        assertNull(AppApplication.getDataManager().getAuthreferInfo().blockingFirst().getData().getWxName());
    }

    @Test
    public void aWeChatBoundToAnotherAccountIsMovedAfterAsking() {
        String other = "13950000135";
        // A second account binds the WeChat first, directly through the API with isReplace false,
        // so this WeChat already belongs to someone else.
        App.login(other);
        String otherCode = TestServer.dev("dev/wxCode").get("data").getAsString();
        AppApplication.getDataManager().bindAuthrefer(JsonUtils.createJsonBody(
                "{\"authFlag\":0,\"code\":\"" + otherCode + "\",\"token\":\"\",\"isReplace\":false}")).blockingFirst();
        // Clearing the stored user data lets App.myTab below come in as a different account.
        UserPrefs.getInstance().clearAll(RuntimeEnvironment.getApplication());

        Activity bind = open(App.myTab("13950000235", "小明"), R.id.item_account_bind);
        App.installWeChat();
        App.click(bind, R.id.item_bind_wx);
        // The code asked for with phone=other is the one tied to the other account's WeChat, which
        // triggers the move prompt.
        App.weChatAnswers(TestServer.dev("dev/wxCode?phone=" + other).get("data").getAsString());
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && App.dialogText(R.id.tv_content).startsWith("微信已绑定"));
        assertEquals("微信已绑定账号" + other + "，确定是否改绑至当前账号上？", App.dialogText(R.id.tv_content));
        // While the dialog asks, nothing is bound yet; only the confirm moves the binding.
        assertEquals("未绑定", ((MyItemView) bind.findViewById(R.id.item_bind_wx)).getTextContent());
        App.dialogClick(R.id.btn_confirm);
        TestServer.waitFor(() -> "已绑定".equals(((MyItemView) bind.findViewById(R.id.item_bind_wx)).getTextContent()));
        assertEquals("绑定成功", App.toast());
        assertTrue(AppApplication.getDataManager().getAuthreferInfo().blockingFirst().getData().getWxName().startsWith("微信用户"));
    }

    @Test
    public void sendFeedback() {
        String phone = "13950000036";
        Activity feedback = open(App.myTab(phone, "小明"), R.id.item_feedback);
        assertEquals(FeedbackActivity.class, feedback.getClass());
        // The counter starts at 200 and submit stays disabled until text is typed.
        assertEquals("还可输入200字", ((TextView) feedback.findViewById(R.id.tv_input_length)).getText().toString());
        assertFalse(feedback.findViewById(R.id.btn_submit).isEnabled());
        App.type((EditText) feedback.findViewById(R.id.et_feedback), "希望多些故事");
        // "希望多些故事" is 6 characters, so the counter drops from 200 to 194.
        assertEquals("还可输入194字", ((TextView) feedback.findViewById(R.id.tv_input_length)).getText().toString());
        App.click(feedback, R.id.btn_submit);
        TestServer.waitFor(feedback::isFinishing);
        assertEquals("提交成功", App.toast());
        // The server's first stored feedback for this phone, read through the dev endpoint.
        JsonObject held = TestServer.dev("dev/feedback?phone=" + phone).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("希望多些故事", held.get("suggesContent").getAsString());
        // clientType 0 is the value this app's submission carries.
        assertEquals(0, held.get("clientType").getAsInt());
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheServiceAgreement() {
        Activity about = open(App.myTab("13950000037", "小明"), R.id.item_about);
        assertEquals(AboutActivity.class, about.getClass());
        assertEquals("版本号 1.1.1", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        App.shot(about, "job37-about");
        // Taps at the right end of the phone item's content text, which is expected to start a
        // dial intent.
        App.tapRightEnd(about, ((MyItemView) about.findViewById(R.id.item_phone)).getTvContent());
        assertEquals(Intent.ACTION_DIAL, shadowOf(about).getNextStartedActivity().getAction());
        App.tapRightEnd(about, ((MyItemView) about.findViewById(R.id.item_email)).getTvContent());
        assertEquals(Intent.ACTION_SENDTO, shadowOf(about).getNextStartedActivity().getAction());
        Activity protocol = open(about, R.id.item_protocol);
        assertEquals(ProtocolActivity.class, protocol.getClass());
        String url = shadowOf((WebView) protocol.findViewById(R.id.webview_content)).getLastLoadedUrl();
        // The agreement URL is the h5_base_url string resource followed by the fixed path.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.h5_base_url) + "/pweview/protocol/child", url);
        assertEquals("用户服务协议", ((TextView) protocol.findViewById(R.id.text_header_title)).getText().toString());
    }

    /** Taps the view and starts the screen it opens. */
    private static Activity open(Activity from, int id) {
        App.click(from, id);
        return App.next(from);
    }

    /**
     * Grants both storage permissions to the application through its Robolectric shadow.
     */
    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Copies the stream in 4096-byte chunks until read returns -1 and returns all bytes read; the
     * caller closes the stream.
     */
    private static byte[] readAll(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
