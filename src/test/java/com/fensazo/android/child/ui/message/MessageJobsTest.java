/*
 * Robolectric tests that drive the message list, JPush custom-message broadcasts and the return to
 * the foreground against the local TestServer, checking both what the screens show and what the
 * server then holds. Each test starts from App.freshProcess, signs in its own phone number and
 * gives it a student before MainActivity runs. The helpers stand in for the outside world one step
 * at a time: push sends the broadcast JPush would, runStartedServices executes the intent services
 * the app queued, and receiveResult hands a finished screen's result back. Read state is checked
 * on the server through serverMessage, not on screen only.
 */
package com.fensazo.android.child.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fensazo.android.child.App;
import com.fensazo.android.child.AppApplication;
import com.fensazo.android.child.R;
import com.fensazo.android.child.TestServer;
import com.fensazo.android.child.api.ChildApi;
import com.fensazo.android.child.bean.message.MessageBean;
import com.fensazo.android.child.prefs.AppPrefs;
import com.fensazo.android.child.prefs.UserPrefs;
import com.fensazo.android.child.service.CheckCharacterService;
import com.fensazo.android.child.service.QueryMessageService;
import com.fensazo.android.child.ui.MainActivity;
import com.fensazo.android.child.ui.app.NotifySkipActivity;
import com.fensazo.android.child.ui.app.account.AccountRepository;
import com.fensazo.android.child.ui.app.account.StudentRepository;
import com.fensazo.android.child.ui.home.DailyActivity;
import com.fensazo.android.child.ui.notice.NoticeActivity;
import com.fensazo.android.child.util.JsonUtils;
import com.fensazo.android.child.util.Navigator;

import cn.jpush.android.api.JPushInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/** Jobs 38-40: the message centre, pushes, and what the app does on coming to the foreground. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessageJobsTest {

    /**
     * The list is expected to hold exactly three messages for this account. Tapping a row must
     * hide its red dot and mark it read on the server, and opening one message must leave the
     * others unread. A notice longer than the screen must not scroll until it is expanded.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void messageCentreMarksReadAndOpensTheClassNotice() {
        Activity main = mainInClass("13950000038");
        App.click(main, R.id.rl_all);
        // clicked returns the same activity after the tap, so App.next can take the screen that
        // the icon started.
        Activity list = App.next(clicked(main, R.id.iv_message));
        assertEquals(MessageListActivity.class, list.getClass());
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // row only looks at laid-out children, so the adapter must have all three items before any
        // row is searched for.
        TestServer.waitFor(() -> rows.getAdapter().getItemCount() == 3);

        // The daily report row starts unread, so its reminder dot is visible before the tap.
        View daily = row(rows, "每日报告");
        assertEquals(View.VISIBLE, daily.findViewById(R.id.tv_message_remind).getVisibility());
        daily.performClick();
        // This polls the server rather than the screen, so it proves the tap sent a mark-read
        // request.
        TestServer.waitFor(() -> serverMessage("每日报告").isReadState());
        // The row is looked up again because the list may rebind or replace the view after the
        // read state changes.
        assertEquals(View.GONE, row(rows, "每日报告").findViewById(R.id.tv_message_remind).getVisibility());

        row(rows, "启蒙通知").performClick();
        // Peeking leaves the intent queued for App.next and keeps the original request, which
        // receiveResult needs below to route the notice's result back to the list.
        Intent open = shadowOf(list).peekNextStartedActivity();
        Activity notice = App.next(list);
        assertEquals(NoticeActivity.class, notice.getClass());
        TestServer.waitFor(() -> "认识形状".contentEquals(((TextView) notice.findViewById(R.id.tv_notice_observed)).getText()));
        assertEquals("圆形、三角形、正方形", ((TextView) notice.findViewById(R.id.tv_notice_type)).getText().toString());
        assertEquals("家里有哪些东西是圆形的？", ((TextView) notice.findViewById(R.id.tv_problem)).getText().toString());
        assertEquals("10分钟", ((TextView) notice.findViewById(R.id.tv_notice_duration)).getText().toString());
        // Advancing the main looper by 50 ms lets posted layout work decide whether ll_more shows;
        // this short notice fits, so it stays hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(View.GONE, notice.findViewById(R.id.ll_more).getVisibility());
        App.shot(notice, "job38-notice");
        TestServer.waitFor(() -> serverMessage("启蒙通知").isReadState());
        // Only the two opened messages may change; the class application message must still be
        // unread.
        assertFalse(serverMessage("入班申请").isReadState());

        notice.onBackPressed();
        // Robolectric does not pass results between activities by itself, so the notice's result
        // code is handed to the list, which then refreshes the row's dot.
        shadowOf(list).receiveResult(open, shadowOf(notice).getResultCode(), null);
        // The condition is already true, so this call is used only for its wait before the next
        // check.
        TestServer.waitFor(() -> true);
        assertEquals(View.GONE, row(rows, "启蒙通知").findViewById(R.id.tv_message_remind).getVisibility());

        // A notice longer than the screen stays still under 展开全部 until that is tapped.
        Navigator.startNotice(list, 32, 0);
        Activity longNotice = App.next(list);
        TestServer.waitFor(() -> "认识颜色".contentEquals(((TextView) longNotice.findViewById(R.id.tv_notice_observed)).getText()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        View more = longNotice.findViewById(R.id.ll_more);
        assertEquals(View.VISIBLE, more.getVisibility());
        App.shot(longNotice, "job38-long-notice");
        View scroll = longNotice.findViewById(R.id.scrollView);
        // Before expansion the drag must leave the scroll position at 0.
        drag(scroll);
        assertEquals(0, scroll.getScrollY());
        App.click(longNotice, R.id.tv_more);
        assertEquals(View.GONE, more.getVisibility());
        drag(scroll);
        // After tv_more is tapped and ll_more is gone, the same drag now moves the content.
        assertTrue(scroll.getScrollY() > 0);
        App.shot(longNotice, "job38-long-notice-expanded");
    }

    /** A finger drawn up the view, from near its foot to near its top. */
    private static void drag(View view) {
        // The gesture runs along the vertical centre line. It starts at 80% of the height, makes
        // ten moves 16 ms apart, each 6% of the height higher, so the last move reaches 0.8 − 10 ×
        // 0.06 = 20%. It lifts there at 176 ms, one step after the last move at 160 ms.
        float x = view.getWidth() / 2f;
        float y = view.getHeight() * 0.8f;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, i * 16, MotionEvent.ACTION_MOVE, x, y - i * view.getHeight() * 0.06f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 176, MotionEvent.ACTION_UP, x, view.getHeight() * 0.2f, 0));
        // Idling the main looper lets any fling or scroll callbacks finish before scrollY is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * With MainActivity paused and stopped, a push must become exactly one system notification.
     * Its content intent goes through NotifySkipActivity to the notice, which is then marked read.
     */
    @Test
    public void aPushInTheBackgroundBecomesANotificationThatOpensTheNotice() {
        signIn("13950000039");
        App.addStudentInClass("小明");
        // Loading the student info first gives MainActivity a child when it is set up.
        new StudentRepository().getStudentInfo().blockingFirst();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        TestServer.waitFor(() -> true);
        // Pausing and stopping the only activity is what puts the app in the background before the
        // push arrives.
        main.pause().stop();

        push("启蒙通知", "本周启蒙主题：认识形状", "{\"type\":\"02\",\"subType\":\"0220\",\"messageId\":\"41\",\"targetId\":\"31\"}");
        List<Notification> shown = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("启蒙通知", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("本周启蒙主题：认识形状", shown.get(0).extras.getString(Notification.EXTRA_TEXT));

        // getSavedIntent takes the intent out of the notification's PendingIntent, and App.start
        // launches it the way tapping the notification would.
        Activity skip = App.start(shadowOf(shown.get(0).contentIntent).getSavedIntent());
        assertEquals(NotifySkipActivity.class, skip.getClass());
        // NotifySkipActivity only forwards: it is already finishing once it has started the
        // notice.
        assertTrue(skip.isFinishing());
        Activity notice = App.next(skip);
        assertEquals(NoticeActivity.class, notice.getClass());
        TestServer.waitFor(() -> "认识形状".contentEquals(((TextView) notice.findViewById(R.id.tv_notice_observed)).getText()));
        // A notice opened from a notification is marked read on the server in the same way as one
        // opened from the list.
        TestServer.waitFor(() -> serverMessage("启蒙通知").isReadState());
    }

    /**
     * With the app in the foreground, a daily-report push shows a pop-up, and its confirm button
     * leads through NotifySkipActivity to DailyActivity. The other two pushes only toast, and no
     * system notification is posted for any of them.
     */
    @Test
    public void aPushInTheForegroundPopsUpOrToasts() {
        Activity main = mainInClass("13950000139");
        // The start-up dialog and guide are dismissed first, so that the latest pop-up window is
        // the one the push shows.
        dismissStartUpPopups();

        push("每日报告", "孩子昨天的每日报告已生成", "{\"type\":\"03\",\"subType\":\"0312\",\"messageId\":\"42\",\"targetId\":\"0\"}");
        assertEquals("孩子昨天的每日报告已生成", popupText(R.id.tv_content));
        popupClick(R.id.btn_confirm);
        // The pop-up starts the activity from the application context, so the intent is read from
        // the application's shadow and not from main's.
        Activity skip = App.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(NotifySkipActivity.class, skip.getClass());
        assertEquals(DailyActivity.class, App.next(skip).getClass());

        push("天赋测评", "新的天赋测评已发布", "{\"type\":\"01\",\"subType\":\"0105\",\"messageId\":\"0\",\"targetId\":\"0\"}");
        assertEquals("新的天赋测评已发布", App.toast());
        // A push with no subType still toasts its message.
        push("通知", "明天放假一天", "{\"type\":\"02\",\"messageId\":\"0\",\"targetId\":\"0\"}");
        assertEquals("明天放假一天", App.toast());
        // Foreground pushes never reach the notification manager.
        assertTrue(shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
    }

    /**
     * Covers the path from a teacher accepting the class application to the day's pop-up, and
     * checks that the badge follows the server's unread count each time the app returns to the
     * foreground.
     */
    @Test
    public void comingToTheForegroundSyncsBadgesAndTheClassPushBringsThePopups() {
        signIn("13950000040");
        ChildApi api = AppApplication.getDataManager();
        // The id returned for the new student is used below in the push's targetId, in the dev
        // endpoint and in isDailyDone.
        int id = api.addStudent(JsonUtils.createJsonBody("{\"name\":\"小明\",\"sex\":1,\"birthday\":\"2021-05-01\","
                + "\"blood\":0,\"roleType\":1,\"companionType\":1,\"howLookType\":0}")).blockingFirst().getData().getId();
        api.updateStudentGradeInfo(id, JsonUtils.createJsonBody("{\"teachPhone\":\"13800000001\"}")).blockingFirst();
        new StudentRepository().getStudentInfo().blockingFirst();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Setting up MainActivity queues intent services, and Robolectric does not run them, so
        // they are run here by hand.
        runStartedServices();
        TestServer.waitFor(() -> true);
        dismissStartUpPopups();
        View badge = main.findViewById(R.id.v_message_my);
        // The badge starts hidden.
        assertEquals(View.GONE, badge.getVisibility());

        // the teacher accepts: the class push toasts, and the character check brings the day's pop-up
        String body = TestServer.dev("dev/approve?studentId=" + id).getAsJsonObject("data").get("name").getAsString() + "已加入小一班";
        push("入班申请", body, "{\"type\":\"02\",\"subType\":\"0201\",\"messageId\":\"0\",\"targetId\":\"" + id + "\"}");
        assertEquals(body, App.toast());
        // Handling the class push queues CheckCharacterService. Running it shows the day's
        // character pop-up and records the daily check for this student.
        runStartedServices();
        TestServer.waitFor(() -> popupText(R.id.tv_content) != null);
        assertEquals("有好的想象力的小朋友喜欢表现自己，爱接受挑战。", popupText(R.id.tv_content));
        assertTrue(AppPrefs.getInstance().isDailyDone(id));
        popupClick(R.id.btn_confirm);

        // home, then back: the badges follow the server
        controller.pause().stop();
        // Stopping and then restarting the activity stands in for going home and coming back. The
        // return queues QueryMessageService, which runStartedServices then executes.
        controller.restart().resume();
        runStartedServices();
        TestServer.waitFor(() -> true);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // After the sync, element 2 of the stored remind counts is 3, matching the visible badge.
        assertEquals(3, UserPrefs.getInstance().getRemindCount()[2]);
        // Marking everything read on the server and returning once more must hide the badge, so
        // the badge is shown to follow the server's unread count.
        api.markAllMessagesRead().blockingFirst();
        controller.pause().stop();
        controller.restart().resume();
        runStartedServices();
        TestServer.waitFor(() -> true);
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Before
    public void freshProcess() {
        // Every test starts from a fresh process state, so the accounts and prefs of one test do
        // not leak into the next.
        App.freshProcess();
    }

    /** Logs in with an SMS code through the app's own account repository, with no screen shown. */
    private static void signIn(String phone) {
        // The server must be running before the repository sends anything. The login uses the code
        // the server recorded for this phone.
        TestServer.start();
        AccountRepository account = new AccountRepository();
        account.sendCode(phone, "4").blockingFirst();
        account.loginWithVerifyCode(phone, TestServer.smsCode(phone)).blockingFirst();
    }

    /** Delivers a custom message as JPush does: a broadcast to the app's package with JPush's extras. */
    private static void push(String title, String message, String extras) {
        // The broadcast carries the app's package as both category and target package. The
        // permission argument means it reaches only receivers granted the package's JPUSH_MESSAGE
        // permission.
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .addCategory(app.getPackageName()).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_TITLE, title)
                .putExtra(JPushInterface.EXTRA_MESSAGE, message)
                .putExtra(JPushInterface.EXTRA_EXTRA, extras), app.getPackageName() + ".permission.JPUSH_MESSAGE");
        // The wait lets the receiver's toast, pop-up or notification appear before the caller
        // checks for it.
        TestServer.waitFor(() -> true);
    }

    /** Runs the intent services the app started, as Android would. */
    private static void runStartedServices() {
        // getNextStartedService removes each intent from the queue, so the loop also picks up
        // services that are started while another one runs. Intents for any other service are
        // dropped without being run.
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            if (name.equals(QueryMessageService.class.getName())) {
                Robolectric.buildIntentService(QueryMessageService.class, intent).create().handleIntent();
            } else if (name.equals(CheckCharacterService.class.getName())) {
                Robolectric.buildIntentService(CheckCharacterService.class, intent).create().handleIntent();
            }
        }
        TestServer.waitFor(() -> true);
    }

    /** What the main screen shows first, one at a time: the optional update (not now) and the guide (got it). */
    private static void dismissStartUpPopups() {
        // Dismissing one start-up pop-up can bring up the next, so the loop checks again after
        // each one. The update dialog is handled before the guide, and the loop stops when neither
        // is showing.
        while (true) {
            Dialog update = ShadowDialog.getLatestDialog();
            PopupWindow guide = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (update != null && update.isShowing()) {
                update.findViewById(R.id.btn_cancel).performClick();
            } else if (guide != null && guide.isShowing() && guide.getContentView().findViewById(R.id.tv_know) != null) {
                guide.getContentView().findViewById(R.id.tv_know).performClick();
            } else {
                return;
            }
            TestServer.waitFor(() -> true);
        }
    }

    /**
     * Returns null when no pop-up window is showing, so it can serve directly as a waitFor
     * condition.
     */
    private static String popupText(int id) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup == null || !popup.isShowing() ? null
                : ((TextView) popup.getContentView().findViewById(id)).getText().toString();
    }

    private static void popupClick(int id) {
        // Assumes a pop-up window exists; with none, this throws a NullPointerException.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
        TestServer.waitFor(() -> true);
    }

    /** The laid-out row whose title is the text. */
    private static View row(RecyclerView rows, String title) {
        // Only the current child views are searched. A row scrolled out of view, or not yet laid
        // out, fails with an AssertionError.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (title.contentEquals(((TextView) row.findViewById(R.id.tv_message_title)).getText())) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** The message as the server holds it for the logged-in user. */
    private static MessageBean serverMessage(String title) {
        // Only the first page of up to 10 messages is read. If no message has the title, get()
        // throws NoSuchElementException.
        List<MessageBean> messages = AppApplication.getDataManager().getMessageList(1, 10).blockingFirst().getData().getContList();
        return messages.stream().filter(m -> title.equals(m.getTitle())).findFirst().get();
    }

    private static Activity mainInClass(String phone) {
        App.login(phone);
        App.addStudentInClass("小明");
        // App.launch returns the launch screen, and the activity it starts must be MainActivity.
        Activity main = App.next(App.launch());
        assertEquals(MainActivity.class, main.getClass());
        return main;
    }

    private static Activity clicked(Activity activity, int id) {
        App.click(activity, id);
        return activity;
    }
}
