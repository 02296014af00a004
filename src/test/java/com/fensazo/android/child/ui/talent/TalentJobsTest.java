/*
 * Robolectric tests of the talent tab: the evaluation overview and its rules dialog, the
 * questionnaire reached through StudyTypeActivity, and the observation and analysis reports.
 * talentTab logs in, adds a student, reaches MainActivity and opens the tab. Before the tab opens,
 * it submits chosen models straight through the API client, so a test can start with any mix of
 * answered models. Screens are chained by hand: openStudyType and startFirstQuestionnaire return
 * the intents the app sent, App.start opens them, and results travel back through receiveResult.
 * Answers are checked on the server with getGeniusDetail, and dialogs are found by the text of
 * their confirm button.
 */
package com.fensazo.android.child.ui.talent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fensazo.android.child.App;
import com.fensazo.android.child.AppApplication;
import com.fensazo.android.child.R;
import com.fensazo.android.child.TestServer;
import com.fensazo.android.child.bean.talent.GeniusTypeBean;
import com.fensazo.android.child.prefs.UserPrefs;
import com.fensazo.android.child.ui.MainActivity;
import com.fensazo.android.child.util.JsonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 16-19: the talent tab's evaluation overview, its questionnaire and its reports. */
@RunWith(RobolectricTestRunner.class)
public class TalentJobsTest {

    @Before
    public void freshProcess() {
        App.freshProcess();
    }

    @Test
    public void overviewShowsProgressAndOnlyTheFirstTapShowsTheRules() {
        Activity main = talentTab("13931000001");
        TextView tips = main.findViewById(R.id.tv_tips);
        // The tip text arrives with the overview's data, hence the wait before comparing it.
        TestServer.waitFor(() -> tips.getText().length() > 0);
        assertEquals("你还没有开始哦，点击下方按钮开始测评吧~", tips.getText().toString());
        assertEquals("0%", App.text(main, R.id.tv_state));
        assertEquals("天赋潜能测评", App.text(main, R.id.tv_title_name));
        // The subtitle must equal the one the server gives for this student's card.
        assertEquals(AppApplication.getDataManager().getGeniusInfo(UserPrefs.getInstance().getStudentId())
                .blockingFirst().getData().getGenius().getSubTitle(), App.text(main, R.id.tv_sub_title_name));

        main.findViewById(R.id.btn_enter).performClick();
        // The first tap brings up the rules dialog, whose confirm reads "准备好了，开始测试" and opens the
        // test.
        dialog("准备好了，开始测试").findViewById(R.id.btn_confirm).performClick();
        assertEquals(StudyTypeActivity.class, App.next(main).getClass());

        // the rules were shown once for this student and card: the next tap opens the test at once
        main.findViewById(R.id.btn_enter).performClick();
        TestServer.waitFor(() -> true);
        // This time no dialog is needed: App.next finds StudyTypeActivity already started by the
        // tap itself.
        assertEquals(StudyTypeActivity.class, App.next(main).getClass());
    }

    @Test
    public void questionnaireAnsweredAndSubmittedIsKeptByTheServerAndTheOverviewReloads() {
        Activity main = talentTab("13931000002");
        Intent toStudyType = openStudyType(main);
        StudyTypeActivity studyType = (StudyTypeActivity) App.start(toStudyType);
        Intent toSubject = startFirstQuestionnaire(studyType);
        Activity subject = App.start(toSubject);
        // rb_subject_one is picked on every page, which the server stores as answer 0.
        answerAll(subject, R.id.rb_subject_one);
        Dialog done = dialog("查看报告");
        assertEquals("测试完成", ((TextView) done.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("小天观察倾向性为100%，倾向性较强。下周开始想象测评，别忘记对小天的观察哦~",
                ((TextView) done.findViewById(R.id.tv_content)).getText().toString());

        // Publish 61, model 611 is the first model of the card and the one just answered; each of
        // its items must hold answer 0.
        GeniusTypeBean.GeniusModelBean answered = AppApplication.getDataManager()
                .getGeniusDetail(UserPrefs.getInstance().getStudentId(), 2, 61).blockingFirst().getData().getGenius().getGeniusMdeols().get(0);
        assertEquals(611, answered.getId());
        for (GeniusTypeBean.GeniusItemsBean item : answered.getGeniusItems()) {
            assertEquals(0, item.getAnswer());
        }

        // 我知道了 → back to the list → back to the overview, which now shows the progress
        done.findViewById(R.id.btn_cancel).performClick();
        assertTrue(subject.isFinishing());
        // Each screen's result is passed back by hand to the activity that started it, in the
        // order a user's back steps would.
        shadowOf(studyType).receiveResult(toSubject, shadowOf(subject).getResultCode(), shadowOf(subject).getResultIntent());
        studyType.onBackPressed();
        shadowOf(main).receiveResult(toStudyType, shadowOf(studyType).getResultCode(), shadowOf(studyType).getResultIntent());
        // One of the card's three models (611, 612 and 613, as in the analysis test) is answered:
        // 1 of 3 shows as "33%".
        TestServer.waitFor(() -> "33%".contentEquals(((TextView) main.findViewById(R.id.tv_state)).getText()));
        assertEquals("你已经完成33%，快赶上大家的进度吧~", App.text(main, R.id.tv_tips));
    }

    @Test
    public void questionnaireNeedsAnAnswerAndASecondSubmitIsRefused() {
        Activity main = talentTab("13931000003");
        Activity subject = App.start(startFirstQuestionnaire((StudyTypeActivity) App.start(openStudyType(main))));
        // Next without a choice is refused with a toast, and the progress stays on the first of
        // three pages.
        clickNext(subject);
        assertEquals("请选择答案", App.toast());
        assertEquals("1 / 3", App.text(subject, R.id.tv_progress));

        // meanwhile the same model was submitted from another phone of the family
        submit(611, 1);
        answerAll(subject, R.id.rb_subject_two);
        TestServer.waitFor(subject::isFinishing);
        assertEquals("已经提交过了", App.toast());
        // Even when refused, the screen finishes with RESULT_OK and "key_is_edit" true, so the
        // list behind it reloads.
        assertEquals(Activity.RESULT_OK, shadowOf(subject).getResultCode());
        assertTrue(shadowOf(subject).getResultIntent().getBooleanExtra("key_is_edit", false));
    }

    @Test
    public void observedModelOpensItsReport() {
        // Model 611 is answered before the tab opens, so it shows in the observed list, the third
        // page (index 2).
        Activity main = talentTab("13931000004", 611);
        StudyTypeActivity studyType = (StudyTypeActivity) App.start(openStudyType(main));
        RecyclerView observed = list(studyType, 2);
        App.row(studyType, observed, 0).findViewById(R.id.tv_evaluation_state).performClick();
        TestServer.waitFor(() -> shadowOf(studyType).peekNextStartedActivity() != null);
        Activity report = App.next(studyType);
        assertEquals(GeniusReportActivity.class, report.getClass());
        assertEquals("观察报告", App.text(report, R.id.tv_title));
        assertEquals("小天观察倾向为", App.text(report, R.id.tv_type_name));
        assertEquals("100%", App.text(report, R.id.tv_percentage));
        assertEquals("较强", App.text(report, R.id.tv_tendentious));
        assertEquals(1, ((RecyclerView) report.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void analysisReportListsTheModelsAboveTheHighlight() {
        // With all three models answered, the overview's button turns into "分析报告".
        Activity main = talentTab("13931000005", 611, 612, 613);
        TextView enter = main.findViewById(R.id.btn_enter);
        TestServer.waitFor(() -> "分析报告".contentEquals(enter.getText()));
        enter.performClick();
        Activity report = App.next(main);
        assertEquals(AnalysisReportActivity.class, report.getClass());
        RecyclerView highlighted = report.findViewById(R.id.recyclerView);
        TestServer.waitFor(() -> highlighted.getAdapter().getItemCount() > 0);
        // A layout pass is forced so findViewHolderForAdapterPosition below finds a bound holder.
        App.layout(report);
        assertEquals(1, highlighted.getAdapter().getItemCount());
        assertEquals("观察力", ((TextView) highlighted.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, report.findViewById(R.id.ll_bottom).getVisibility());
    }

    /**
     * Logs in with a new student in the seed's class, has the models of the seed's card answered
     * (the first with option 0, the next with 1, ...) and opens the main screen's talent tab.
     */
    private static Activity talentTab(String phone, int... answeredModels) {
        // The answers go in before the tab is tapped, so the overview loads with them.
        App.login(phone);
        int id = App.addStudentInClass("小天");
        Activity main = App.next(App.launch());
        assertEquals(MainActivity.class, main.getClass());
        TestServer.waitFor(() -> UserPrefs.getInstance().getStudentId() == id);
        for (int i = 0; i < answeredModels.length; i++) {
            // The model at position i is answered with option i, so the first gets 0, the next 1,
            // and so on.
            submit(answeredModels[i], i);
        }
        main.findViewById(R.id.tv_talent).performClick();
        TestServer.waitFor(() -> true);
        return main;
    }

    /** From the overview: 测评宝宝, then the rules' 开始; the intent it sends. */
    private static Intent openStudyType(Activity main) {
        TextView enter = main.findViewById(R.id.btn_enter);
        // The button shows "测评宝宝" once the overview has loaded and no model has been answered.
        TestServer.waitFor(() -> enter.getVisibility() == View.VISIBLE && "测评宝宝".contentEquals(enter.getText()));
        enter.performClick();
        dialog("准备好了，开始测试").findViewById(R.id.btn_confirm).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** 开始 on the first model waiting to be observed; the intent it sends. */
    private static Intent startFirstQuestionnaire(StudyTypeActivity studyType) {
        // Page 0 of the study-type screen lists the models still waiting to be observed; its first
        // row's start button opens the questionnaire.
        App.row(studyType, list(studyType, 0), 0).findViewById(R.id.btn_start).performClick();
        return shadowOf(studyType).getNextStartedActivity();
    }

    private static RecyclerView list(FragmentActivity studyType, int page) {
        // Pages are the fragments in the order of getFragments, one list per page; the list is
        // returned only once it has rows.
        RecyclerView list = studyType.getSupportFragmentManager().getFragments().get(page).getView().findViewById(R.id.recycler_view);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    /** Picks the option on every page, tapping 下一题 and at last 提交. */
    private static void answerAll(Activity subject, int option) {
        // Each question is a fragment, so the fragment count is the number of pages. The last tap
        // of next is the submit.
        int pages = ((FragmentActivity) subject).getSupportFragmentManager().getFragments().size();
        for (int i = 0; i < pages; i++) {
            ((FragmentActivity) subject).getSupportFragmentManager().getFragments().get(i).getView().findViewById(option).performClick();
            clickNext(subject);
        }
    }

    /** Taps 下一题/提交 a second later, as a reader would (the screen drops taps within one second). */
    private static void clickNext(Activity subject) {
        // Both the Robolectric clock, through SystemClock.sleep, and the real clock, through
        // Thread.sleep, move past 1100 ms. The screen's one-second guard then lets the tap through
        // whichever clock it reads; an interrupt is rethrown.
        SystemClock.sleep(1100);
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        subject.findViewById(R.id.ll_next_page).performClick();
        TestServer.waitFor(() -> true);
    }

    /** Submits a model of the seed's card through the app's API client, every item with the option. */
    private static void submit(int modelId, int option) {
        StringBuilder items = new StringBuilder();
        for (int i = 1; i <= 3; i++) {
            // Item ids are modelId * 10 + i for i from 1 to 3, so model 611 gives items 6111, 6112
            // and 6113, each with the same answer.
            items.append(i > 1 ? "," : "").append("{\"id\":").append(modelId * 10 + i).append(",\"answer\":").append(option).append('}');
        }
        // The body names publish 61 and the model, for example
        // {"geniusPublishId":61,"geniusModelId":611,"geniusItems":[{"id":6111,"answer":0},...]}.
        AppApplication.getDataManager().submitGeniusReport(UserPrefs.getInstance().getStudentId(), JsonUtils.createJsonBody(
                "{\"geniusPublishId\":61,\"geniusModelId\":" + modelId + ",\"geniusItems\":[" + items + "]}")).blockingFirst();
    }

    /** The dialog showing the confirm button's text. */
    private static Dialog dialog(String confirm) {
        // Waits until the latest dialog has a confirm button reading the given text, so an earlier
        // dialog is not taken by mistake.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm) != null
                && confirm.contentEquals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm)).getText()));
        return ShadowDialog.getLatestDialog();
    }
}
