/*
 * Robolectric tests for the two six-question character tests reached from the My tab: the parents'
 * maturity test and the child's growth test. Answers are given by tapping options inside the
 * subject screen's fragments, and results are checked on the screens and in the student record on
 * TestServer. loadedTest waits for the test screen's title, answerAndNext answers one question and
 * moves on, and rateChild runs a whole child test for one parent. The next button rejects taps
 * less than a second apart by the wall clock, so every answer sleeps just over a second.
 */
package com.fensazo.android.child.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fensazo.android.child.App;
import com.fensazo.android.child.R;
import com.fensazo.android.child.TestServer;
import com.fensazo.android.child.ui.MainActivity;
import com.fensazo.commonlib.utils.DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The character tests opened from the My tab: the parents' maturity test and the child's growth test. */
@RunWith(RobolectricTestRunner.class)
public class CharacterJobsTest {

    @Before
    public void freshProcess() {
        App.freshProcess();
    }

    /**
     * After two answers, leaving through the confirm dialog and reopening the test must resume on
     * question 3. Finishing the test then sets only the father's flag on the server.
     */
    @Test
    public void parentCharacterTestResumesAndSubmits() throws InterruptedException {
        MainActivity main = App.myTab("13940000030", "小红");
        main.findViewById(R.id.ll_parent_character).performClick();
        Activity parents = App.next(main);
        assertEquals("测评爸爸", title(parents, R.id.item_father));

        parents.findViewById(R.id.item_father).performClick();
        Activity test = loadedTest(parents);
        assertEquals("家长性格成熟度测评", App.text(test, R.id.tv_title));
        test.findViewById(R.id.btn_go).performClick();
        Activity subject = App.next(test);

        // nothing picked: no way on; two answered, then leave and come back on the third
        App.clickForToast(subject.findViewById(R.id.ll_next_page), "请选择答案");
        answerAndNext(subject, 0, 0);
        answerAndNext(subject, 1, 0);
        subject.onBackPressed();
        assertEquals("确定需要退出测评吗？下次回来可继续测评", ((TextView) App.dialogView(R.id.tv_content)).getText().toString());
        App.dialogView(R.id.btn_confirm).performClick();
        assertTrue(subject.isFinishing());
        test.findViewById(R.id.btn_go).performClick();
        subject = App.next(test);
        // The two saved answers mean the reopened test starts on the third of six.
        assertEquals("3 / 6", App.text(subject, R.id.tv_progress));

        // This answers questions 3 to 6; the sixth answer submits the test.
        for (int i = 2; i < 6; i++) {
            answerAndNext(subject, i, 0);
        }
        assertEquals("提交成功", App.toast());
        Activity report = App.next(subject);
        assertEquals(CharacterReportActivity.class, report.getClass());
        TestServer.waitFor(() -> App.text(report, R.id.tv_desc).length() > 0);
        assertTrue(App.serverStudent().getFatherIsTest());
        assertFalse(App.serverStudent().getMotherIsTest());

        // back from the report closes the test screens; the parents' screen offers the report
        report.onBackPressed();
        // Going back from the report finishes both the test screen and the subject screen.
        assertTrue(test.isFinishing() && subject.isFinishing());
        // The test's result is handed to the parents' screen, which then offers the father's
        // report.
        shadowOf(parents).receiveResult(test.getIntent(), shadowOf(test).getResultCode(), shadowOf(test).getResultIntent());
        assertEquals("查看爸爸测评报告", title(parents, R.id.item_father));
        assertEquals("测评妈妈", title(parents, R.id.item_mother));
        parents.findViewById(R.id.item_father).performClick();
        Activity again = App.next(parents);
        assertEquals(CharacterReportActivity.class, again.getClass());
        // The report opened from the parents' screen must show the same description as the one
        // shown right after submitting.
        TestServer.waitFor(() -> App.text(again, R.id.tv_desc).equals(App.text(report, R.id.tv_desc)));
    }

    /**
     * Once the father has rated, he is disabled in the rater dialog; after the mother rates too,
     * the test is closed for the month. The history then lists two entries, and each entry opens a
     * report.
     */
    @Test
    public void childCharacterTestByBothParentsThenHistory() throws InterruptedException {
        MainActivity main = App.myTab("13940000031", "小红");
        rateChild(main, 0);

        // the father has rated: he can't be picked again
        main.findViewById(R.id.ll_child_character).performClick();
        Activity test = loadedTest(main);
        test.findViewById(R.id.btn_go).performClick();
        assertFalse(App.dialogViewWithText("爸爸（已测评）").isEnabled());
        App.dialogViewWithText("取消").performClick();
        test.onBackPressed();

        rateChild(main, 1);
        assertTrue(App.serverStudent().getChildIsTest());

        main.findViewById(R.id.ll_child_character).performClick();
        test = loadedTest(main);
        // Both parents have rated, so the start button reads 本月已测评 and is disabled.
        assertEquals("本月已测评", App.text(test, R.id.btn_go));
        assertFalse(test.findViewById(R.id.btn_go).isEnabled());

        test.findViewById(R.id.layout_header_right).performClick();
        Activity history = App.next(test);
        RecyclerView list = history.findViewById(R.id.recycler_view);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 2);
        // The list is measured and laid out at 1080×1920 so that it creates child views; without
        // this, getChildAt(0) would have no row to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // the server gives the time in seconds; the row shows the day of the test
        assertEquals(DateUtils.formatDate(System.currentTimeMillis()), text(list.getChildAt(0), R.id.tv_time));
        list.getChildAt(0).performClick();
        Activity report = App.next(history);
        assertEquals(CharacterReportActivity.class, report.getClass());
        assertEquals(2, report.getIntent().getIntExtra("key_type", 0));
        TestServer.waitFor(() -> App.text(report, R.id.tv_desc).length() > 0);
        report.onBackPressed();
        history.finish();
        test.onBackPressed();
    }

    /** From the My tab: the child's test, the rater picked in the dialog (0 father, 1 mother), all answered, report closed. */
    private static void rateChild(MainActivity main, int rater) throws InterruptedException {
        main.findViewById(R.id.ll_child_character).performClick();
        Activity test = loadedTest(main);
        assertEquals("孩子性格成长度测评", App.text(test, R.id.tv_title));
        test.findViewById(R.id.btn_go).performClick();
        App.dialogViewWithText(rater == 0 ? "爸爸" : "妈妈").performClick();
        Activity subject = App.next(test);
        for (int i = 0; i < 6; i++) {
            // Every question is answered with the second option.
            answerAndNext(subject, i, 1);
        }
        assertEquals("提交成功", App.toast());
        Activity report = App.next(subject);
        TestServer.waitFor(() -> App.text(report, R.id.tv_desc).length() > 0);
        report.onBackPressed();
        // Going back from the report also finishes the test screen that started it.
        assertTrue(test.isFinishing());
    }

    /** The test screen the activity started, once its test has loaded. */
    private static Activity loadedTest(Activity from) {
        // Waiting for a non-empty title shows that the test's data has arrived from the server.
        Activity test = App.next(from);
        assertEquals(CharacterTestActivity.class, test.getClass());
        TestServer.waitFor(() -> App.text(test, R.id.tv_title).length() > 0);
        return test;
    }

    /** Taps the option on the question's page (as a finger would: pressed), then next or submit. */
    private static void answerAndNext(Activity subject, int question, int option) throws InterruptedException {
        int[] options = {R.id.rb_subject_one, R.id.rb_subject_two, R.id.rb_subject_three, R.id.rb_subject_four};
        View page = null;
        // Several pages can hold views at once, so the page is chosen by its tv_position text,
        // question + 1. If more than one matches, the last one wins; if none matches, page stays
        // null and the next line throws.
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
        // The toast is cleared so that, on the last question, the wait below sees the submit toast
        // and not an earlier one.
        ShadowToast.reset();
        subject.findViewById(R.id.ll_next_page).performClick();
        // After the sixth question (index 5), the wait is for the submit toast. Otherwise it waits
        // for the progress to read question + 2; for example, answering index 0 waits for "2 / 6".
        TestServer.waitFor(() -> question == 5 ? App.toast() != null : App.text(subject, R.id.tv_progress).equals((question + 2) + " / 6"));
    }

    private static String title(Activity activity, int item) {
        return text(activity.findViewById(item), R.id.textView_my_item_title);
    }

    /**
     * Fails with a ClassCastException unless the view is a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
