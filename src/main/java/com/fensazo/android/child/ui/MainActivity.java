/*
 * Main tabbed screen in which four bottom tabs each show one lazily created fragment in a shared
 * container, with the chosen tab's label marked selected. onCreate recovers fragments by tag after
 * recreation, builds presenters through Dagger, starts their version, network, student and message
 * requests, and then picks the first tab. Results handled in onEvent may show the upgrade dialog
 * and update the message dot; push events over RxBus, registered between onStart and onStop, also
 * refresh the dot. The course tab opens only when the stored add state is 2; otherwise a dialog
 * offers to apply.
 */
package com.fensazo.android.child.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.fensazo.android.child.AppApplication;
import com.fensazo.android.child.R;
import com.fensazo.android.child.bean.StudentBean;
import com.fensazo.android.child.bean.StudentResult;
import com.fensazo.android.child.bean.VersionUpdateResult;
import com.fensazo.android.child.bean.push.PushBean;
import com.fensazo.android.child.injector.component.ActivityComponent;
import com.fensazo.android.child.injector.component.DaggerActivityComponent;
import com.fensazo.android.child.injector.provider.ActivityModule;
import com.fensazo.android.child.ui.app.presenter.HomePresenter;
import com.fensazo.android.child.ui.app.presenter.StudentPresenter;
import com.fensazo.android.child.ui.home.TalentManagerFragment;
import com.fensazo.android.child.ui.message.presenter.MessageComponent;
import com.fensazo.android.child.ui.my.MyFragment;
import com.fensazo.android.child.ui.parent.ParentFragment;
import com.fensazo.android.child.ui.talent.EvaluationFragment;
import com.fensazo.android.child.util.ActivityTracker;
import com.fensazo.android.child.util.Navigator;
import com.fensazo.android.child.prefs.AppPrefs;
import com.fensazo.android.child.prefs.UserPrefs;
import com.fensazo.android.child.view.ConfirmDialog;

import java.util.List;

public class MainActivity extends BaseActivity {
  /**
   * Fragment tags let onCreate find fragments that the fragment manager restored after recreation,
   * instead of adding duplicates.
   */
  private static final String TAG_STEWARD = "tag_steward";
  private static final String TAG_COGNITION = "tag_cognition";
  public static final String TAG_MY = "tag_my";
  private static final String TAG_PARENT = "tag_parent";

  @BindView(R.id.rl_all)
  RelativeLayout mRlMy;
  @BindView(R.id.tv_talent)
  TextView mTvEducation;
  @BindView(R.id.tv_my)
  TextView mTvMy;
  @BindView(R.id.tv_course)
  TextView mTvCourse;
  @BindView(R.id.tv_parent_school)
  TextView mTvParentSchool;
  @BindView(R.id.ll_container)
  LinearLayout mLlContainer;
  @BindView(R.id.layout_bottom)
  LinearLayout mLayoutBottom;
  @BindView(R.id.v_message)
  View vMessage;

  private Fragment cognitionFragment;
  private Fragment myFragment;
  private Fragment stewardFragment;
  private Fragment parentFragment;
  private HomePresenter appPresenter;
  private MessageComponent messagePresenter;
  private StudentPresenter characterPresenter;

  /**
   * Set by showUpgradeDialog when it hands the dialog to the tracker; this class never clears it.
   */
  public boolean updateDialogShown = false;
  private VersionUpdateResult versionUpdateResult;

  /**
   * Id of the last tab switched to; it is zero before the first switch, so the first click always
   * switches.
   */
  private int currentTabId;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    ButterKnife.bind(this);
    adaptNotch();
    initInjector();

    // After recreation only the references are recovered. A tag that finds nothing leaves its
    // field null, and switchTab then creates that fragment.
    if (savedInstanceState != null) {
      stewardFragment = getSupportFragmentManager().findFragmentByTag(TAG_STEWARD);
      cognitionFragment = getSupportFragmentManager().findFragmentByTag(TAG_COGNITION);
      myFragment = getSupportFragmentManager().findFragmentByTag(TAG_MY);
      parentFragment = getSupportFragmentManager().findFragmentByTag(TAG_PARENT);
    }

    // Picks the start tab. A key_type extra of 1 opens the mTvEducation tab; otherwise add state 2
    // opens the course tab and any other state opens the my tab.
    int state = UserPrefs.getInstance().getAddState();
    int type = getIntent().getIntExtra("key_type", 0);
    if (type == 1) {
      onViewClicked(mTvEducation);
    } else {
      onViewClicked(state == 2 ? mTvCourse : mRlMy);
    }
  }

  private void initInjector() {
    ActivityComponent activityComponent = DaggerActivityComponent.builder()
        .activityModule(new ActivityModule(this))
        .build();
    appPresenter = activityComponent.getAppPresenter();
    characterPresenter = activityComponent.getGuidePresenter();
    messagePresenter = activityComponent.getMessagePresenter();

    appPresenter.checkVersion();
    appPresenter.syncNetworkStatus();
    characterPresenter.loadStudents(false);
    messagePresenter.loadMessages();
  }

  private void switchTab(int tabId) {
    int state = UserPrefs.getInstance().getAddState();

    // When the class is not joined only the dialog appears, and the current tab stays shown and
    // selected.
    if (tabId == R.id.tv_course && state != 2) {
      showClassStatusDialog(state);
      return;
    }

    // Each switch first hides every visible fragment and clears all four label selections, so at
    // most one tab is shown and selected afterwards.
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

    hideFragments(transaction);

    currentTabId = tabId;
    switch (tabId) {
      case R.id.tv_course:
        // The first visit adds the fragment with its tag; later visits only show the existing
        // instance, which keeps its state.
        if (stewardFragment == null) {
          stewardFragment = new TalentManagerFragment();
          transaction.add(R.id.ll_container, stewardFragment, TAG_STEWARD);
        } else {
          transaction.show(stewardFragment);
        }
        mTvCourse.setSelected(true);
        break;

      case R.id.tv_talent:
        if (cognitionFragment == null) {
          cognitionFragment = new EvaluationFragment();
          transaction.add(R.id.ll_container, cognitionFragment, TAG_COGNITION);
        } else {
          transaction.show(cognitionFragment);
        }
        mTvEducation.setSelected(true);
        break;

      case R.id.rl_all:
        if (myFragment == null) {
          myFragment = new MyFragment();
          transaction.add(R.id.ll_container, myFragment, TAG_MY);
        } else {
          transaction.show(myFragment);
        }
        mTvMy.setSelected(true);
        break;

      case R.id.tv_parent_school:
        if (parentFragment == null) {
          parentFragment = new ParentFragment();
          transaction.add(R.id.ll_container, parentFragment, TAG_PARENT);
        } else {
          transaction.show(parentFragment);
        }
        mTvParentSchool.setSelected(true);
        break;

      default:
        break;
    }

    transaction.commit();
  }

  private void showClassStatusDialog(int state) {
    // States 0, 1 and 3 each set their own message and button text; any other state leaves both
    // empty.
    String message = "";
    String confirmText = "";
    switch (state) {
      case 0:
        message = "宝宝未加入班级";
        confirmText = "申请加入";
        break;

      case 1:
        message = "老师正在审核中...";
        confirmText = "重新申请";
        break;

      case 3:
        message = "已被老师拒绝加入班级";
        confirmText = "重新申请";
        break;

      default:
        break;
    }
    new ConfirmDialog.Builder(this)
        .setTitleAndContent("温馨提醒", message)
        .setButtonTexts(confirmText, "取消")
        .setCallback(new ConfirmDialog.ConfirmDialogListener() {
          @Override public void onConfirm() {
            // Confirm opens the login info screen with code 3 and the stored student id, started
            // through the my fragment when it exists and otherwise from this activity.
            int studentId = UserPrefs.getInstance().getStudentId();
            if (myFragment != null) {
              Navigator.startLoginInfoForResult(myFragment, 3, studentId);
            } else {
              Navigator.startLoginInfoFromLogin(MainActivity.this, 3, studentId);
            }
          }

          @Override public void onCancel() {

          }
        })
        .show();
  }


  private void hideFragments(FragmentTransaction transaction) {
    // The isHidden check avoids queuing a hide for a fragment that is already hidden.
    if (stewardFragment != null && !stewardFragment.isHidden()) {
      transaction.hide(stewardFragment);
    }
    mTvCourse.setSelected(false);

    if (cognitionFragment != null && !cognitionFragment.isHidden()) {
      transaction.hide(cognitionFragment);
    }
    mTvEducation.setSelected(false);

    if (parentFragment != null && !parentFragment.isHidden()) {
      transaction.hide(parentFragment);
    }
    mTvParentSchool.setSelected(false);

    if (myFragment != null && !myFragment.isHidden()) {
      transaction.hide(myFragment);
    }
    mTvMy.setSelected(false);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (appPresenter != null) appPresenter.dispose();
    if (messagePresenter != null) messagePresenter.dispose();
    if (characterPresenter != null) characterPresenter.dispose();
    ActivityTracker.getInstance().clear();
  }

  @OnClick({
      R.id.rl_all,
      R.id.tv_parent_school,
      R.id.tv_course,
      R.id.tv_talent
  })
  public void onViewClicked(View view) {
    // Switches when the tapped tab is not the current one or is not selected, so tapping the
    // selected current tab does nothing.
    if (currentTabId != view.getId() || !view.isSelected()) {
      switchTab(view.getId());
    }
  }

  @Subscribe(tags = {@Tag("rxbus_push_message")}, thread = EventThread.MAIN_THREAD)
  public void onPush(PushBean bean) {
    refreshMessageBadge();
  }

  public void refreshMessageBadge() {
    // Index 2 of the stored remind counts is the message count used for the dot.
    int messageCount = UserPrefs.getInstance().getRemindCount()[2];

    boolean hasNewVersion = AppPrefs.getInstance().isRemindVersion();
    boolean hasCharacterMessage = UserPrefs.getInstance().isCharacterMessage();
    // The dot shows if any one source is set. For example, a count of 0 and no new version still
    // shows it while a character message is pending.
    boolean hasMessage = messageCount > 0 || hasNewVersion || hasCharacterMessage;

    vMessage.setVisibility(hasMessage ? View.VISIBLE : View.GONE);
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Pushes arrive only between onStart and onStop. Refreshing on start picks up flags that
    // changed while the activity was stopped.
    registerRxBus();
    refreshMessageBadge();
  }

  @Override
  protected void onStop() {
    super.onStop();
    unregisterRxBus();
  }

  @Override
  public void onEvent(Object object) {
    super.onEvent(object);

    if (object instanceof VersionUpdateResult) {
      versionUpdateResult = (VersionUpdateResult) object;
      // The global flag is overwritten on every version result and is true exactly when the
      // upgrade flag is positive.
      AppApplication.isDebug = versionUpdateResult.getData().getUpgradeFlag() > 0;


      // The upgrade dialog is offered when the add state is 2, or when the my fragment exists but
      // has no student data.
      if (UserPrefs.getInstance().getAddState() == 2 || hasNoMyInfo()) {
        showUpgradeDialog();
      }

      refreshMessageBadge();
    } else if (object instanceof StudentResult) {
      List<StudentBean> list = ((StudentResult) object).getData();
      // An empty list changes nothing. Otherwise only the first student is checked, and if any of
      // its three test flags is false the character message flag is saved as true before the dot
      // is refreshed.
      if (list.size() > 0) {
        StudentBean studentBean = list.get(0);
        if (!studentBean.getMotherIsTest() || !studentBean.getFatherIsTest() || !studentBean.getChildIsTest()) {
          UserPrefs.getInstance().saveValue(this, "key_character_message", true);
        }
        refreshMessageBadge();
      }
    }
  }

  public void showUpgradeDialog() {
    // The dialog is shown only while AppApplication.isTest is false, after a version result has
    // arrived, and when that result's upgrade flag is positive.
    if (!AppApplication.isTest && versionUpdateResult != null) {
      if (versionUpdateResult.getData().getUpgradeFlag() > 0) {
        ActivityTracker.getInstance().showDialog(3, versionUpdateResult, 1);
        updateDialogShown = true;
      }
    }
  }

  /**
   * Returns false when the my fragment was never created, and true only when it exists and its
   * student field is null.
   */
  private boolean hasNoMyInfo() {
    MyFragment myFragment = (MyFragment) this.myFragment;
    if (myFragment == null) return false;
    return myFragment.student == null;
  }

  @Override
  public void handleError(Throwable throwable) {
    hideLoading();
  }
}
