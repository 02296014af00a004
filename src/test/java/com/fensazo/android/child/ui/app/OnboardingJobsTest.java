/*
 * Robolectric tests that drive the onboarding screens as a user would, then check both what the
 * screens show and what the server stored. Each test logs in with its own phone number, so no
 * test's server-side data meets another's. Tests move between activities with App.next. Where a
 * result must come back, a test starts the recorded intent itself and hands the result to the
 * caller with receiveResult. clickItem taps rows of a screen's recycler_view, and addStudent
 * creates a classless student through the app's own data manager before MainActivity is opened.
 */
package com.fensazo.android.child.ui.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.fensazo.android.child.App;
import com.fensazo.android.child.AppApplication;
import com.fensazo.android.child.R;
import com.fensazo.android.child.TestServer;
import com.fensazo.android.child.bean.StudentBean;
import com.fensazo.android.child.ui.MainActivity;
import com.fensazo.android.child.util.JsonUtils;
import com.fensazo.android.child.view.AutoEditTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** Jobs 6, 7 and 26: the baby profile, applying to a class, changing my relationship to the child. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnboardingJobsTest {

    @Before
    public void freshProcess() {
        App.freshProcess();
    }

    @Test
    public void addABabyProfileThroughRoleTimeAndHowLook() {
        // An account with no baby profile lands on AddBabyActivity right after login, as the
        // assertion checks.
        Activity addBaby = App.login("13910000006");
        assertEquals(AddBabyActivity.class, addBaby.getClass());
        App.type(addBaby.findViewById(R.id.et_baby_name), "小六");
        App.click(addBaby, R.id.rl_girl);
        // With only name and sex chosen, next stays disabled; it becomes enabled once the blood
        // type and birthday wheels are both confirmed, as checked further down.
        assertFalse(addBaby.findViewById(R.id.btn_next).isEnabled());
        App.click(addBaby, R.id.rl_blood);
        App.dialogClick(R.id.rb_blood_b);
        App.dialogClick(R.id.tv_dialog_wheel_confirm);
        assertEquals("B型", App.text(addBaby, R.id.tv_blood));
        App.click(addBaby, R.id.rl_birthday);
        // Confirming the birthday wheel without scrolling it picks the date four years back from
        // today, so the expected text is computed from the clock in yyyy-MM-dd rather than fixed.
        App.dialogClick(R.id.tv_dialog_wheel_confirm);
        Calendar fourYearsAgo = Calendar.getInstance();
        fourYearsAgo.add(Calendar.YEAR, -4);
        String birthday = new SimpleDateFormat("yyyy-MM-dd").format(fourYearsAgo.getTime());
        assertEquals(birthday, App.text(addBaby, R.id.tv_birthday));
        assertTrue(addBaby.findViewById(R.id.btn_next).isEnabled());
        App.click(addBaby, R.id.btn_next);

        Activity role = App.next(addBaby);
        assertEquals("您是宝宝的", App.text(role, R.id.tv_title));
        clickItem(role, 1);
        App.click(role, R.id.btn_next);
        Activity time = App.next(role);
        // The button is enabled before any choice is made; the check happens on click, which shows
        // the toast instead of moving on.
        assertTrue(time.findViewById(R.id.btn_next).isEnabled());
        App.click(time, R.id.btn_next);
        assertEquals("请选择每天陪伴孩子的时长", App.toast());
        App.shot(time, "job06-companion-time");
        // Positions are 0-based list rows. Position 2 here is stored as companionType 3, position
        // 1 on the role screen as roleType 2, and position 1 on the how-look screen as howLookType
        // 1, as the assertions below show.
        clickItem(time, 2);
        App.click(time, R.id.btn_next);
        Activity howLook = App.next(time);
        assertEquals("您通过哪种方式关注孩子", App.text(howLook, R.id.tv_title));
        clickItem(howLook, 1);
        App.click(howLook, R.id.btn_next);
        Activity apply = App.waitForNext(howLook);
        assertEquals("申请加入班级", App.text(apply, R.id.tv_title));

        // Reads the student back through the data manager so the checks cover what the server
        // stored, not what the screens showed: the girl is sex 1 and blood type "B型" is blood 1.
        StudentBean saved = AppApplication.getDataManager().getStudent().blockingFirst().getData().get(0);
        assertEquals("小六", saved.getName());
        assertEquals(1, saved.getSex());
        assertEquals(1, saved.getBlood());
        assertEquals(birthday, saved.getBirthday());
        assertEquals(2, saved.getRoleType());
        assertEquals(3, saved.getCompanionType());
        assertEquals(1, saved.getHowLookType());
    }

    @Test
    public void backFromTheBabyProfileOpensTheWelcomeScreen() {
        Activity addBaby = App.login("13910000016");
        // Leaving the profile asks for confirmation first; confirming opens LoginWelcomeActivity,
        // which must still be alive and showing the get-code button.
        addBaby.onBackPressed();
        assertEquals("确定现在不建立宝宝档案吗？回退将进入登录界面", App.dialogText(R.id.tv_content));
        App.dialogClick(R.id.btn_confirm);
        Activity welcome = App.next(addBaby);
        assertEquals(LoginWelcomeActivity.class, welcome.getClass());
        assertFalse(welcome.isFinishing());
        assertTrue(welcome.findViewById(R.id.btn_get_code).isShown());
        App.shot(welcome, "job06-back-to-welcome");
    }

    @Test
    public void applyToJoinAClassFromTheMyTab() {
        App.login("13910000007");
        // The returned id is needed later to tell the test server which student's application to
        // refuse.
        int student = addStudent("小七");
        Activity main = App.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        TestServer.waitFor(() -> "未加入班级".equals(App.text(main, R.id.tv_school_name)));
        App.shot(main, "job07-class-not-joined");
        App.click(main, R.id.rl_baby_school);
        // The test starts the recorded intent itself, so main would not get the apply screen's
        // result on its own; receiveResult hands it back further down.
        Intent request = shadowOf(main).getNextStartedActivity();
        Activity apply = App.start(request);
        assertEquals("申请加入班级", App.text(apply, R.id.tv_title));
        App.type(((AutoEditTextView) apply.findViewById(R.id.aet_content)).getEditTextView(), "13800000001");
        App.click(apply, R.id.btn_commit);
        TestServer.waitFor(apply::isFinishing);
        assertEquals("已成功提交申请", App.toast());
        shadowOf(main).receiveResult(request, shadowOf(apply).getResultCode(), shadowOf(apply).getResultIntent());
        TestServer.waitFor(() -> "老师正在审核中…".equals(App.text(main, R.id.tv_school_name)));
        // After submitting, the stored student's state is 1 while main shows the pending text.
        assertEquals(1, AppApplication.getDataManager().getStudent().blockingFirst().getData().get(0).getState());
        App.shot(main, "job07-class-pending");

        // the teacher refuses: the next start shows it, and the link to apply again
        TestServer.dev("dev/approve?refuse=1&studentId=" + student);
        // A new MainActivity is started, so the refused state is read as it is on a fresh start.
        Activity again = App.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        TestServer.waitFor(() -> "已被老师拒绝加入班级".equals(App.text(again, R.id.tv_school_name)));
        assertEquals("重新申请", App.text(again, R.id.tv_apply));
        App.shot(again, "job07-class-refused");
    }

    @Test
    public void changeMyRelationshipToTheChild() {
        App.login("13910000026");
        addStudent("小廿");
        Activity main = App.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // addStudent made the student with roleType 1; choosing position 1 on SelectRoleActivity
        // stores roleType 2, and the name line then holds "妈妈".
        TestServer.waitFor(() -> App.text(main, R.id.tv_name).startsWith("小廿"));
        App.click(main, R.id.tv_name);
        Intent request = shadowOf(main).getNextStartedActivity();
        Activity role = App.start(request);
        assertEquals(SelectRoleActivity.class, role.getClass());
        clickItem(role, 1);
        App.click(role, R.id.btn_next);
        TestServer.waitFor(role::isFinishing);
        shadowOf(main).receiveResult(request, shadowOf(role).getResultCode(), shadowOf(role).getResultIntent());
        TestServer.waitFor(() -> App.text(main, R.id.tv_name).contains("妈妈"));
        assertEquals(2, AppApplication.getDataManager().getStudent().blockingFirst().getData().get(0).getRoleType());
    }

    /** A student with no class, made through the app's own API client (father, roleType 1). */
    private static int addStudent(String name) {
        // Concatenates the name into a fixed JSON template, blocks for the first response and
        // returns the new student's id from it.
        return AppApplication.getDataManager().addStudent(JsonUtils.createJsonBody("{\"name\":\"" + name
                + "\",\"sex\":2,\"birthday\":\"2021-05-01\",\"blood\":0,\"roleType\":1,"
                + "\"companionType\":1,\"howLookType\":0}")).blockingFirst().getData().getId();
    }

    private static void clickItem(Activity activity, int position) {
        // An always-true condition only gives the app a moment: before, so the list has laid out
        // its rows for getChildAt, and after, so the click's work has run before the caller goes
        // on.
        TestServer.waitFor(() -> true);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // getChildAt indexes laid-out children, not adapter positions, so position must be a row
        // that is on screen.
        list.getChildAt(position).performClick();
        TestServer.waitFor(() -> true);
    }
}
