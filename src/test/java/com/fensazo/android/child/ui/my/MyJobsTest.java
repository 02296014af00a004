package com.fensazo.android.child.ui.my;

import static org.junit.Assert.assertEquals;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.view.WheelView;
import com.fensazo.android.child.App;
import com.fensazo.android.child.AppApplication;
import com.fensazo.android.child.R;
import com.fensazo.android.child.TestServer;
import com.fensazo.android.child.bean.StudentBean;
import com.fensazo.android.child.ui.MainActivity;
import com.fensazo.android.child.ui.app.BabyInfoActivity;
import com.fensazo.android.child.ui.app.ClipImageActivity;
import com.fensazo.android.child.view.AutoEditTextView;
import com.fensazo.android.child.view.MyItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** The My tab and the screens it opens: profile, class, child account, rest schedule, password. */
@RunWith(RobolectricTestRunner.class)
public class MyJobsTest {

    /** Logs in, adds a student in the seed's class, starts the app again and opens the My tab. */
    private static MainActivity myTab(String phone, String name) {
        App.login(phone);
        App.addStudentInClass(name);
        MainActivity main = (MainActivity) App.next(App.launch());
        main.findViewById(R.id.rl_all).performClick();
        TestServer.waitFor(() -> myFragment(main) != null && myFragment(main).student != null);
        return main;
    }

    private static MyFragment myFragment(MainActivity main) {
        return (MyFragment) main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_MY);
    }

    private static StudentBean serverStudent() {
        return AppApplication.getDataManager().getStudent().blockingFirst().getData().get(0);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void myTabShowsTheChildAndItsClass() {
        MainActivity main = myTab("13940000024", "小红");
        assertEquals("小红爸爸", text(main, R.id.tv_name));
        assertEquals("小红", text(main, R.id.tv_baby_name));
        assertEquals("女", text(main, R.id.tv_baby_sex));
        assertEquals("A", text(main, R.id.tv_blood));
        assertEquals("2021.05.01", text(main, R.id.tv_birthday));
        assertEquals(serverStudent().getSchool().getName(), text(main, R.id.tv_school_name));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editTheChildProfile() throws Exception {
        MainActivity main = myTab("13940000025", "小红");
        main.findViewById(R.id.tv_option).performClick();
        BabyInfoActivity info = (BabyInfoActivity) App.next(main);

        // name: its own screen, with its checks
        info.findViewById(R.id.item_baby_name).performClick();
        Activity name = App.next(info);
        AutoEditTextView field = name.findViewById(R.id.aet_update_name);
        field.getEditTextView().setText("");
        clickForToast(name.findViewById(R.id.layout_header_right), "姓名不能为空");
        App.type(field.getEditTextView(), "小红小红小");
        clickForToast(name.findViewById(R.id.layout_header_right), "字符长度不能超过4位");
        field.getEditTextView().setText("小兰");
        name.findViewById(R.id.layout_header_right).performClick();
        TestServer.waitFor(name::isFinishing);
        returnResult(info, name);
        assertEquals("小兰", ((MyItemView) info.findViewById(R.id.item_baby_name)).getTextContent());

        // sex: 男
        info.findViewById(R.id.item_baby_sex).performClick();
        clickForToast(dialogView(R.id.tv_select_item1), "修改成功");

        // blood: O
        info.findViewById(R.id.item_blood).performClick();
        ((RadioGroup) dialogView(R.id.rg_blood)).check(R.id.rb_blood_o);
        clickForToast(dialogView(R.id.tv_dialog_wheel_confirm), "修改成功");
        assertEquals("O", ((MyItemView) info.findViewById(R.id.item_blood)).getTextContent());

        // birthday: the picker opens on the stored day; turn the year wheel one row on
        info.findViewById(R.id.item_baby_brithday).performClick();
        View confirm = dialogView(R.id.tv_dialog_wheel_confirm);
        View year = firstWheel(confirm.getRootView());
        float y = year.getHeight() / 2f + year.getHeight() / 7f;
        year.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        year.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, y, 0));
        clickForToast(confirm, "修改成功");
        assertEquals("2022.05.01", ((MyItemView) info.findViewById(R.id.item_baby_brithday)).getTextContent());

        // avatar: gallery → crop → upload
        File photo = new File(info.getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(info.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        info.findViewById(R.id.layout_header).performClick();
        dialogView(R.id.tv_select_item1).performClick();
        TestServer.waitFor(() -> shadowOf(info).peekNextStartedActivity() != null);
        Intent picker = shadowOf(info).getNextStartedActivityForResult().intent;
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        shadowOf(info).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", picked));
        Activity clip = App.next(info);
        assertEquals(ClipImageActivity.class, clip.getClass());
        clip.findViewById(R.id.layout_header_right).performClick();
        TestServer.waitFor(clip::isFinishing);
        ShadowToast.reset();
        returnResult(info, clip);
        TestServer.waitFor(() -> "修改成功".equals(toast()));

        StudentBean s = serverStudent();
        assertEquals("小兰", s.getName());
        assertEquals(2, s.getSex());
        assertEquals(3, s.getBlood());
        assertEquals("2022-05-01", s.getBirthday());
        assertTrue(s.getAvatar(), s.getAvatar().contains("/img/"));

        // back: My reloads and shows the edit
        info.onBackPressed();
        returnResult(main, info);
        TestServer.waitFor(() -> "小兰".equals(text(main, R.id.tv_baby_name)));
        assertEquals("男", text(main, R.id.tv_baby_sex));
        assertEquals("O", text(main, R.id.tv_blood));
    }

    /** Hands the finished screen's result to the screen that started it. */
    private static void returnResult(Activity caller, Activity finished) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        TestServer.waitFor(() -> true);
    }

    /** A view of the dialog shown last, once it is up. */
    private static View dialogView(int id) {
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    private static View firstWheel(View view) {
        if (view instanceof WheelView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = firstWheel(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of the toast shown last (the app's toasts have their own view). */
    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    /** Clicks and waits until the toast shows the text. */
    private static void clickForToast(View view, String text) {
        ShadowToast.reset();
        view.performClick();
        TestServer.waitFor(() -> text.equals(toast()));
    }
}
