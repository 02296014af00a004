/*
 * Entry screen for a character test. It loads the current test for the user through
 * CharacterPresenter, shows its title, rules and description, and opens the question screen when
 * the user taps go. The intent's type (1 or 2) chooses the texts, the header buttons and the
 * banner image, and for type 2 a test already taken this month only relabels the button. Results
 * arrive in onEvent as a CharacterResult: a null payload shows an empty state, and a failed load
 * before any data shows an error view whose retry reloads. The activity registers itself in
 * ActivityStack and clears that stack when leaving.
 */
package com.fensazo.android.child.ui.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fensazo.android.child.AppApplication;
import com.fensazo.android.child.R;
import com.fensazo.android.child.bean.character.CharacterBean;
import com.fensazo.android.child.bean.character.CharacterResult;
import com.fensazo.android.child.bean.talent.GeniusTypeBean;
import com.fensazo.android.child.injector.component.DaggerActivityComponent;
import com.fensazo.android.child.injector.provider.ActivityModule;
import com.fensazo.android.child.ui.BaseActivity;
import com.fensazo.android.child.ui.my.character.presenter.CharacterPresenter;
import com.fensazo.android.child.util.ActivityStack;
import com.fensazo.android.child.util.ChannelUtils;
import com.fensazo.android.child.util.Navigator;
import com.fensazo.android.child.prefs.AppPrefs;
import com.fensazo.android.child.prefs.UserPrefs;
import com.fensazo.android.child.view.MyScrollView;
import com.fensazo.android.child.view.SelectObjectDialog;
import com.fensazo.commonlib.view.HeaderView;
import com.vlonjatg.progressactivity.ProgressLinearLayout;

public class CharacterTestActivity extends BaseActivity {

  @BindView(R.id.iv_top)
  ImageView mIvTop;

  @BindView(R.id.headerView)
  HeaderView mHeaderView;

  @BindView(R.id.tv_title)
  TextView mTvTitle;

  @BindView(R.id.tv_subtitle)
  TextView mTvSubTitle;

  @BindView(R.id.tv_content)
  TextView mTvContent;

  @BindView(R.id.tv_desc)
  TextView mTvDesc;

  @BindView(R.id.tv_content_expand)
  TextView mTvContentExpand;

  @BindView(R.id.iv_gradient)
  ImageView mIvContentGradient;

  @BindView(R.id.btn_go)
  Button mBtnGo;

  @BindView(R.id.scrollView)
  MyScrollView mScrollView;

  @BindView(R.id.v_bg)
  View mViewBg;

  @BindView(R.id.rl_content)
  RelativeLayout mRlContent;

  @BindView(R.id.progressLayout)
  ProgressLinearLayout mProgressLayout;

  /**
   * Last loaded test. It stays null until onEvent receives data, and onError uses that to decide
   * whether to show the error view.
   */
  private CharacterBean characterBean;

  /**
   * Test type from the intent extra key_type, 1 when the extra is absent.
   */
  private int testType = 1;

  /**
   * Role from the intent, -1 when absent. Only type 1 with a role other than -1 skips the
   * target-selection dialog.
   */
  private int roleType;

  private CharacterPresenter presenter;

  /**
   * When true, the header shows a close text instead of back, and leaving plays the dialog_ios
   * animations.
   */
  private boolean fromMain = false;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_character_test);

    adaptNotch();

    ButterKnife.bind(this);

    // The presenter must exist before readIntentExtras, which starts the load with it.
    initPresenter();

    adjustHeaderForNotch();

    readIntentExtras();

  }

  private void initPresenter() {
    presenter = DaggerActivityComponent.builder()
        .activityModule(new ActivityModule(this))
        .build()
        .getCharacterPresenter();
  }

  private void adjustHeaderForNotch() {
    // A positive stored inset becomes the header's top padding; the default 0 leaves the padding
    // unchanged.
    int paddingTop = (Integer) AppPrefs.getInstance().get(this,
        "key_notch_top", Integer.valueOf(0));

    if (paddingTop > 0) {
      mHeaderView.setPadding(0, paddingTop, 0, 0);
    }
  }

  private void readIntentExtras() {
    testType = getIntent().getIntExtra("key_type", 1);
    // The load starts here, and its result arrives later in onEvent or onError.
    presenter.loadCharacter(testType, UserPrefs.getInstance().getUserId());

    roleType = getIntent().getIntExtra("key_roleType", -1);
    fromMain = getIntent().getBooleanExtra("key_is_from_main", false);

    // fromMain takes precedence, so a type-2 screen opened from main shows the close text, not the
    // history icon.
    if (fromMain) {
      mHeaderView.setShowRight(true);
      mHeaderView.setShowBack(false);
      mHeaderView.setRightText("关闭");
    } else if (testType == 2) {
      mHeaderView.setShowRight(true);
      mHeaderView.setRightIcon(R.mipmap.task_history);
    }

    mIvTop.setBackgroundResource(testType == 2 ? R.mipmap.child_personality_assessment : R.mipmap.test_parenta_character);
    mIvTop.setVisibility(View.VISIBLE);

    ActivityStack.add(this);
  }

  @Override
  public void onEvent(Object event) {
    super.onEvent(event);

    if (event instanceof CharacterResult) {
      characterBean = ((CharacterResult) event).getData();

      if (characterBean == null) {
        // The empty-state message depends on the test type.
        String emptyText = testType == 1 ? "尚无发布家长性格成熟度测评"
            : "本月尚无发布孩子性格成长度测评";
        mProgressLayout.showEmpty(R.mipmap.img_progress_empty,
            emptyText, null);

        mViewBg.setVisibility(View.GONE);

        mScrollView.setVisibility(View.GONE);

        return;
      }

      mProgressLayout.showContent();

      mViewBg.setVisibility(View.VISIBLE);

      mScrollView.setVisibility(View.VISIBLE);

      mTvTitle.setText(characterBean.getTitle());

      mTvContent.setText(characterBean.getRule());

      mTvSubTitle.setText(characterBean.getSubTitle());

      // Collapse long rule text once it has been laid out
      mTvContent.post(new Runnable() {
        @Override
        public void run() {
          int count = mTvContent.getLineCount();

          // Runs after layout so getLineCount reflects the wrapped text. Under 4 lines, the expand
          // controls stay hidden. From 4 lines on, they are shown and the text is cut to 5 lines
          // only if the scroll view's content is taller than the scroll view.
          if (count < 4) {
            mTvContentExpand.setVisibility(View.GONE);
            mIvContentGradient.setVisibility(View.GONE);
          } else {
            if (isContentOverflowing()) {
              mTvContentExpand.setVisibility(View.VISIBLE);
              mIvContentGradient.setVisibility(View.VISIBLE);
              mTvContent.setMaxLines(5);
            } else {
              mTvContentExpand.setVisibility(View.GONE);
              mIvContentGradient.setVisibility(View.GONE);
            }
          }
        }
      });

      // Every answer is set to -1, which the question screen shows as nothing checked.
      resetAnswers();

      // For type 2, a test taken this month only relabels the button, and setEnabled is not
      // called. In every other case the button is enabled.
      if (testType == 2 && characterBean.getChildIsTest()) {
        mBtnGo.setText("本月已测评");
      } else {
        mBtnGo.setEnabled(true);
      }

      if (testType == 1) {
        mTvDesc.setText("请您给您的爱人进行测评，测一测他/她的性格成熟度有多高吧。");
      } else {
        mTvDesc.setText("请您给孩子测一测他/她的性格成长度吧！爸爸妈妈各评一次哦~");
      }
    }
  }

  @OnClick(R.id.iv_back)
  public void onBack() {
    onBackPressed();
  }

  @OnClick(R.id.tv_header_right)
  public void onRight() {
    // The header's right text decides the action: the close label set for fromMain goes back, and
    // anything else opens the history screen.
    if (mHeaderView.getTextHeaderRight().getText().toString()
        .equals("关闭")) {
      onBackPressed();
    } else {
      Navigator.startHistoryCharacter((Context) this);
    }
  }

  @OnClick(R.id.btn_go)
  public void onViewClicked() {
    // With no items the user gets a toast and stays on this screen.
    if (characterBean.getItems() == null || characterBean.getItems().size() == 0) {
      showToast("没有相对应的测评题");
      return;
    }

    boolean fatherIsTest = characterBean.getFatherIsTest();
    boolean motherIsTest = characterBean.getMotherIsTest();

    // Type 1 with a known role passes that role straight to the question screen without a dialog.
    if (testType == 1 && roleType != -1) {
      Navigator.startCharacterSubject(CharacterTestActivity.this, characterBean,
          characterBean.getPublishId(), roleType, testType);
      return;
    }

    SelectObjectDialog dialog = new SelectObjectDialog(CharacterTestActivity.this,
        testType, fatherIsTest, motherIsTest);
    dialog.setOnObjectSelectedListener(new SelectObjectDialog.OnObjectSelectedListener() {
      @Override
      public void onObjectSelected(int objectIndex) {
        // The dialog index is 0-based and +1 turns it into the value passed in roleType's place;
        // for example, choice 0 passes 1.
        Navigator.startCharacterSubject(CharacterTestActivity.this, characterBean,
            characterBean.getPublishId(), objectIndex + 1, testType);
      }
    });
    dialog.show();
  }

  @OnClick(R.id.iv_gradient)
  public void onIvViewClicked() {
    mIvContentGradient.setVisibility(View.GONE);
    // 999 lines lifts the 5-line cap set when the text overflowed.
    mTvContent.setMaxLines(999);
    mTvContentExpand.setVisibility(View.GONE);
  }

  private void resetAnswers() {
    List<GeniusTypeBean.GeniusItemsBean> items = characterBean.getItems();

    if (items == null) {
      return;
    }

    for (GeniusTypeBean.GeniusItemsBean item : items) {
      item.setAnswer(-1);
    }
  }

  /**
   * True only when the scroll view's first child is taller than the scroll view itself; false when
   * there is no child or it fits.
   */
  private boolean isContentOverflowing() {
    View child = mScrollView.getChildAt(0);

    if (child != null) {
      int childHeight = child.getHeight();

      return mScrollView.getHeight() < childHeight;
    }
    return false;
  }

  @Override
  public void onError(Throwable exception) {
    super.onError(exception);

    // The error view appears only when nothing has loaded yet; once data is on screen, later
    // failures leave it in place.
    if (characterBean == null) {
      mProgressLayout.showError(R.mipmap.img_progress_error, getString(R.string.toast_network_error_show),
          "", getString(R.string.label_reload), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Retry checks connectivity first, then hides the content and reloads with the same
              // type and user.
              if (!ChannelUtils.isNetworkConnected(AppApplication.getAppContext())) {
                showToast(getString(R.string.toast_network_not));
                return;
              }

              mViewBg.setVisibility(View.GONE);

              mScrollView.setVisibility(View.GONE);

              presenter.loadCharacter(testType, UserPrefs.getInstance().getUserId());
            }
          });
    }
  }

  @Override
  public void onBackPressed() {
    // Removes this activity from ActivityStack, then empties ActivityStack.activities.
    ActivityStack.finishActivity(this);
    ActivityStack.activities.clear();


    if (fromMain) {
      // The transition is set before super.onBackPressed finishes the activity.
      overridePendingTransition(R.anim.dialog_ios_in, R.anim.dialog_ios_out);
    }

    super.onBackPressed();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Only OK results are handled; when key_is_edit is true, the test is reloaded.
    if (resultCode != RESULT_OK) {
      return;
    }

    boolean shouldRefreshHistory = data.getBooleanExtra("key_is_edit", false);

    if (shouldRefreshHistory) {
      presenter.loadCharacter(testType, UserPrefs.getInstance().getUserId());
    }
  }
}
