package com.fensazo.android.child.ui.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.Toast;

import com.fensazo.android.child.App;
import com.fensazo.android.child.AppApplication;
import com.fensazo.android.child.R;
import com.fensazo.android.child.TestServer;
import com.fensazo.android.child.bean.StudentBean;
import com.fensazo.android.child.dialog.CustomDialogFragment;
import com.fensazo.android.child.ui.MainActivity;
import com.fensazo.android.child.util.JsonUtils;
import com.fensazo.android.child.view.AutoEditTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/** Jobs 6, 7 and 26: the baby profile, applying to a class, changing my relationship to the child. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingJobsTest {

    /** The dialogs drop a repeat of the same dialog within 500 ms; the clock restarts with each test. */
    @Before
    public void forgetTheLastDialog() throws Exception {
        java.lang.reflect.Field lastTag = CustomDialogFragment.class.getDeclaredField("lastTag");
        lastTag.setAccessible(true);
        lastTag.set(null, null);
    }

    @Test
    public void addABabyProfileThroughRoleTimeAndHowLook() {
        Activity addBaby = App.login("13910000006");
        assertEquals(AddBabyActivity.class, addBaby.getClass());
        App.type(addBaby.findViewById(R.id.et_baby_name), "小六");
        click(addBaby, R.id.rl_girl);
        assertFalse(addBaby.findViewById(R.id.btn_next).isEnabled());
        click(addBaby, R.id.rl_blood);
        dialogClick(R.id.rb_blood_b);
        dialogClick(R.id.tv_dialog_wheel_confirm);
        assertEquals("B型", text(addBaby, R.id.tv_blood));
        click(addBaby, R.id.rl_birthday);
        dialogClick(R.id.tv_dialog_wheel_confirm);
        Calendar fourYearsAgo = Calendar.getInstance();
        fourYearsAgo.add(Calendar.YEAR, -4);
        String birthday = new SimpleDateFormat("yyyy-MM-dd").format(fourYearsAgo.getTime());
        assertEquals(birthday, text(addBaby, R.id.tv_birthday));
        assertTrue(addBaby.findViewById(R.id.btn_next).isEnabled());
        click(addBaby, R.id.btn_next);

        Activity role = App.next(addBaby);
        assertEquals("您是宝宝的", text(role, R.id.tv_title));
        clickItem(role, 1);
        click(role, R.id.btn_next);
        Activity time = App.next(role);
        click(time, R.id.btn_next);
        assertEquals("请选择每天陪伴孩子的时长", toast());
        clickItem(time, 2);
        click(time, R.id.btn_next);
        Activity howLook = App.next(time);
        assertEquals("您通过哪种方式关注孩子", text(howLook, R.id.tv_title));
        clickItem(howLook, 1);
        click(howLook, R.id.btn_next);
        Activity apply = waitForNext(howLook);
        assertEquals("申请加入班级", text(apply, R.id.tv_title));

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
    public void applyToJoinAClassFromTheMyTab() {
        App.login("13910000007");
        addStudent("小七");
        Activity main = App.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        TestServer.waitFor(() -> "未加入班级".equals(text(main, R.id.tv_school_name)));
        click(main, R.id.rl_baby_school);
        Intent request = shadowOf(main).getNextStartedActivity();
        Activity apply = App.start(request);
        assertEquals("申请加入班级", text(apply, R.id.tv_title));
        App.type(((AutoEditTextView) apply.findViewById(R.id.aet_content)).getEditTextView(), "13800000001");
        click(apply, R.id.btn_commit);
        TestServer.waitFor(apply::isFinishing);
        assertEquals("已成功提交申请", toast());
        shadowOf(main).receiveResult(request, shadowOf(apply).getResultCode(), shadowOf(apply).getResultIntent());
        TestServer.waitFor(() -> "老师正在审核中…".equals(text(main, R.id.tv_school_name)));
        assertEquals(1, AppApplication.getDataManager().getStudent().blockingFirst().getData().get(0).getState());
    }

    @Test
    public void changeMyRelationshipToTheChild() {
        App.login("13910000026");
        addStudent("小廿");
        Activity main = App.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        TestServer.waitFor(() -> text(main, R.id.tv_name).startsWith("小廿"));
        click(main, R.id.tv_name);
        Intent request = shadowOf(main).getNextStartedActivity();
        Activity role = App.start(request);
        assertEquals(SelectRoleActivity.class, role.getClass());
        clickItem(role, 1);
        click(role, R.id.btn_next);
        TestServer.waitFor(role::isFinishing);
        shadowOf(main).receiveResult(request, shadowOf(role).getResultCode(), shadowOf(role).getResultIntent());
        TestServer.waitFor(() -> text(main, R.id.tv_name).contains("妈妈"));
        assertEquals(2, AppApplication.getDataManager().getStudent().blockingFirst().getData().get(0).getRoleType());
    }

    /** A student with no class, made through the app's own API client (father, roleType 1). */
    private static int addStudent(String name) {
        return AppApplication.getDataManager().addStudent(JsonUtils.createJsonBody("{\"name\":\"" + name
                + "\",\"sex\":2,\"birthday\":\"2021-05-01\",\"blood\":0,\"roleType\":1,"
                + "\"companionType\":1,\"howLookType\":0}")).blockingFirst().getData().getId();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        TestServer.waitFor(() -> true);
    }

    private static void clickItem(Activity activity, int position) {
        TestServer.waitFor(() -> true);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.getChildAt(position).performClick();
        TestServer.waitFor(() -> true);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The app's toasts carry their text in their own view. */
    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    private static Activity waitForNext(Activity from) {
        TestServer.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return App.next(from);
    }

    /** Taps the view in the last shown dialog that has it. */
    private static void dialogClick(int id) {
        TestServer.waitFor(() -> true);
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).findViewById(id) != null) {
                dialogs.get(i).findViewById(id).performClick();
                TestServer.waitFor(() -> true);
                return;
            }
        }
        throw new AssertionError("no dialog shows view " + id);
    }
}
