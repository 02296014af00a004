/*
 * Robolectric tests for the course tab's class feed and for the daily report, weekly report and
 * practice screens reached from it, each run against the test server's seeded class. feedOf logs
 * in a new phone number, adds a student to the seeded class and returns the feed fragment's view
 * once the seeded own post is shown. Tests then tap views and check each result twice: on screen
 * through find, row, commentRow and text, and on the server through post and feedPage, which read
 * the same data back with the app's data manager. Checks that depend on a server reply or a later
 * frame are wrapped in TestServer.waitFor conditions.
 */
package com.fensazo.android.child.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fensazo.android.child.App;
import com.fensazo.android.child.AppApplication;
import com.fensazo.android.child.R;
import com.fensazo.android.child.TestServer;
import com.fensazo.android.child.bean.home.GradeDynamicsBean;
import com.fensazo.android.child.bean.home.HomeDataBean;
import com.fensazo.android.child.prefs.UserPrefs;
import com.fensazo.android.child.ui.MainActivity;
import com.fensazo.android.child.ui.app.LoginWelcomeActivity;
import com.fensazo.android.child.ui.app.account.StudentRepository;
import com.fensazo.android.child.util.JsonUtils;
import com.fensazo.android.child.util.Navigator;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** Jobs 10-15: the class feed of the course tab, and the reports and practice lists behind it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h2400dp")
public class HomeJobsTest {
    /**
     * Seeded post texts used to look rows up; LELE_POST is server post 1 and VOICE_POST post 2, as
     * post(1) and post(2) use them below.
     */
    private static final String LELE_POST = "乐乐今天完成了《找不同》，专注力很棒！";
    private static final String OWN_POST = "欢迎新同学加入小一班！";
    private static final String VOICE_POST = "朵朵在家唱的儿歌";

    @Test
    public void courseTabShowsHeaderProgressAndTheClassFeed() {
        View feed = feedOf("13921000001", "小十");
        assertEquals("小十", text(feed, R.id.tv_name));
        assertEquals("上周荣获", text(feed, R.id.tv_last_honor));
        assertEquals("专注小达人 称号", text(feed, R.id.tv_honor_name));
        // today: task 1 of the seed's two is done
        assertEquals("1", text(feed, R.id.tv_current_num));
        // The seed has two tasks with one done, so the current count reads "1" and the total " / 2
        // 题", with a leading space.
        assertEquals(" / 2 题", text(feed, R.id.tv_total_num));
        assertEquals(View.GONE, feed.findViewById(R.id.tv_no_publish).getVisibility());

        // own post, the class's posts, not 朵朵's private one
        assertNotNull(row(feed, OWN_POST));
        assertNotNull(row(feed, LELE_POST));
        assertNotNull(row(feed, VOICE_POST));
        // find returns null for text shown nowhere in the feed, which is how another student's
        // private post is checked absent.
        assertEquals(null, find(feed, "朵朵这周进步很大（仅自己可见）"));
        assertEquals(View.VISIBLE, row(feed, OWN_POST).findViewById(R.id.tv_only_show).getVisibility());
        assertEquals(View.GONE, row(feed, LELE_POST).findViewById(R.id.tv_only_show).getVisibility());

        // pull to refresh: a comment the server got meanwhile shows up
        int student = UserPrefs.getInstance().getStudentId();
        AppApplication.getDataManager().commentGradeDynamic(1, JsonUtils.createJsonBody(
                "{\"studentId\":" + student + ",\"content\":\"刷新后可见\"}")).blockingFirst();
        ((SmartRefreshLayout) feed.findViewById(R.id.refreshLayout)).autoRefresh();
        TestServer.waitFor(() -> find(feed, "刷新后可见") != null);

        // a voice post: play starts the wave and the countdown, a second tap stops it
        assertEquals("朵朵唱儿歌", text(row(feed, VOICE_POST), R.id.tv_voice_content));
        assertEquals("00:03", text(row(feed, VOICE_POST), R.id.tv_voice_time));
        // Registers a 3000 ms duration for post 2's file link so the shadow media player can
        // prepare that source; 3000 ms shows as "00:03", and after one second idled on the main
        // looper the countdown reads "00:02".
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(post(2).getFileLink())),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        row(feed, VOICE_POST).findViewById(R.id.btn_play).performClick();
        TestServer.waitFor(() -> row(feed, VOICE_POST).findViewById(R.id.btn_play).isSelected()
                && row(feed, VOICE_POST).findViewById(R.id.voice_view).getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("00:02", text(row(feed, VOICE_POST), R.id.tv_voice_time));
        App.shot((Activity) feed.getContext(), "job10-voice-playing");
        // A second tap on the same button stops playback: the button is deselected and the voice
        // text is visible again.
        row(feed, VOICE_POST).findViewById(R.id.btn_play).performClick();
        TestServer.waitFor(() -> !row(feed, VOICE_POST).findViewById(R.id.btn_play).isSelected());
        assertEquals(View.VISIBLE, row(feed, VOICE_POST).findViewById(R.id.tv_voice_content).getVisibility());
    }

    @Test
    public void likeCommentReplyAndDeleteOwnComment() {
        // another family comments first, then this one logs in
        Activity otherLogin = App.login("13921000002");
        // The other family's student id, matched later against the reply's toStudent.
        int other = App.addStudentInClass("小二");
        AppApplication.getDataManager().commentGradeDynamic(1, JsonUtils.createJsonBody(
                "{\"studentId\":" + other + ",\"content\":\"真棒\"}")).blockingFirst();
        // The first family logs out and the welcome screen is asserted as the next start, so the
        // second login begins from a logged-out app.
        Navigator.logout(otherLogin);
        assertEquals(LoginWelcomeActivity.class.getName(), shadowOf(otherLogin).getNextStartedActivity().getComponent().getClassName());
        View feed = feedOf("13921000003", "小三");
        int me = UserPrefs.getInstance().getStudentId();

        // like
        row(feed, LELE_POST).findViewById(R.id.iv_section).performClick();
        popup().findViewById(R.id.tv_like).performClick();
        TestServer.waitFor(() -> "点赞成功".equals(toast()));
        // The server must now list a like on post 1 from this family's student.
        assertTrue(post(1).getLikes().stream().anyMatch(l -> l.getStudent().getId() == me));
        assertEquals(View.VISIBLE, row(feed, LELE_POST).findViewById(R.id.ll_like).getVisibility());

        // comment
        row(feed, LELE_POST).findViewById(R.id.iv_section).performClick();
        popup().findViewById(R.id.tv_comment).performClick();
        TestServer.waitFor(() -> true); // a moment between taps (ButterKnife takes one tap per frame)
        assertEquals(View.VISIBLE, feed.findViewById(R.id.ll_comment).getVisibility());
        // Send stays disabled until text is typed into the box.
        assertFalse(feed.findViewById(R.id.btn_send).isEnabled());
        App.type((EditText) feed.findViewById(R.id.et_comment_content), "加油");
        feed.findViewById(R.id.btn_send).performClick();
        TestServer.waitFor(() -> "评论成功".equals(toast()));
        assertNotNull(find(row(feed, LELE_POST), "加油"));
        assertTrue(post(1).getComments().stream().anyMatch(c -> "加油".equals(c.getContent()) && c.getFromStudent().getId() == me));

        // reply to the other family's comment
        View theirs = commentRow(feed, "真棒");
        // Tapping another family's comment turns the box into a reply to that student, shown by
        // the hint starting with "回复"; the stored reply's toStudent must then be that student.
        theirs.performClick();
        EditText box = feed.findViewById(R.id.et_comment_content);
        assertTrue(box.getHint().toString().startsWith("回复"));
        App.type(box, "谢谢");
        feed.findViewById(R.id.btn_send).performClick();
        TestServer.waitFor(() -> find(row(feed, LELE_POST), "谢谢") != null);
        HomeDataBean.Comment reply = post(1).getComments().stream().filter(c -> "谢谢".equals(c.getContent())).findFirst().get();
        assertEquals(other, reply.getToStudent().getId());

        // delete my own comment
        commentRow(feed, "加油").performClick();
        Dialog sheet = dialogWith(R.id.tv_select_item1);
        assertEquals("删除", ((TextView) sheet.findViewById(R.id.tv_select_item1)).getText().toString());
        sheet.findViewById(R.id.tv_select_item1).performClick();
        TestServer.waitFor(() -> "删除成功".equals(toast()));
        assertEquals(null, find(row(feed, LELE_POST), "加油"));
        assertFalse(post(1).getComments().stream().anyMatch(c -> "加油".equals(c.getContent())));
    }

    @Test
    public void ownPostCanBeMadePrivate() {
        View feed = feedOf("13921000004", "小四");
        // The own post's tv_only_show opens a sheet; choosing its second item changes the label
        // and stores permission 1 on the server.
        row(feed, OWN_POST).findViewById(R.id.tv_only_show).performClick();
        Dialog sheet = dialogWith(R.id.tv_select_item2);
        assertEquals("仅自己可见", ((TextView) sheet.findViewById(R.id.tv_select_item2)).getText().toString());
        sheet.findViewById(R.id.tv_select_item2).performClick();
        TestServer.waitFor(() -> "仅自己可见".equals(text(row(feed, OWN_POST), R.id.tv_only_show)));
        GradeDynamicsBean own = feedPage().stream().filter(d -> OWN_POST.equals(d.getContent())).findFirst().get();
        assertEquals(1, own.getPermission());
    }

    @Test
    public void dailyReportAndItsHistory() {
        View feed = feedOf("13921000005", "小五");
        MainActivity main = (MainActivity) feed.getContext();
        // the first load fails; with the server back, 重新加载 asks for the report again
        TestServer.dev("dev/offline?on=1");
        feed.findViewById(R.id.rl_day).performClick();
        Activity daily = App.next(main);
        assertEquals(DailyActivity.class, daily.getClass());
        View d = daily.getWindow().getDecorView();
        TestServer.waitFor(() -> find(d, "重新加载") != null);
        TestServer.dev("dev/offline?on=0");
        find(d, "重新加载").performClick();
        TestServer.waitFor(() -> "80%".equals(text(d, R.id.tv_progress)));
        App.shot(daily, "job13-daily-after-retry");
        assertEquals("2 个", text(d, R.id.tv_subject_num));
        assertEquals("1 个", text(d, R.id.tv_complete_num));
        assertEquals("5 分钟", text(d, R.id.tv_use_time));
        assertNotNull(find(d, "找不同"));

        d.findViewById(R.id.iv_rule).performClick();
        Activity history = App.next(daily);
        assertEquals(HistoryDailyActivity.class, history.getClass());
        RecyclerView list = history.findViewById(R.id.recycler_view);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 3);
        list.getChildAt(1).performClick();
        Activity yesterday = App.next(history);
        assertTrue(yesterday.getIntent().getBooleanExtra("key_is_history", false));
        View y = yesterday.getWindow().getDecorView();
        // yesterday: 15 of 18 right, 700 s
        TestServer.waitFor(() -> "83%".equals(text(y, R.id.tv_progress)));
        // 15 / 18 = 0.833 shows as "83%", and 700 s is about 11.7 minutes, shown as "12 分钟", so
        // the minutes are rounded up rather than cut off; in history mode iv_rule is hidden.
        assertEquals(View.GONE, y.findViewById(R.id.iv_rule).getVisibility());
        assertEquals("12 分钟", text(y, R.id.tv_use_time));

        // a day without a report: dashes and the evening note
        Navigator.startDaily(history, true, "2020-01-01");
        View none = App.next(history).getWindow().getDecorView();
        TestServer.waitFor(() -> "汇报结果将每晚九点生成".equals(text(none, R.id.tv_tips)));
        // With no report, counts show as "- 个" and the rate as "0%".
        assertEquals("- 个", text(none, R.id.tv_subject_num));
        assertEquals("0%", text(none, R.id.tv_progress));
    }

    @Test
    public void weeklyReportHistoryAndDetail() {
        View feed = feedOf("13921000006", "小六");
        MainActivity main = (MainActivity) feed.getContext();
        feed.findViewById(R.id.rl_weekly).performClick();
        Activity weekly = App.next(main);
        // The weekly screen opened from the feed carries key_id 21; the second row of its history
        // opens key_id 22.
        assertEquals(21, weekly.getIntent().getIntExtra("key_id", -1));
        View w = weekly.getWindow().getDecorView();
        TestServer.waitFor(() -> "荣获“专注小达人”称号".equals(text(w, R.id.tv_honor_name)));
        assertEquals("超过本班 80% 同学", text(w, R.id.tv_exceed));
        assertEquals("12", text(w, R.id.tv_gold));
        assertEquals("小六", text(w, R.id.tv_name));

        // a row of the accuracy list opens its detail
        RecyclerView accuracy = w.findViewById(R.id.recycler_view);
        // a row bound again on its own keeps its chart: 专注力 line, 逻辑力 bar, 观察力 line
        accuracy.getAdapter().notifyItemChanged(2);
        assertEquals(View.VISIBLE, App.row(weekly, accuracy, 2).findViewById(R.id.line_chart).getVisibility());
        // Row 0 opens the detail screen, whose row 1 is rebound alone in the same way and must
        // keep its bar chart; the read button then opens a dialog holding "专注力解读".
        accuracy.getChildAt(0).performClick();
        Activity detail = App.next(weekly);
        assertEquals(WeeklyDeatilActivity.class, detail.getClass());
        assertEquals("准确率85%,继续保持！", text(detail.getWindow().getDecorView(), R.id.tv_weekly_desc));
        RecyclerView charts = detail.findViewById(R.id.recycler_view);
        charts.getAdapter().notifyItemChanged(1);
        assertEquals(View.VISIBLE, App.row(detail, charts, 1).findViewById(R.id.bar_chart).getVisibility());
        detail.findViewById(R.id.tv_weekly_read).performClick();
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "专注力解读") != null);

        w.findViewById(R.id.iv_history).performClick();
        Activity history = App.next(weekly);
        assertEquals(WeeklyHistoryActivity.class, history.getClass());
        RecyclerView weeks = history.findViewById(R.id.recycler_view);
        TestServer.waitFor(() -> weeks.getAdapter().getItemCount() == 2);
        weeks.getChildAt(1).performClick();
        Activity older = App.next(history);
        assertEquals(22, older.getIntent().getIntExtra("key_id", -1));
        // A week opened from the history list hides the history button.
        assertEquals(View.GONE, older.findViewById(R.id.iv_history).getVisibility());
        TestServer.waitFor(() -> "荣获“观察小能手”称号".equals(text(older.getWindow().getDecorView(), R.id.tv_honor_name)));
    }

    @Test
    public void todayPracticeAndPracticeHistory() {
        View feed = feedOf("13921000007", "小七");
        // feedOf only logs in and sets up the student here; TodayPracticeActivity is started
        // directly rather than through the feed.
        Activity today = App.start(new Intent(RuntimeEnvironment.getApplication(), TodayPracticeActivity.class));
        RecyclerView list = today.findViewById(R.id.recycler_view);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 2);
        View t = today.getWindow().getDecorView();
        assertNotNull(find(t, "未完成"));
        assertNotNull(find(t, "看图说话"));
        // After the practice list has loaded, the today-message flag is false.
        assertFalse(UserPrefs.getInstance().isTodayMessage());
        App.shot(today, "job15-today-practice");

        today.findViewById(R.id.iv_history).performClick();
        Activity history = App.next(today);
        assertEquals(HistoryPracticeActivity.class, history.getClass());
        RecyclerView past = history.findViewById(R.id.recycler_view);
        TestServer.waitFor(() -> past.getAdapter().getItemCount() == 3);
        assertEquals("历史记录", text(history.getWindow().getDecorView(), R.id.tv_title));
        App.shot(history, "job15-practice-history");
        // The server's first page of task history, 10 per page, holds the same three entries the
        // screen lists.
        assertEquals(3, AppApplication.getDataManager().getTaskHistory(UserPrefs.getInstance().getStudentId(), 1, 10).blockingFirst().getData().size());
    }

    // ---- helpers ----

    /** Logs in, puts a new student in the seed's class and opens the course tab; its view once the feed is in. */
    private static View feedOf(String phone, String name) {
        App.login(phone);
        App.addStudentInClass(name);
        // The student info is fetched once, blocking, before the app is launched.
        new StudentRepository().getStudentInfo().blockingFirst();
        MainActivity main = (MainActivity) App.next(App.launch());
        // "tag_steward" is the fragment tag under which MainActivity holds the course tab; its
        // view contains the feed list.
        View feed = main.getSupportFragmentManager().findFragmentByTag("tag_steward").getView();
        // Waiting for OWN_POST to show means the feed's first page has loaded.
        TestServer.waitFor(() -> find(feed, OWN_POST) != null);
        return feed;
    }

    private static View popup() {
        // Waits until the latest popup window exists and is showing, since the tap only requests
        // it.
        TestServer.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The text of the app's last toast (it shows its own view). */
    private static String toast() {
        // Returns null before any toast; callers compare with "x".equals(toast()), so null just
        // means the toast is not there yet.
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    private static Dialog dialogWith(int id) {
        // Waits for a dialog that actually holds the id, because an earlier dialog may still be
        // the latest one right after the tap.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static GradeDynamicsBean post(int id) {
        // get() throws if no post with the id is on the first page of 10, which fails the test.
        return feedPage().stream().filter(d -> d.getId() == id).findFirst().get();
    }

    private static List<GradeDynamicsBean> feedPage() {
        // Page 1 with 10 per page, read for the logged-in student through the app's data manager.
        return AppApplication.getDataManager().getGradeDynamicPage(UserPrefs.getInstance().getStudentId(), 1, 10).blockingFirst().getData();
    }

    /** The feed row (a child of the feed's list) that shows the text. */
    private static View row(View feed, String content) {
        View v = find(feed, content);
        assertNotNull(content, v);
        // Climbs parents until the view is a direct child of the feed list, compared by identity.
        // The text must lie inside that list; the 2400dp-tall test screen lets every seeded row be
        // laid out as a view.
        while (v.getParent() != feed.findViewById(R.id.recycler_view)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The comment row (a child of a comment list) that shows the text. */
    private static View commentRow(View feed, String content) {
        // Searches only LELE_POST's comment list, since all comment tests use that post.
        View v = find(row(feed, LELE_POST).findViewById(R.id.recycler_comment_list), content);
        assertNotNull(content, v);
        // Stops at the child whose parent has the comment list's id.
        while (((View) v.getParent()).getId() != R.id.recycler_comment_list) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static String text(View root, int id) {
        // Casts to TextView; the id must exist under root and name a text view.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The shown text view whose text is or holds the text. */
    private static View find(View root, String text) {
        // A view that is not VISIBLE is skipped along with its whole subtree, so hidden text
        // counts as absent.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Matches by contains, so a longer text holding the words also matches; the search is
        // depth-first and returns the first hit in child order.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
