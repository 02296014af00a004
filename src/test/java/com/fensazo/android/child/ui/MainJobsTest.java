/*
 * Checks the main screen's behaviour at start-up: the first tab it selects depends on whether the
 * student has joined a class. With a student in class, the course tab shows first, then the daily
 * pop-up, then the update dialog. After that, each bottom-bar tap swaps the shown fragment. With a
 * student out of class, the My tab shows first, and the course tab only offers to join a class.
 * Each test logs in with its own phone number because the stub server is started once per JVM and
 * keeps its accounts between tests. Fragments are found by tag and dialogs through Robolectric's
 * shadows.
 */
package com.fensazo.android.child.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.fensazo.android.child.App;
import com.fensazo.android.child.AppApplication;
import com.fensazo.android.child.R;
import com.fensazo.android.child.TestServer;
import com.fensazo.android.child.prefs.AppPrefs;
import com.fensazo.android.child.prefs.UserPrefs;
import com.fensazo.android.child.ui.app.LoginInfoActivity;
import com.fensazo.android.child.ui.app.account.StudentRepository;
import com.fensazo.android.child.ui.home.TalentManagerFragment;
import com.fensazo.android.child.ui.my.MyFragment;
import com.fensazo.android.child.ui.parent.ParentFragment;
import com.fensazo.android.child.ui.talent.EvaluationFragment;
import com.fensazo.android.child.util.ActivityTracker;
import com.fensazo.android.child.util.JsonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 9: the main screen's tabs and its start-up checks. */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {

    /**
     * Runs before each test so that start-up pop-ups are not suppressed by an earlier test's
     * logout and none are left queued.
     */
    @Before
    public void freshProcess() {
        // a new process: no logout has blocked the pop-ups, and the pop-up queue is empty
        AppApplication.isTest = false;
        ActivityTracker.getInstance().clear();
    }

    @Test
    public void inClassMainOpensCourseOffersTheUpdateAndSwitchesTabs() {
        App.login("13920000001");
        App.addStudentInClass("小一");
        // Fetches the student record before the app starts; the out-of-class test reads the stored
        // add state right after this same call, so the record is in place when the main screen
        // opens.
        new StudentRepository().getStudentInfo().blockingFirst();
        Activity main = App.launch();
        // The launcher forwards to the next screen, and with a stored login and a student that
        // screen is MainActivity.
        Activity shown = App.next(main);
        assertEquals(MainActivity.class, shown.getClass());
        MainActivity mainActivity = (MainActivity) shown;

        // class joined: the course tab (the class feed) comes first
        assertTrue(bar(mainActivity, R.id.tv_course).isSelected());
        // The course tab's fragment is registered under the tag tag_steward.
        assertTrue(visible(mainActivity, "tag_steward") instanceof TalentManagerFragment);

        // once a day in class: the server's pop-up message comes first
        TestServer.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View daily = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("有好的想象力的小朋友喜欢表现自己，爱接受挑战。", ((TextView) daily.findViewById(R.id.tv_content)).getText().toString());
        // The daily flag is kept per student id, so it is set for this test's student once the
        // pop-up has shown.
        assertTrue(AppPrefs.getInstance().isDailyDone(UserPrefs.getInstance().getStudentId()));
        // The update dialog is only waited for after this pop-up has been confirmed.
        daily.findViewById(R.id.btn_confirm).performClick();

        // then the update: the seed offers version 6 to this version 5; the red dot shows
        TestServer.waitFor(() -> mainActivity.updateDialogShown && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("1. 修复已知问题\n2. 优化使用体验", ((TextView) update.findViewById(R.id.tv_content)).getText().toString());
        assertTrue(AppPrefs.getInstance().isRemindVersion());
        assertEquals(View.VISIBLE, bar(mainActivity, R.id.v_message).getVisibility());
        // Queries the server directly with the current version 5 and expects an upgrade flag of 1,
        // which matches what the dialog offered.
        assertEquals(1, AppApplication.getDataManager().getAppVersionUpdate(0, 5, 1).blockingFirst().getData().getUpgradeFlag());
        update.findViewById(R.id.btn_cancel).performClick();
        // Lets the dismissal run on the main looper before the tabs are tapped.
        TestServer.waitFor(() -> true);

        bar(mainActivity, R.id.tv_talent).performClick();
        TestServer.waitFor(() -> true);
        assertTrue(visible(mainActivity, "tag_cognition") instanceof EvaluationFragment);
        assertTrue(bar(mainActivity, R.id.tv_talent).isSelected());
        assertFalse(bar(mainActivity, R.id.tv_course).isSelected());
        // Switching tabs hides the previous fragment instead of removing it, so the course
        // fragment is still found by its tag.
        assertTrue(mainActivity.getSupportFragmentManager().findFragmentByTag("tag_steward").isHidden());

        bar(mainActivity, R.id.tv_parent_school).performClick();
        TestServer.waitFor(() -> true);
        assertTrue(visible(mainActivity, "tag_parent") instanceof ParentFragment);

        // Tapping the rl_all area selects the tv_my label and shows MyFragment.
        bar(mainActivity, R.id.rl_all).performClick();
        TestServer.waitFor(() -> true);
        assertTrue(visible(mainActivity, "tag_my") instanceof MyFragment);
        assertTrue(bar(mainActivity, R.id.tv_my).isSelected());
    }

    /**
     * Add state 0 means no class has been joined, so the main screen opens on My, and the course
     * tab answers with a join dialog instead of a fragment.
     */
    @Test
    public void outOfClassMainOpensMyAndTheCourseTabAsksToJoin() {
        App.login("13920000002");
        // Adds the student directly and never applies to a class, which keeps the add state at 0.
        AppApplication.getDataManager().addStudent(JsonUtils.createJsonBody("{\"name\":\"小二\",\"sex\":1,"
                + "\"birthday\":\"2021-05-01\",\"blood\":0,\"roleType\":1,\"companionType\":1,\"howLookType\":0}")).blockingFirst();
        new StudentRepository().getStudentInfo().blockingFirst();
        assertEquals(0, UserPrefs.getInstance().getAddState());
        MainActivity main = (MainActivity) App.next(App.launch());

        // state 0: the "my" tab comes first
        assertTrue(bar(main, R.id.tv_my).isSelected());
        assertTrue(visible(main, "tag_my") instanceof MyFragment);

        // the course tab asks to join a class instead, and leads to the teacher's phone form
        bar(main, R.id.tv_course).performClick();
        // The wait matches the dialog's text because the latest dialog may be a different one,
        // such as a loading dialog, until the expected one is up.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null
                && "宝宝未加入班级".contentEquals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("申请加入", ((TextView) dialog.findViewById(R.id.btn_confirm)).getText().toString());
        // Refusing the course tab never adds its fragment, and the selection stays on My.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("tag_steward"));
        assertTrue(bar(main, R.id.tv_my).isSelected());
        dialog.findViewById(R.id.btn_confirm).performClick();
        // getNextStartedActivity consumes the intent, so the click must have started the
        // teacher-phone form before this line.
        Intent apply = shadowOf(main).getNextStartedActivity();
        assertNotNull(apply);
        assertEquals(LoginInfoActivity.class.getName(), apply.getComponent().getClassName());
        assertEquals(3, apply.getIntExtra("key_type", -1));

        // key_type 1 opens the talent tab
        Intent talent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("key_type", 1);
        // Starting MainActivity directly with key_type 1 bypasses the default tab choice and
        // selects the talent tab.
        MainActivity second = (MainActivity) App.start(talent);
        assertTrue(bar(second, R.id.tv_talent).isSelected());
        assertTrue(visible(second, "tag_cognition") instanceof EvaluationFragment);
    }

    /** A view of the bottom bar (the course tab's header reuses some of its ids). */
    private static View bar(MainActivity main, int id) {
        // findViewById returns the first match in the tree, so the search is scoped to the bottom
        // bar to avoid picking up the header's view with the same id.
        return main.findViewById(R.id.layout_bottom).findViewById(id);
    }

    /**
     * Asserts the fragment is both added and not hidden, so a fragment that is merely kept behind
     * another tab does not count; failure messages name the tag.
     */
    private static Fragment visible(MainActivity main, String tag) {
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, fragment);
        assertTrue(tag + " shown", fragment.isAdded() && !fragment.isHidden());
        return fragment;
    }
}
