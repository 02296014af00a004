/*
 * Static helpers that build explicit Intents for the app's screens and start them. Each method
 * targets one activity and packs its arguments as extras under string keys that the target screen
 * must read under the same names. A method starts its screen from an Activity, a Fragment or a
 * plain Context; the Fragment variants that ask for a result deliver it to that fragment's
 * onActivityResult. Some methods clear the task or add NEW_TASK, and logout combines clearing
 * preferences, navigation and stopping push. No state is kept between calls.
 */
package com.fensazo.android.child.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import cn.jpush.android.api.JPushInterface;

import com.fensazo.android.child.AppApplication;
import com.fensazo.android.child.R;
import com.fensazo.android.child.bean.StudentBean;
import com.fensazo.android.child.bean.character.CharacterBean;
import com.fensazo.android.child.bean.home.WeeklyDetailBean;
import com.fensazo.android.child.bean.resource.ResourceThemeBean;
import com.fensazo.android.child.bean.resource.ResourceThemeContListBean;
import com.fensazo.android.child.bean.talent.GeniusReportBean;
import com.fensazo.android.child.bean.talent.GeniusTypeBean;
import com.fensazo.android.child.injector.provider.AppModule;
import com.fensazo.android.child.prefs.UserPrefs;
import com.fensazo.android.child.ui.MainActivity;
import com.fensazo.android.child.ui.app.AddBabyActivity;
import com.fensazo.android.child.ui.app.BabyInfoActivity;
import com.fensazo.android.child.ui.app.ChoiceTimeActivity;
import com.fensazo.android.child.ui.app.GetCodeActivity;
import com.fensazo.android.child.ui.app.GuideActivity;
import com.fensazo.android.child.ui.app.LoginActivity;
import com.fensazo.android.child.ui.app.LoginInfoActivity;
import com.fensazo.android.child.ui.app.LoginWelcomeActivity;
import com.fensazo.android.child.ui.app.SelectRoleActivity;
import com.fensazo.android.child.ui.home.DailyActivity;
import com.fensazo.android.child.ui.home.HistoryDailyActivity;
import com.fensazo.android.child.ui.home.HistoryPracticeActivity;
import com.fensazo.android.child.ui.home.WeeklyActivity;
import com.fensazo.android.child.ui.home.WeeklyDeatilActivity;
import com.fensazo.android.child.ui.home.WeeklyHistoryActivity;
import com.fensazo.android.child.ui.message.MessageListActivity;
import com.fensazo.android.child.ui.my.AboutActivity;
import com.fensazo.android.child.ui.my.AccountBindActivity;
import com.fensazo.android.child.ui.my.AppSettingActivity;
import com.fensazo.android.child.ui.my.BabySettingActivity;
import com.fensazo.android.child.ui.my.CharacterReportActivity;
import com.fensazo.android.child.ui.my.CharacterSubjectActivity;
import com.fensazo.android.child.ui.my.CharacterTestActivity;
import com.fensazo.android.child.ui.my.FeedbackActivity;
import com.fensazo.android.child.ui.my.HistoryCharacterActivity;
import com.fensazo.android.child.ui.my.ParentCharacterActivity;
import com.fensazo.android.child.ui.my.ProtocolActivity;
import com.fensazo.android.child.ui.my.ResetBabyPasswordActivity;
import com.fensazo.android.child.ui.my.RestSettingActivity;
import com.fensazo.android.child.ui.my.SchoolInfoActivity;
import com.fensazo.android.child.ui.my.UpdateNameActivity;
import com.fensazo.android.child.ui.my.UpdatePasswordActivity;
import com.fensazo.android.child.ui.notice.NoticeActivity;
import com.fensazo.android.child.ui.parent.ExpertSeriesActivity;
import com.fensazo.android.child.ui.parent.JSWebActivity;
import com.fensazo.android.child.ui.parent.ResourceRecommendMoreActivity;
import com.fensazo.android.child.ui.parent.ResourceVideoActivity;
import com.fensazo.android.child.ui.talent.AnalysisReportActivity;
import com.fensazo.android.child.ui.talent.GeniusReportActivity;
import com.fensazo.android.child.ui.talent.StudyTypeActivity;
import com.fensazo.android.child.ui.talent.SubjectDetailActivity;

public class Navigator {
    /**
     * CLEAR_TASK only takes effect together with NEW_TASK, so the pair wipes the current task and
     * leaves MainActivity as its only screen. setFlags replaces any earlier flags, then addFlags
     * ORs in the second one.
     */
    public static void startMain(Activity activity) {
        Intent lIntent = new Intent(activity, MainActivity.class);
        lIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        lIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(lIntent);
    }

    /**
     * Same task-clearing start as startMain, plus an int under key_type for MainActivity to read.
     */
    public static void startMainWithType(Activity activity, int type) {
        Intent lIntent = new Intent(activity, MainActivity.class);
        lIntent.putExtra("key_type", type);
        lIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        lIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(lIntent);
    }

    /**
     * Tells MainActivity, under key_is_from_login, whether the user arrived straight from login.
     */
    public static void startMainFromLogin(Activity activity, boolean isFromLogin) {
        Intent lIntent = new Intent(activity, MainActivity.class);
        lIntent.putExtra("key_is_from_login", isFromLogin);
        lIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        lIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(lIntent);
    }

    /**
     * Started through the fragment so the result returns to that fragment's onActivityResult with
     * requestCode. Putting the bean in an extra compiles only because StudentBean is Serializable
     * or Parcelable.
     */
    public static void startBabyInfoForResult(Fragment fragment, StudentBean bean, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), BabyInfoActivity.class);
        intent.putExtra("key_student", bean);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void startGuide(Activity activity) {
        activity.startActivity(new Intent(activity, GuideActivity.class));
    }

    /**
     * Takes any Context, so NEW_TASK is needed to start an activity from outside an Activity.
     * Combined with CLEAR_TASK, the welcome screen replaces the whole task, which logout relies
     * on.
     */
    public static void startLoginWelcome(Context context) {
        Intent lIntent = new Intent(context, LoginWelcomeActivity.class);
        lIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        lIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(lIntent);
    }

    /**
     * The request code is fixed at 0, so the caller's onActivityResult must recognise this result
     * by that value.
     */
    public static void startLogin(Activity activity, String phone) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("key_phone", phone);
        activity.startActivityForResult(intent, 0);
    }

    public static void startAbout(Activity activity) {
        activity.startActivity(new Intent(activity, AboutActivity.class));
    }

    /**
     * type chooses the key: for 1 the value is stored under key_phone, and for any other type
     * under key_wx_code.
     */
    public static void startLoginInfo(Activity activity, int type, String value) {
        Intent intent = new Intent(activity, LoginInfoActivity.class);
        intent.putExtra("key_type", type);
        if (type == 1) {
            intent.putExtra("key_phone", value);
        } else {
            intent.putExtra("key_wx_code", value);
        }
        activity.startActivity(intent);
    }

    /**
     * Marks the screen as reached from login with key_is_from_login set to true;
     * startLoginInfoForResult sends the same extras with false.
     */
    public static void startLoginInfoFromLogin(Activity activity, int type, int id) {
        Intent intent = new Intent(activity, LoginInfoActivity.class);
        intent.putExtra("key_type", type);
        intent.putExtra("key_id", id);
        intent.putExtra("key_name", id);
        intent.putExtra("key_is_from_login", true);
        activity.startActivity(intent);
    }

    /**
     * Uses the fixed request code 3, so the fragment's onActivityResult has to check for 3.
     */
    public static void startLoginInfoForResult(Fragment fragment, int type, int id) {
        Intent intent = new Intent(fragment.getContext(), LoginInfoActivity.class);
        intent.putExtra("key_type", type);
        intent.putExtra("key_id", id);
        intent.putExtra("key_name", id);
        intent.putExtra("key_is_from_login", false);
        fragment.startActivityForResult(intent, 3);
    }

    /**
     * Passes the phone together with an already received verification code under key_code, and
     * waits for a result with request code 0.
     */
    public static void startLoginInfoWithCode(Activity activity, int type, String phone, String verifyCode) {
        Intent intent = new Intent(activity, LoginInfoActivity.class);
        intent.putExtra("key_type", type);
        intent.putExtra("key_phone", phone);
        intent.putExtra("key_code", verifyCode);
        activity.startActivityForResult(intent, 0);
    }

    public static void startGetCode(Activity activity, int type, String phone) {
        Intent intent = new Intent(activity, GetCodeActivity.class);
        intent.putExtra("key_type", type);
        intent.putExtra("key_phone", phone);
        activity.startActivity(intent);
    }

    /**
     * Opens the same screen as startGetCode and additionally passes key_wx_code.
     */
    public static void startGetCodeWithWxCode(Activity activity, int type, String phone, String wxCode) {
        Intent intent = new Intent(activity, GetCodeActivity.class);
        intent.putExtra("key_type", type);
        intent.putExtra("key_phone", phone);
        intent.putExtra("key_wx_code", wxCode);
        activity.startActivity(intent);
    }

    public static void startFeedback(Activity activity) {
        activity.startActivity(new Intent(activity, FeedbackActivity.class));
    }

    public static void startAccountBind(Activity activity) {
        activity.startActivity(new Intent(activity, AccountBindActivity.class));
    }

    /**
     * One of two entry points to the message list; this one returns a result to the fragment,
     * while startMessageList expects none.
     */
    public static void startMessageListForResult(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getContext(), MessageListActivity.class), requestCode);
    }

    public static void startMessageList(Activity activity) {
        activity.startActivity(new Intent(activity, MessageListActivity.class));
    }

    /**
     * Even though it is launched from a fragment, the result returns to that fragment with the
     * fixed request code 0.
     */
    public static void startStudyType(Fragment fragment, int publishId, String title) {
        Intent intent = new Intent(fragment.getContext(), StudyTypeActivity.class);
        intent.putExtra("key_publish_id", publishId);
        intent.putExtra("key_title", title);
        fragment.startActivityForResult(intent, 0);
    }

    public static void startAddBaby(Activity activity) {
        activity.startActivity(new Intent(activity, AddBabyActivity.class));
    }

    /**
     * SelectRoleActivity is opened either with a student bean and key_type here, or with key_id,
     * key_name and key_roleType in startSelectRoleForResult, so the screen has to handle both sets
     * of extras.
     */
    public static void startSelectRole(Activity activity, StudentBean student, int type) {
        Intent intent = new Intent(activity, SelectRoleActivity.class);
        intent.putExtra("key_student", student);
        intent.putExtra("key_type", type);
        activity.startActivity(intent);
    }

    public static void startChoiceTime(Activity activity, StudentBean student) {
        Intent intent = new Intent(activity, ChoiceTimeActivity.class);
        intent.putExtra("key_student", student);
        activity.startActivity(intent);
    }

    public static void startSelectRoleForResult(Fragment fragment, int id, String name, int roleType, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), SelectRoleActivity.class);
        intent.putExtra("key_id", id);
        intent.putExtra("key_name", name);
        intent.putExtra("key_roleType", roleType);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void startAppSetting(Activity activity) {
        activity.startActivity(new Intent(activity, AppSettingActivity.class));
    }

    /**
     * The caller picks the request code; key_id and key_name carry the current value into the edit
     * screen.
     */
    public static void startUpdateName(Activity activity, int id, String name, int requestCode) {
        Intent intent = new Intent(activity, UpdateNameActivity.class);
        intent.putExtra("key_id", id);
        intent.putExtra("key_name", name);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startResetBabyPassword(Activity activity, StudentBean bean) {
        Intent intent = new Intent(activity, ResetBabyPasswordActivity.class);
        intent.putExtra("key_student", bean);
        activity.startActivity(intent);
    }

    public static void startBabySetting(Activity activity, StudentBean bean) {
        Intent intent = new Intent(activity, BabySettingActivity.class);
        intent.putExtra("key_student", bean);
        activity.startActivity(intent);
    }

    public static void startUpdatePassword(Activity activity) {
        activity.startActivityForResult(new Intent(activity, UpdatePasswordActivity.class), 0);
    }

    public static void startRestSetting(Activity activity, int id) {
        Intent intent = new Intent(activity, RestSettingActivity.class);
        intent.putExtra("key_id", id);
        activity.startActivity(intent);
    }

    /**
     * The history flag and date travel under key_is_history and key_is_date; the result returns
     * with request code 0.
     */
    public static void startDaily(Activity activity, boolean is_history, String date) {
        Intent intent = new Intent(activity, DailyActivity.class);
        intent.putExtra("key_is_history", is_history);
        intent.putExtra("key_is_date", date);
        activity.startActivityForResult(intent, 0);
    }

    public static void startAnalysisReport(Activity activity, int publishId) {
        Intent intent = new Intent(activity, AnalysisReportActivity.class);
        intent.putExtra("key_publish_id", publishId);
        activity.startActivity(intent);
    }

    public static void startHistoryPractice(Activity activity) {
        activity.startActivity(new Intent(activity, HistoryPracticeActivity.class));
    }

    /**
     * publishId is stored under key_id here, not under key_publish_id as in several other screens.
     */
    public static void startWeekly(Activity activity, int publishId, boolean isEdit) {
        Intent intent = new Intent(activity, WeeklyActivity.class);
        intent.putExtra("key_id", publishId);
        intent.putExtra("key_is_edit", isEdit);
        activity.startActivity(intent);
    }

    public static void startWeeklyHistory(Activity activity) {
        activity.startActivity(new Intent(activity, WeeklyHistoryActivity.class));
    }

    /**
     * The target class is WeeklyDeatilActivity, and the bean travels whole under key_bean.
     */
    public static void startWeeklyDetail(Activity activity, WeeklyDetailBean.AccuracyListBean bean) {
        Intent intent = new Intent(activity, WeeklyDeatilActivity.class);
        intent.putExtra("key_bean", bean);
        activity.startActivity(intent);
    }

    /**
     * Stored user data is cleared first, then the welcome screen starts in a fresh task. After
     * that, JPush delivery is stopped, AppApplication.isTest is set to true and every activity
     * held by ActivityTracker is finished. Any Context works, because startLoginWelcome sets
     * NEW_TASK.
     */
    public static void logout(Context context) {
        UserPrefs.getInstance().clearAll(context);

        Navigator.startLoginWelcome(context);
        JPushInterface.stopPush(context);
        AppApplication.isTest = true;
        ActivityTracker.getInstance().finishAll();
    }

    public static void startSchoolInfoForResult(Fragment fragment, StudentBean bean, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), SchoolInfoActivity.class);
        intent.putExtra("key_student", bean);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * The title goes under key_name and ruleDesc under key_url, so the report screen reads those
     * keys for them.
     */
    public static void startGeniusReport(Activity activity, GeniusReportBean bean, String title, String ruleDesc) {
        Intent intent = new Intent(activity, GeniusReportActivity.class);
        intent.putExtra("key_bean", bean);
        intent.putExtra("key_name", title);
        intent.putExtra("key_url", ruleDesc);
        activity.startActivity(intent);
    }

    public static void startSubjectDetail(Activity activity, int publishId, GeniusTypeBean.GeniusModelBean bean) {
        Intent intent = new Intent(activity, SubjectDetailActivity.class);
        intent.putExtra("key_bean", bean);
        intent.putExtra("key_publish_id", publishId);
        activity.startActivityForResult(intent, 0);
    }

    /**
     * The page address is the base URL that AppModule returns for this context with
     * /pweview/protocol/child appended; the title comes from a string resource.
     */
    public static void startProtocol(Context context) {
        Intent lIntent = new Intent(context, ProtocolActivity.class);
        lIntent.putExtra("key_title", context.getString(R.string.title_service_protocol));
        lIntent.putExtra("key_url", AppModule.getBaseUrl(context) + "/pweview/protocol/child");
        context.startActivity(lIntent);
    }

    /**
     * Series items open the expert series screen with only their type and resource id; all other
     * items open the video screen with the whole bean.
     */
    public static void startResourceContent(Context context, ResourceThemeContListBean bean) {
        Intent lIntent;
        if (!bean.isSeries()) {
            lIntent = new Intent(context, ResourceVideoActivity.class);
            lIntent.putExtra("key_bean", bean);
        } else {
            lIntent = new Intent(context, ExpertSeriesActivity.class);
            lIntent.putExtra("key_series_type", bean.getType());
            lIntent.putExtra("key_resourceId", bean.getResourceId());
        }
        context.startActivity(lIntent);
    }

    /**
     * The model goes under the plain key "type". key_theme_id comes from the first content item
     * and is left out when the list is empty, so the target screen must cope with it missing.
     */
    public static void startResourceRecommendMore(Context context, ResourceThemeBean recommendThemeBean) {
        Intent lIntent = new Intent(context, ResourceRecommendMoreActivity.class);
        lIntent.putExtra("type", recommendThemeBean.getModel());
        lIntent.putExtra("key_title", recommendThemeBean.getTitle());
        lIntent.putExtra("key_id", recommendThemeBean.getId());
        if (recommendThemeBean.getContList().size() > 0) {
            lIntent.putExtra("key_theme_id", recommendThemeBean.getContList().get(0).getThemeId());
        }
        context.startActivity(lIntent);
    }

    /**
     * NEW_TASK lets this start from a non-Activity context.
     */
    public static void startResourceVideo(Context context, ResourceThemeContListBean bean) {
        Intent lIntent = new Intent(context, ResourceVideoActivity.class);
        lIntent.putExtra("key_bean", bean);
        lIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(lIntent);
    }

    public static void startJsWeb(Context context, String title) {
        Intent lIntent = new Intent(context, JSWebActivity.class);
        lIntent.putExtra("key_title", title);
        context.startActivity(lIntent);
    }

    public static void startExpertSeries(Context context, int resourceId) {
        Intent lIntent = new Intent(context, ExpertSeriesActivity.class);
        lIntent.putExtra("key_resourceId", resourceId);
        context.startActivity(lIntent);
    }

    /**
     * The result returns to the activity with the fixed request code 0.
     */
    public static void startCharacterSubject(Activity activity, CharacterBean bean, int publishId, int roleType, int type) {
        Intent intent = new Intent(activity, CharacterSubjectActivity.class);
        intent.putExtra("key_bean", bean);
        intent.putExtra("key_publish_id", publishId);
        intent.putExtra("key_roleType", roleType);
        intent.putExtra("key_type", type);
        activity.startActivityForResult(intent, 0);
    }

    /**
     * Uses startActivity on the fragment, so no result comes back even though the call goes
     * through the fragment.
     */
    public static void startParentCharacter(Fragment fragment, boolean fatherTest, boolean motherTest, int publishId) {
        Intent intent = new Intent(fragment.getContext(), ParentCharacterActivity.class);
        intent.putExtra("key_father_is_test", fatherTest);
        intent.putExtra("key_mother_is_test", motherTest);
        intent.putExtra("key_publish_id", publishId);
        fragment.startActivity(intent);
    }

    /**
     * Sends the same key_publish_id, key_roleType and key_type extras as startCharacterSubject,
     * plus key_is_edit.
     */
    public static void startCharacterReport(Context context, int publishId, int roleType, int type, boolean isEdit) {
        Intent intent = new Intent(context, CharacterReportActivity.class);
        intent.putExtra("key_publish_id", publishId);
        intent.putExtra("key_roleType", roleType);
        intent.putExtra("key_type", type);
        intent.putExtra("key_is_edit", isEdit);
        context.startActivity(intent);
    }

    public static void startHistoryCharacter(Context context) {
        context.startActivity(new Intent(context, HistoryCharacterActivity.class));
    }

    public static void startHistoryDaily(Context context) {
        context.startActivity(new Intent(context, HistoryDailyActivity.class));
    }

    /**
     * publishId is stored under key_type, not under key_publish_id; the result returns with
     * request code 0.
     */
    public static void startCharacterTest(Activity activity, int publishId, int roleType) {
        Intent intent = new Intent(activity, CharacterTestActivity.class);
        intent.putExtra("key_type", publishId);
        intent.putExtra("key_roleType", roleType);
        activity.startActivityForResult(intent, 0);
    }

    /**
     * overridePendingTransition must follow the start call directly so that dialog_ios_in and
     * dialog_ios_out apply to this transition.
     */
    public static void startCharacterTestFromMain(Activity activity, int publishId, int roleType, boolean isFromMain) {
        Intent intent = new Intent(activity, CharacterTestActivity.class);
        intent.putExtra("key_type", publishId);
        intent.putExtra("key_roleType", roleType);
        intent.putExtra("key_is_from_main", isFromMain);
        activity.startActivityForResult(intent, 0);
        activity.overridePendingTransition(R.anim.dialog_ios_in, R.anim.dialog_ios_out);
    }

    /**
     * NEW_TASK allows a start from a non-Activity context; publishId goes under key_id next to
     * key_message_id.
     */
    public static void startNotice(Context context, int publishId, int messageId) {
        Intent intent = new Intent(context, NoticeActivity.class);
        intent.putExtra("key_id", publishId);
        intent.putExtra("key_message_id", messageId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Same extras as startNotice, but launched from an Activity without NEW_TASK, so the result
     * can return under the caller's requestCode.
     */
    public static void startNoticeForResult(Activity activity, int publishId, int messageId, int requestCode) {
        Intent intent = new Intent(activity, NoticeActivity.class);
        intent.putExtra("key_id", publishId);
        intent.putExtra("key_message_id", messageId);
        activity.startActivityForResult(intent, requestCode);
    }
}
