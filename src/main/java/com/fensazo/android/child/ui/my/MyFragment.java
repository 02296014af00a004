/*
 * Shows a profile page for the first student in a StudentResult: the name with a role label, sex,
 * birthday, blood type, avatar, the class-join state and several red-dot hints. onCreateView binds
 * the views, builds both presenters, pads the layout for a stored notch size, restores a cached
 * student, installs the scroll listener and finally calls registerRxBus. Each StudentResult
 * reaching onEvent replaces the shared student field, and then updateSchoolState runs before
 * bindStudentInfo. Click handlers, push messages and activity results all read or change that same
 * field. onStart, onHiddenChanged and push messages reload data when UserPrefs flags say it is
 * stale.
 */
package com.fensazo.android.child.ui.my;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.fensazo.android.child.AppApplication;
import com.fensazo.android.child.R;
import com.fensazo.android.child.bean.StudentBean;
import com.fensazo.android.child.bean.StudentResult;
import com.fensazo.android.child.bean.push.PushBean;
import com.fensazo.android.child.prefs.AppPrefs;
import com.fensazo.android.child.prefs.UserPrefs;
import com.fensazo.android.child.ui.BaseFragment;
import com.fensazo.android.child.ui.MainActivity;
import com.fensazo.android.child.ui.app.presenter.StudentPresenter;
import com.fensazo.android.child.ui.message.presenter.MessageComponent;
import com.fensazo.android.child.injector.component.ActivityComponent;
import com.fensazo.android.child.injector.component.DaggerActivityComponent;
import com.fensazo.android.child.injector.provider.ActivityModule;
import com.fensazo.android.child.util.ActivityTracker;
import com.fensazo.android.child.util.Navigator;
import com.fensazo.android.child.view.GuidePopupWindow;
import com.fensazo.android.child.view.MyItemView;
import com.fensazo.android.child.view.MyScrollView;
import com.fensazo.commonlib.utils.DensityUtils;

import java.util.List;

public class MyFragment extends BaseFragment {

    /**
     * Request codes passed to Navigator. onActivityResult acts on EDIT_INFO, ADD_CLASS and
     * APPLY_CLASS; a REQUEST_MESSAGE result matches no case and is ignored.
     */
    public static final int REQUEST_EDIT_INFO = 1;
    public static final int REQUEST_ADD_CLASS = 2;
    public static final int REQUEST_APPLY_CLASS = 3;
    public static final int REQUEST_MESSAGE = 4;

    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.iv_head)
    SimpleDraweeView mDraweeView;
    @BindView(R.id.tv_baby_name)
    TextView mTvBabyName;
    @BindView(R.id.tv_baby_sex)
    TextView mTvBabySex;
    @BindView(R.id.tv_birthday)
    TextView mTvBirthday;
    @BindView(R.id.tv_blood)
    TextView mTvBlood;
    @BindView(R.id.rl_all)
    RelativeLayout mRlAll;
    @BindView(R.id.rl_top)
    RelativeLayout mRlTop;
    @BindView(R.id.ll_center)
    LinearLayout mLlCenter;
    @BindView(R.id.tv_school_name)
    TextView mTvSchoolName;
    @BindView(R.id.item_setting)
    MyItemView mItemSetting;
    @BindView(R.id.tv_apply)
    TextView mTvApply;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.v_space)
    View mViewSpace;
    @BindView(R.id.v_child_message)
    View mViewChildMessage;
    @BindView(R.id.v_parent_message)
    View mViewParentMessage;
    @BindView(R.id.line)
    View mLine;
    @BindView(R.id.iv_baby_school)
    ImageView mIvBabySchool;
    @BindView(R.id.iv_message)
    ImageView mIvMessage;
    @BindView(R.id.scrollView)
    MyScrollView mScrollView;
    @BindView(R.id.v_message_my)
    View vMessageMy;

    /**
     * Handle returned by ButterKnife.bind. onDestroyView calls unbind on it, which clears the
     * bound view fields and their click listeners.
     */
    Unbinder unbinder;

    private StudentPresenter appPresenter;
    private MessageComponent messagePresenter;
    /**
     * Student currently shown on the page. It stays null until the cache or a StudentResult
     * supplies one, and the click branches that need it return early while it is null.
     */
    public StudentBean student;

    public GuidePopupWindow guidePopupWindow;

    /**
     * The order matters here. Views must be bound before applyNotchPadding and the scroll setup
     * touch them, and the presenters must exist before initScrollListener restores cached data,
     * because updateSchoolState can call appPresenter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        injectDependencies();
        applyNotchPadding();
        initScrollListener();
        registerRxBus();
        return rootView;
    }

    /**
     * Before installing the scroll listener, this fills the page from the cached student JSON and
     * queues the first-run guide when needed.
     */
    private void initScrollListener() {
        restoreStudentInfo();
        showGuideIfNeeded();
        mScrollView.setOnScrollChangedListener(new MyScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(NestedScrollView scrollView, int l, int t, int oldl, int oldt) {
                // Fades the title bar in as the offset t grows. Below 10dp nothing shows; after
                // that, each 4dp adds one step of 0.1 alpha, so the bar is fully opaque 40dp
                // later. For example, at 3 pixels per dp the distance is 30px and the step is
                // 12px, so t=90 gives v=5 and alpha 0.5.
                int distance = DensityUtils.dp2px(getActivity(), 10);
                int everyScroll = DensityUtils.dp2px(getActivity(), 4);
                if (t > distance) {
                    // Integer division means alpha changes in whole tenths. Any v of 10 or more,
                    // for example t=150 in the example above, switches to the solid blue bar, the
                    // dark message icon and the divider line.
                    int v = (t - distance) / everyScroll;
                    if (v >= 10) {
                        mTvTitle.setAlpha(1);
                        mViewSpace.setAlpha(1);
                        mIvMessage.setImageResource(R.mipmap.my_news_black);
                        mLine.setVisibility(View.VISIBLE);
                        mRlTop.setBackgroundResource(R.color.blue);
                    } else {
                        mRlTop.setBackgroundResource(R.color.transparent);
                        mTvTitle.setAlpha(v / 10f);
                        mViewSpace.setAlpha(v / 10f);
                        mIvMessage.setImageResource(R.mipmap.my_news);
                        mLine.setVisibility(View.GONE);
                    }
                } else {
                    // Within the first 10dp the title and spacer are fully transparent and the
                    // light icon is used.
                    mTvTitle.setAlpha(0);
                    mViewSpace.setAlpha(0);
                    mIvMessage.setImageResource(R.mipmap.my_news);
                    mLine.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Builds a Dagger component tied to this fragment, takes both presenters from it, and at once
     * starts a student load with the argument false. The page itself is filled later, when a
     * StudentResult reaches onEvent.
     */
    private void injectDependencies() {
        ActivityComponent activityComponent = DaggerActivityComponent.builder()
            .activityModule(new ActivityModule(this))
            .build();
        appPresenter = activityComponent.getGuidePresenter();
        appPresenter.loadStudents(false);

        messagePresenter = activityComponent.getMessagePresenter();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        unregisterRxBus();
        if (appPresenter != null) {
            appPresenter.dispose();
        }
        if (messagePresenter != null) {
            messagePresenter.dispose();
        }
    }

    private void applyNotchPadding() {
        // Reads the stored top notch size, which defaults to 0 and then leaves the layout
        // unchanged. Half of the value is applied: the top bar grows by notch/2, and the message
        // dot and scroll view move down by the same amount so they stay below the taller bar. For
        // example, a notch of 80 adds 40 to each. The casts require each view's parent to be a
        // RelativeLayout.
        int notch = (int) AppPrefs.getInstance().get(getActivity(), "key_notch_top", 0);
        if (notch > 0) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mRlTop.getLayoutParams();
            lp.height += notch / 2;
            mRlTop.setLayoutParams(lp);

            lp = (RelativeLayout.LayoutParams) vMessageMy.getLayoutParams();
            // setMargins rewrites all four margins, so the left and bottom margins are set to 0
            // here.
            lp.setMargins(0, lp.topMargin + notch / 2, lp.rightMargin, 0);
            vMessageMy.setLayoutParams(lp);

            lp = (RelativeLayout.LayoutParams) mScrollView.getLayoutParams();
            lp.setMargins(lp.leftMargin, lp.topMargin + notch / 2, lp.rightMargin, 0);
            mScrollView.setLayoutParams(lp);

            lp = (RelativeLayout.LayoutParams) mLlCenter.getLayoutParams();
            // The centre block moves down by a fixed 15dp rather than by a notch-based amount.
            lp.setMargins(0, lp.topMargin + DensityUtils.dp2px(getActivity(), 15), 0, 0);
            mLlCenter.setLayoutParams(lp);
        }
    }

    @OnClick({R.id.tv_name, R.id.ll_parent_character, R.id.ll_child_character, R.id.item_setting,
        R.id.rl_baby_school, R.id.item_setting_baby, R.id.iv_message, R.id.item_account_bind,
        R.id.item_about, R.id.item_feedback, R.id.tv_option})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_name:
                if (student == null) {
                    return;
                }
                // tv_name and tv_option both use REQUEST_EDIT_INFO, so an OK result from either
                // screen reloads students when it returns key_is_edit set to true.
                Navigator.startSelectRoleForResult(MyFragment.this,
                    student.getId(), student.getName(), student.getRoleType(), REQUEST_EDIT_INFO);
                break;
            case R.id.tv_option:
                if (student == null) {
                    return;
                }
                Navigator.startBabyInfoForResult(this, student, MyFragment.REQUEST_EDIT_INFO);
                break;
            case R.id.ll_child_character:
                if (student == null) {
                    return;
                }
                Navigator.startCharacterTest(getActivity(), 2, -1);
                break;
            case R.id.ll_parent_character:
                if (student == null) {
                    return;
                }
                // A non-empty parent completion state passes on the stored father and mother test
                // flags; otherwise both flags are sent as false. The parent publish id is passed
                // in both cases.
                if (!TextUtils.isEmpty(student.getParentCompleteState())) {
                    Navigator.startParentCharacter(this, student.getFatherIsTest(), student.getMotherIsTest(),
                        student.getParentPublishId());
                } else {
                    Navigator.startParentCharacter(this, false, false, student.getParentPublishId());
                }
                break;
            case R.id.rl_baby_school:
                if (student == null) {
                    return;
                }
                // State 2 opens the school-info screen with REQUEST_ADD_CLASS. Every other state
                // opens the apply flow with REQUEST_APPLY_CLASS and the student id.
                if (student.getState() == 2) {
                    // 编辑班级信息
                    Navigator.startSchoolInfoForResult(this, student, REQUEST_ADD_CLASS);
                } else {
                    Navigator.startLoginInfoForResult(this, REQUEST_APPLY_CLASS, student.getId());
                }
                break;
            case R.id.item_setting_baby:
                if (student == null) {
                    return;
                }
                Navigator.startBabySetting(getActivity(), student);
                break;
            case R.id.item_setting:
                Navigator.startAppSetting(getActivity());
                break;
            case R.id.item_account_bind:
                Navigator.startAccountBind(getActivity());
                break;
            case R.id.item_about:
                Navigator.startAbout(getActivity());
                break;
            case R.id.item_feedback:
                Navigator.startFeedback(getActivity());
                break;
            case R.id.iv_message:
                // Opened for a result, but a REQUEST_MESSAGE result matches no case in
                // onActivityResult. The red dots are refreshed instead by onStart when the
                // fragment starts again.
                Navigator.startMessageListForResult(this, REQUEST_MESSAGE);
                break;
        }
    }

    @Override
    public void onEvent(Object event) {
        super.onEvent(event);
        if (event instanceof StudentResult) {
            StudentResult studentResult = (StudentResult) event;
            List<StudentBean> students = studentResult.getData();
            if (students.size() > 0) {
                student = students.get(0);
                updateSchoolState();
                bindStudentInfo();
                UserPrefs.getInstance().put(getActivity(), "key_character_commit", false);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        updateRedTips();
        refreshPresenters();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        refreshPresenters();
    }

    private void refreshPresenters() {
        // 判断界面是否在前台
        if (!isHidden()) {
            // These UserPrefs flags are only read here. Whether a load clears them depends on code
            // outside this class.
            if (UserPrefs.getInstance().isStudentChanged()) {
                appPresenter.loadStudents(false);
            }

            if (UserPrefs.getInstance().hasNewMessage()) {
                messagePresenter.loadMessages();
            }
        }
    }

    /**
     * Receives push payloads posted with the rxbus_push_message tag on the main thread, so it can
     * touch views. A null type only redraws the dots from stored counts. Type "02" writes a fixed
     * remind-count string, shows the profile dot and reloads students. Any other type is ignored.
     */
    @Subscribe(tags = @Tag("rxbus_push_message"), thread = EventThread.MAIN_THREAD)
    public void onPush(PushBean push) {
        if (push.getType() == null) {
            updateRedTips();
        } else {
            if (push.getType().equals("02")) {
                UserPrefs.getInstance().put(AppApplication.getAppContext(), "key_remind_count", "0|0|1|0");
                vMessageMy.setVisibility(View.VISIBLE);
                appPresenter.loadStudents(false);
            }
        }
    }

    private void updateRedTips() {
        // The third remind count drives the profile dot, and AppPrefs.hasSettingTip drives the
        // settings item's dot. Both visibilities are set on every call, so a count that drops to
        // zero hides a dot shown earlier.
        int num[] = UserPrefs.getInstance().getRemindCounts();
        if (num[2] > 0)
            vMessageMy.setVisibility(View.VISIBLE);
        else {
            vMessageMy.setVisibility(View.GONE);
        }
        if (AppPrefs.getInstance().hasSettingTip()) {
            mItemSetting.setRedTipVisibility(View.VISIBLE);
        } else {
            mItemSetting.setRedTipVisibility(View.GONE);
        }
    }

    private void bindStudentInfo() {
        // The header shows the name followed by the getRoleTypeText label, and an unknown role
        // code adds nothing. This method requires a non-null student; every caller assigns one
        // first.
        String name = student.getName() + getRoleTypeText();
        mTvName.setText(name);
        mTvBabyName.setText(student.getName());
        // Sex code 2 picks the first label; every other code, including unknown ones, picks the
        // second.
        mTvBabySex.setText(student.getSex() == 2 ? "男" : "女");
        mTvBlood.setText(getBloodTypeText());
        if (!TextUtils.isEmpty(student.getAvatar())) {
            mDraweeView.setImageURI(student.getAvatar());
        } else {
            mDraweeView.setImageResource(R.mipmap.default_avatar);
        }
        // Dashes become dots, so a birthday in yyyy-MM-dd form shows as yyyy.MM.dd.
        mTvBirthday.setText(student.getBirthday().replace("-", "."));

        // Each hint dot stays visible until its test is done. The parent dot needs both the father
        // flag and the mother flag to be true.
        boolean isParentCommit = student.getFatherIsTest() && student.getMotherIsTest();
        boolean isChildCommit = student.getChildIsTest();
        mViewChildMessage.setVisibility(isChildCommit ? View.GONE : View.VISIBLE);
        mViewParentMessage.setVisibility(isParentCommit ? View.GONE : View.VISIBLE);

        // 如果父母的性格测试与孩子的性格测试都提交了,则设置message提示为已读
        if (isParentCommit && isChildCommit) {
            // The cast expects the host to be MainActivity. When getActivity() returns null, the
            // key_character_message flag is not cleared and the badge is not refreshed.
            MainActivity mainActivity = (MainActivity) getActivity();
            if (mainActivity != null) {
                UserPrefs.getInstance().put(getActivity(), "key_character_message", false);
                mainActivity.refreshMessageBadge();
            }
        }
    }

    /**
     * Codes 0 to 3 map to A, B, AB and O. Any other code gives an empty string, so the blood field
     * shows blank.
     */
    private String getBloodTypeText() {
        String bloodType = "";
        switch (student.getBlood()) {
            case 0:
                bloodType = "A";
                break;
            case 1:
                bloodType = "B";
                break;
            case 2:
                bloodType = "AB";
                break;
            case 3:
                bloodType = "O";
                break;
        }
        return bloodType;
    }

    /**
     * Role codes 0 to 6 map to the labels appended to the name. Other codes return an empty
     * string.
     */
    private String getRoleTypeText() {
        String roleType = "";
        switch (student.getRoleType()) {
            case 0:
                roleType = "家长";
                break;
            case 1:
                roleType = "爸爸";
                break;
            case 2:
                roleType = "妈妈";
                break;
            case 3:
                roleType = "爷爷";
                break;
            case 4:
                roleType = "奶奶";
                break;
            case 5:
                roleType = "姥爷";
                break;
            case 6:
                roleType = "姥姥";
                break;
        }
        return roleType;
    }

    /**
     * Sets the class-join line and the apply link from student.getState(). The colour is reset to
     * the light colour first, so the red from state 3 does not carry over to other states. State 1
     * without a grade starts a reload and returns early, and state 2 without a school returns
     * early; both leave the old text in place. States outside 0 to 3 end with an empty label.
     */
    private void updateSchoolState() {
        String stateText = "";
        mTvSchoolName.setTextColor(getResources().getColor(R.color.text_light));
        switch (student.getState()) {
            case 0:
                stateText = "未加入班级";
                mTvApply.setVisibility(View.VISIBLE);
                mTvApply.setText("申请加入");
                mIvBabySchool.setVisibility(View.GONE);
                break;
            case 1:
                if (student.getGrade() == null) {
                    appPresenter.loadStudents(false);
                    return;
                }
                stateText = "老师正在审核中…";
                mTvApply.setVisibility(View.VISIBLE);
                mTvApply.setText("重新申请");
                mIvBabySchool.setVisibility(View.GONE);
                break;
            case 2:
                if (student.getSchool() == null) {
                    return;
                }
                stateText = student.getSchool().getName();
                mTvApply.setVisibility(View.GONE);
                mIvBabySchool.setVisibility(View.VISIBLE);
                break;
            case 3:
                stateText = "已被老师拒绝加入班级";
                mTvApply.setVisibility(View.VISIBLE);
                mTvApply.setText("重新申请");
                mIvBabySchool.setVisibility(View.GONE);
                mTvSchoolName.setTextColor(getResources().getColor(R.color.red));
                break;
        }
        // These flags are reapplied on every call. setFlags replaces all of the paint's flags, so
        // anti-aliasing is set again straight after.
        mTvApply.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        mTvApply.getPaint().setAntiAlias(true);//抗锯齿
        mTvSchoolName.setText(stateText);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_EDIT_INFO:
                boolean isEdit = data.getBooleanExtra("key_is_edit", false);
                if (isEdit) {
                    appPresenter.loadStudents(false);
                }
                break;
            case REQUEST_ADD_CLASS:
                // After the school-info screen the state becomes 0, which shows the not-joined
                // text and the apply link.
                student.setState(0);
                UserPrefs.getInstance().put(AppApplication.getAppContext(), "key_add_state", 0);
                updateSchoolState();
                break;
            case REQUEST_APPLY_CLASS:
                // After applying, state 1 shows the pending-review text. If the grade is null,
                // updateSchoolState reloads students instead of redrawing.
                student.setState(1);
                UserPrefs.getInstance().put(AppApplication.getAppContext(), "key_add_state", 1);
                updateSchoolState();
                break;
        }
    }

    private void showGuideIfNeeded() {
        // guide_start defaults to false, so the guide is prepared on every creation until true is
        // stored under that key.
        boolean isFirst = (boolean) AppPrefs.getInstance().get(getActivity(), "guide_start", false);
        if (!isFirst) {
            ActivityTracker.getInstance().prepareGuide(4, null, 2);
        }
    }

    private void restoreStudentInfo() {
        // Restores the student saved as JSON under key_student_info, so the page has content
        // before any StudentResult arrives. An empty value leaves student null. appPresenter
        // already exists at this point, which state 1 in updateSchoolState can need.
        String info = (String) AppPrefs.getInstance().get(AppApplication.getAppContext(), "key_student_info", "");
        if (!TextUtils.isEmpty(info)) {
            Gson gson = new Gson();
            student = gson.fromJson(info, StudentBean.class);
            updateSchoolState();
            bindStudentInfo();
        }
    }
}
