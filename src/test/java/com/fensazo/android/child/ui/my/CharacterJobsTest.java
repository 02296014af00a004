package com.fensazo.android.child.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fensazo.android.child.App;
import com.fensazo.android.child.AppApplication;
import com.fensazo.android.child.R;
import com.fensazo.android.child.TestServer;
import com.fensazo.android.child.bean.StudentBean;
import com.fensazo.android.child.dialog.CustomDialogFragment;
import com.fensazo.android.child.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The character tests opened from the My tab: the parents' maturity test and the child's growth test. */
@RunWith(RobolectricTestRunner.class)
public class CharacterJobsTest {

    /**
     * The dialogs' 500 ms guard against a repeated show keeps its tag and uptime in statics, which
     * outlive a test while the simulated clock starts again: forget the last show.
     */
    @Before
    public void forgetTheLastDialog() throws Exception {
        Field lastTag = CustomDialogFragment.class.getDeclaredField("lastTag");
        lastTag.setAccessible(true);
        lastTag.set(null, null);
    }

    @Test
    public void parentCharacterTestResumesAndSubmits() throws InterruptedException {
        MainActivity main = myTab("13940000030");
        main.findViewById(R.id.ll_parent_character).performClick();
        Activity parents = App.next(main);
        assertEquals("测评爸爸", title(parents, R.id.item_father));

        parents.findViewById(R.id.item_father).performClick();
        Activity test = loadedTest(parents);
        assertEquals("家长性格成熟度测评", text(test, R.id.tv_title));
        test.findViewById(R.id.btn_go).performClick();
        Activity subject = App.next(test);

        // nothing picked: no way on; two answered, then leave and come back on the third
        clickForToast(subject.findViewById(R.id.ll_next_page), "请选择答案");
        answerAndNext(subject, 0, 0);
        answerAndNext(subject, 1, 0);
        subject.onBackPressed();
        assertEquals("确定需要退出测评吗？下次回来可继续测评", ((TextView) dialogView(R.id.tv_content)).getText().toString());
        dialogView(R.id.btn_confirm).performClick();
        assertTrue(subject.isFinishing());
        test.findViewById(R.id.btn_go).performClick();
        subject = App.next(test);
        assertEquals("3 / 6", text(subject, R.id.tv_progress));

        for (int i = 2; i < 6; i++) {
            answerAndNext(subject, i, 0);
        }
        assertEquals("提交成功", toast());
        Activity report = App.next(subject);
        assertEquals(CharacterReportActivity.class, report.getClass());
        TestServer.waitFor(() -> text(report, R.id.tv_desc).length() > 0);
        assertTrue(serverStudent().getFatherIsTest());
        assertFalse(serverStudent().getMotherIsTest());

        // back from the report closes the test screens; the parents' screen offers the report
        report.onBackPressed();
        assertTrue(test.isFinishing() && subject.isFinishing());
        shadowOf(parents).receiveResult(test.getIntent(), shadowOf(test).getResultCode(), shadowOf(test).getResultIntent());
        assertEquals("查看爸爸测评报告", title(parents, R.id.item_father));
        assertEquals("测评妈妈", title(parents, R.id.item_mother));
        parents.findViewById(R.id.item_father).performClick();
        Activity again = App.next(parents);
        assertEquals(CharacterReportActivity.class, again.getClass());
        TestServer.waitFor(() -> text(again, R.id.tv_desc).equals(text(report, R.id.tv_desc)));
    }

    @Test
    public void childCharacterTestByBothParentsThenHistory() throws InterruptedException {
        MainActivity main = myTab("13940000031");
        rateChild(main, 0);

        // the father has rated: he can't be picked again
        main.findViewById(R.id.ll_child_character).performClick();
        Activity test = loadedTest(main);
        test.findViewById(R.id.btn_go).performClick();
        assertFalse(dialogViewWithText("爸爸（已测评）").isEnabled());
        dialogViewWithText("取消").performClick();
        test.onBackPressed();

        rateChild(main, 1);
        assertTrue(serverStudent().getChildIsTest());

        main.findViewById(R.id.ll_child_character).performClick();
        test = loadedTest(main);
        assertEquals("本月已测评", text(test, R.id.btn_go));
        assertFalse(test.findViewById(R.id.btn_go).isEnabled());

        test.findViewById(R.id.layout_header_right).performClick();
        Activity history = App.next(test);
        RecyclerView list = history.findViewById(R.id.recycler_view);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 2);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        Activity report = App.next(history);
        assertEquals(CharacterReportActivity.class, report.getClass());
        assertEquals(2, report.getIntent().getIntExtra("key_type", 0));
        TestServer.waitFor(() -> text(report, R.id.tv_desc).length() > 0);
        report.onBackPressed();
        history.finish();
        test.onBackPressed();
    }

    /** From the My tab: the child's test, the rater picked in the dialog (0 father, 1 mother), all answered, report closed. */
    private static void rateChild(MainActivity main, int rater) throws InterruptedException {
        main.findViewById(R.id.ll_child_character).performClick();
        Activity test = loadedTest(main);
        assertEquals("孩子性格成长度测评", text(test, R.id.tv_title));
        test.findViewById(R.id.btn_go).performClick();
        dialogViewWithText(rater == 0 ? "爸爸" : "妈妈").performClick();
        Activity subject = App.next(test);
        for (int i = 0; i < 6; i++) {
            answerAndNext(subject, i, 1);
        }
        assertEquals("提交成功", toast());
        Activity report = App.next(subject);
        TestServer.waitFor(() -> text(report, R.id.tv_desc).length() > 0);
        report.onBackPressed();
        assertTrue(test.isFinishing());
    }

    /** Logs in, adds a student in the seed's class, starts the app again and opens the My tab. */
    private static MainActivity myTab(String phone) {
        App.login(phone);
        App.addStudentInClass("小红");
        MainActivity main = (MainActivity) App.next(App.launch());
        main.findViewById(R.id.rl_all).performClick();
        TestServer.waitFor(() -> {
            MyFragment my = (MyFragment) main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_MY);
            return my != null && my.student != null;
        });
        return main;
    }

    /** The test screen the activity started, once its test has loaded. */
    private static Activity loadedTest(Activity from) {
        Activity test = App.next(from);
        assertEquals(CharacterTestActivity.class, test.getClass());
        TestServer.waitFor(() -> text(test, R.id.tv_title).length() > 0);
        return test;
    }

    /** Taps the option on the question's page (as a finger would: pressed), then next or submit. */
    private static void answerAndNext(Activity subject, int question, int option) throws InterruptedException {
        int[] options = {R.id.rb_subject_one, R.id.rb_subject_two, R.id.rb_subject_three, R.id.rb_subject_four};
        View page = null;
        for (Fragment f : ((CharacterSubjectActivity) subject).getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && text(f.getView(), R.id.tv_position).equals(String.valueOf(question + 1))) {
                page = f.getView();
            }
        }
        View button = page.findViewById(options[option]);
        button.setPressed(true);
        button.performClick();
        button.setPressed(false);
        // the next button ignores a tap within a second (of the wall clock) of the last one
        Thread.sleep(1001);
        ShadowToast.reset();
        subject.findViewById(R.id.ll_next_page).performClick();
        TestServer.waitFor(() -> question == 5 ? toast() != null : text(subject, R.id.tv_progress).equals((question + 2) + " / 6"));
    }

    private static String title(Activity activity, int item) {
        return text(activity.findViewById(item), R.id.textView_my_item_title);
    }

    private static StudentBean serverStudent() {
        return AppApplication.getDataManager().getStudent().blockingFirst().getData().get(0);
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A view of the showing dialog that holds it, once it is up. */
    private static View dialogView(int id) {
        View[] found = new View[1];
        TestServer.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(id) != null) {
                    found[0] = d.findViewById(id);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** A view of a showing dialog that shows exactly the text, once it is up. */
    private static View dialogViewWithText(String text) {
        View[] found = new View[1];
        TestServer.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                for (View v : d.isShowing() ? views(d.getWindow().getDecorView()) : new ArrayList<View>()) {
                    if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                        found[0] = v;
                    }
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static List<View> views(View view) {
        List<View> all = new ArrayList<>();
        all.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.addAll(views(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all;
    }

    /** The text of the toast shown last (the app's toasts have their own view). */
    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    private static void clickForToast(View view, String text) {
        ShadowToast.reset();
        view.performClick();
        TestServer.waitFor(() -> text.equals(toast()));
    }
}
