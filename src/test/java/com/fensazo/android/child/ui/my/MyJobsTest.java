/*
 * Robolectric tests for the My tab and the screens it opens: the child's profile, class info and
 * leaving the class, the child's account password, the device rest schedule, and setting and then
 * changing the account password. Each test builds its own account and child through App.myTab. It
 * drives the screens by clicks, typing and synthetic touches on picker wheels, then checks what
 * the screens show and what TestServer stored. Results are passed back between screens through
 * returnResult, and every save is confirmed either by its success toast or by reading the value
 * back from the server.
 */
package com.fensazo.android.child.ui.my;

import static org.junit.Assert.assertEquals;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.view.WheelView;
import com.fensazo.android.child.App;
import com.fensazo.android.child.AppApplication;
import com.fensazo.android.child.R;
import com.fensazo.android.child.TestServer;
import com.fensazo.android.child.bean.RestBean;
import com.fensazo.android.child.bean.StudentBean;
import com.fensazo.android.child.codec.PasswordEncoder;
import com.fensazo.android.child.ui.MainActivity;
import com.fensazo.android.child.ui.app.BabyInfoActivity;
import com.fensazo.android.child.ui.app.ClipImageActivity;
import com.fensazo.android.child.ui.app.account.AccountRepository;
import com.fensazo.android.child.view.AutoEditTextView;
import com.fensazo.android.child.view.MyItemView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The My tab and the screens it opens: profile, class, child account, rest schedule, password. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyJobsTest {

    @Before
    public void freshProcess() {
        App.freshProcess();
    }

    @Test
    public void myTabShowsTheChildAndItsClass() {
        // myTab signs in a new phone number with a child called 小红 and opens the My tab.
        MainActivity main = App.myTab("13940000024", "小红");
        assertEquals("小红爸爸", App.text(main, R.id.tv_name));
        assertEquals("小红", App.text(main, R.id.tv_baby_name));
        assertEquals("女", App.text(main, R.id.tv_baby_sex));
        assertEquals("A", App.text(main, R.id.tv_blood));
        assertEquals("2021.05.01", App.text(main, R.id.tv_birthday));
        // The school name is compared with the server's record, not with a fixed string.
        assertEquals(App.serverStudent().getSchool().getName(), App.text(main, R.id.tv_school_name));
    }

    /**
     * Edits each profile field in turn: name, sex, blood type, birthday and avatar. It then checks
     * the stored student and the My tab after going back.
     */
    @Test
    public void editTheChildProfile() throws Exception {
        MainActivity main = App.myTab("13940000025", "小红");
        main.findViewById(R.id.tv_option).performClick();
        BabyInfoActivity info = (BabyInfoActivity) App.next(main);

        // name: its own screen, with its checks
        info.findViewById(R.id.item_baby_name).performClick();
        Activity name = App.next(info);
        AutoEditTextView field = name.findViewById(R.id.aet_update_name);
        // The name is emptied first so the empty-name check fires. The five-character name typed
        // next trips the four-character limit.
        field.getEditTextView().setText("");
        App.clickForToast(name.findViewById(R.id.layout_header_right), "姓名不能为空");
        App.type(field.getEditTextView(), "小红小红小");
        App.clickForToast(name.findViewById(R.id.layout_header_right), "字符长度不能超过4位");
        field.getEditTextView().setText("小兰");
        name.findViewById(R.id.layout_header_right).performClick();
        // The save is asynchronous, so the test waits for the name screen to finish before passing
        // its result back.
        TestServer.waitFor(name::isFinishing);
        returnResult(info, name);
        assertEquals("小兰", ((MyItemView) info.findViewById(R.id.item_baby_name)).getTextContent());

        // sex: 男
        info.findViewById(R.id.item_baby_sex).performClick();
        App.clickForToast(App.dialogView(R.id.tv_select_item1), "修改成功");

        // blood: O
        info.findViewById(R.id.item_blood).performClick();
        ((RadioGroup) App.dialogView(R.id.rg_blood)).check(R.id.rb_blood_o);
        App.clickForToast(App.dialogView(R.id.tv_dialog_wheel_confirm), "修改成功");
        assertEquals("O", ((MyItemView) info.findViewById(R.id.item_blood)).getTextContent());

        // birthday: the picker opens on the stored day; turn the year wheel one row on
        info.findViewById(R.id.item_baby_brithday).performClick();
        View confirm = App.dialogView(R.id.tv_dialog_wheel_confirm);
        View year = wheels(confirm.getRootView()).get(0);
        // The tap lands a seventh of the wheel's height below its centre. The assertions below
        // show that this moves the wheel one row on, here from 2021 to 2022.
        float y = year.getHeight() / 2f + year.getHeight() / 7f;
        year.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        year.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, y, 0));
        App.clickForToast(confirm, "修改成功");
        assertEquals("2022.05.01", ((MyItemView) info.findViewById(R.id.item_baby_brithday)).getTextContent());

        // avatar: gallery → crop → upload
        File photo = new File(info.getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The storage permissions are granted so that the avatar flow goes on to the photo picker.
        shadowOf(info.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        info.findViewById(R.id.layout_header).performClick();
        App.dialogView(R.id.tv_select_item1).performClick();
        TestServer.waitFor(() -> shadowOf(info).peekNextStartedActivity() != null);
        // The picker is answered as a photo picker would answer it: RESULT_OK with the file's path
        // in SELECTED_PHOTOS.
        Intent picker = shadowOf(info).getNextStartedActivityForResult().intent;
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        shadowOf(info).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", picked));
        Activity clip = App.next(info);
        assertEquals(ClipImageActivity.class, clip.getClass());
        clip.findViewById(R.id.layout_header_right).performClick();
        TestServer.waitFor(clip::isFinishing);
        // The toast is cleared so that the wait below sees the toast from the avatar upload and
        // not an earlier 修改成功.
        ShadowToast.reset();
        returnResult(info, clip);
        TestServer.waitFor(() -> "修改成功".equals(App.toast()));

        StudentBean s = App.serverStudent();
        assertEquals("小兰", s.getName());
        assertEquals(2, s.getSex());
        assertEquals(3, s.getBlood());
        assertEquals("2022-05-01", s.getBirthday());
        // The avatar URL is passed as the failure message, so a mismatch shows what the server
        // stored.
        assertTrue(s.getAvatar(), s.getAvatar().contains("/img/"));

        // back: My reloads and shows the edit
        info.onBackPressed();
        returnResult(main, info);
        // The My tab reloads asynchronously after receiving the result, so the test waits for the
        // new name before checking the other fields.
        TestServer.waitFor(() -> "小兰".equals(App.text(main, R.id.tv_baby_name)));
        assertEquals("男", App.text(main, R.id.tv_baby_sex));
        assertEquals("O", App.text(main, R.id.tv_blood));
    }

    @Test
    public void classInfoAndQuitTheClass() {
        MainActivity main = App.myTab("13940000027", "小红");
        main.findViewById(R.id.rl_baby_school).performClick();
        Activity school = App.next(main);
        assertEquals(SchoolInfoActivity.class, school.getClass());
        StudentBean before = App.serverStudent();
        assertEquals(before.getSchool().getName(), ((MyItemView) school.findViewById(R.id.item_school_name)).getTextContent());
        assertEquals(before.getGrade().getName(), ((MyItemView) school.findViewById(R.id.item_class_name)).getTextContent());
        assertEquals(before.getTeacher().getName(), ((MyItemView) school.findViewById(R.id.item_teacher_name)).getTextContent());
        TextView phone = ((MyItemView) school.findViewById(R.id.item_teacher_phone)).getTvContent();
        // The phone is displayed in 3-4-4 groups, but the dial intent below carries the plain
        // digits.
        assertEquals("138 0000 0001", phone.getText().toString());
        App.tapRightEnd(school, phone);
        App.shot(school, "job27-class-info");
        Intent dial = shadowOf(school).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());

        school.findViewById(R.id.btn_exist).performClick();
        assertEquals("确认退出班级？退出后宝宝将收不到老师发布的课程。", ((TextView) App.dialogView(R.id.tv_content)).getText().toString());
        App.clickForToast(App.dialogView(R.id.btn_confirm), "退出成功");
        assertTrue(school.isFinishing());
        // After leaving the class, the student's state on the server is 0.
        assertEquals(0, App.serverStudent().getState());

        returnResult(main, school);
        assertEquals("未加入班级", App.text(main, R.id.tv_school_name));
        assertEquals("申请加入", App.text(main, R.id.tv_apply));
    }

    @Test
    public void childAccountAndResetTheChildsPassword() {
        MainActivity main = App.myTab("13940000028", "小红");
        main.findViewById(R.id.item_setting_baby).performClick();
        Activity setting = App.next(main);
        String number = App.serverStudent().getStudentNumber();
        assertEquals(number, ((MyItemView) setting.findViewById(R.id.item_baby_no)).getTextContent());

        setting.findViewById(R.id.item_baby_reset).performClick();
        Activity reset = App.next(setting);
        // The reset screen shows the same student number that the server holds.
        assertEquals("学号 " + number, App.text(reset, R.id.tv_baby_no));
        EditText pwd = ((AutoEditTextView) reset.findViewById(R.id.aet_new_pwd)).getEditTextView();
        EditText confirm = ((AutoEditTextView) reset.findViewById(R.id.aet_confirm_pwd)).getEditTextView();
        App.type(pwd, "12345");
        App.type(confirm, "123456");
        assertFalse(reset.findViewById(R.id.btn_change).isEnabled());
        // App.type adds to the existing text, so the new password becomes 123457. That makes it
        // six characters, which enables the button, but it no longer matches 123456.
        App.type(pwd, "7");
        assertTrue(reset.findViewById(R.id.btn_change).isEnabled());
        App.clickForToast(reset.findViewById(R.id.btn_change), "确认密码和新密码不符，请重新填写");

        confirm.setText("123457");
        App.clickForToast(reset.findViewById(R.id.btn_change), "修改成功");
        assertTrue(reset.isFinishing());
        // The server stores the encoded form, so the expected value is encoded in the same way
        // before comparing.
        assertEquals(PasswordEncoder.encode("123457"),
                TestServer.dev("dev/childPassword?studentId=" + App.serverStudent().getId()).get("data").getAsString());
    }

    @Test
    public void childDeviceRestSchedule() {
        MainActivity main = App.myTab("13940000029", "小红");
        main.findViewById(R.id.item_setting_baby).performClick();
        Activity setting = App.next(main);
        setting.findViewById(R.id.item_rest_set).performClick();
        Activity rest = App.next(setting);
        // The test waits until the stored schedule has loaded, with a sleep time of 21:00, so that
        // each picker turns from known values.
        TestServer.waitFor(() -> "21:00".equals(((MyItemView) rest.findViewById(R.id.item_sleeping)).getTextContent()));

        pick(rest, R.id.item_sleeping, 0);     // 21时 → 22时
        pick(rest, R.id.item_get_up, 1);       // 00分 → 01分
        pick(rest, R.id.item_use_duration, 0); // 30分钟 → 45分钟
        pick(rest, R.id.item_rest_duration, 0); // (10 is not offered) 5分钟 → 8分钟
        assertEquals("22:00", ((MyItemView) rest.findViewById(R.id.item_sleeping)).getTextContent());
        assertEquals("07:01", ((MyItemView) rest.findViewById(R.id.item_get_up)).getTextContent());
        assertEquals("45分钟", ((MyItemView) rest.findViewById(R.id.item_use_duration)).getTextContent());
        assertEquals("8分钟", ((MyItemView) rest.findViewById(R.id.item_rest_duration)).getTextContent());

        // The four values are read back from the server, proving that each pick was saved and not
        // only shown.
        RestBean saved = AppApplication.getDataManager().getStudentRest(App.serverStudent().getId()).blockingFirst().getData();
        assertEquals("22:00", saved.getSleepDate());
        assertEquals("07:01", saved.getGetupDate());
        assertEquals(45, saved.getUseMinute());
        assertEquals(8, saved.getRestMinute());
    }

    /** Opens the item's picker, turns its wheel one row on, confirms and waits for the save. */
    private static void pick(Activity activity, int item, int wheel) {
        activity.findViewById(item).performClick();
        // The dialog's root view gives the full dialog tree in which to look for its wheels.
        View submit = App.dialogViewWithText("确定");
        View turned = wheels(submit.getRootView()).get(wheel);
        // This uses the same one-row tap as the birthday picker, a seventh of the height below the
        // centre.
        float y = turned.getHeight() / 2f + turned.getHeight() / 7f;
        turned.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        turned.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, y, 0));
        App.clickForToast(submit, "修改成功");
    }

    @Test
    public void setThenChangeTheAccountPassword() {
        String phone = "13940000032";
        MainActivity main = App.myTab(phone, "小红");
        main.findViewById(R.id.item_setting).performClick();
        Activity setting = App.next(main);
        setting.findViewById(R.id.item_update_pwd).performClick();
        Activity set = App.next(setting);
        assertEquals("设置密码", App.text(set, R.id.text_header_title));
        assertEquals(View.INVISIBLE, set.findViewById(R.id.aet_old_pwd).getVisibility());
        typePasswords(set, "", "abc12", "abc123");
        // abc12 is only five characters, so the button stays disabled.
        assertFalse(set.findViewById(R.id.btn_change).isEnabled());
        typePasswords(set, "", "abc124", "abc123");
        App.clickForToast(set.findViewById(R.id.btn_change), "确认密码和新密码不符，请重新填写");
        typePasswords(set, "", "abc123", "abc123");
        App.clickForToast(set.findViewById(R.id.btn_change), "密码设置成功");
        assertTrue(set.isFinishing());
        // Logging in with the new password proves the server stored it.
        new AccountRepository().login(phone, "abc123").blockingFirst();

        setting.findViewById(R.id.item_update_pwd).performClick();
        Activity change = App.next(setting);
        assertEquals("修改密码", App.text(change, R.id.text_header_title));
        typePasswords(change, "abc123", "abc123", "abc123");
        App.clickForToast(change.findViewById(R.id.btn_change), "新密码与原密码不能一致");
        typePasswords(change, "abc123", "xyz789", "xyz789");
        App.clickForToast(change.findViewById(R.id.btn_change), "密码修改成功");
        new AccountRepository().login(phone, "xyz789").blockingFirst();
    }

    private static void typePasswords(Activity activity, String old, String password, String confirm) {
        int[] ids = {R.id.aet_old_pwd, R.id.aet_new_pwd, R.id.aet_confirm_pwd};
        String[] texts = {old, password, confirm};
        for (int i = 0; i < 3; i++) {
            EditText field = ((AutoEditTextView) activity.findViewById(ids[i])).getEditTextView();
            // Each field is cleared before typing, because App.type adds to the existing text. An
            // empty string therefore leaves the field empty.
            field.setText("");
            App.type(field, texts[i]);
        }
    }

    /** Hands the finished screen's result to the screen that started it. */
    private static void returnResult(Activity caller, Activity finished) {
        // The finished screen's own intent serves as the request intent, so the caller treats the
        // result as the reply to the screen it started.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        TestServer.waitFor(() -> true);
    }

    private static List<View> wheels(View root) {
        List<View> wheels = new ArrayList<>();
        for (View v : App.views(root)) {
            // Only visible wheels are collected, in tree order, so index 0 is the first visible
            // wheel, such as the year in the birthday picker.
            if (v instanceof WheelView && v.getVisibility() == View.VISIBLE) {
                wheels.add(v);
            }
        }
        return wheels;
    }
}
