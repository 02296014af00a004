/*
 * Shows one question of a character test as a title, its 1-based number and four radio options,
 * and writes the chosen option back into the test held by the hosting CharacterSubjectActivity.
 * newInstance stores the question and its position in plain fields. onCreateView binds the views,
 * fills them and pre-checks the stored answer. When the user taps an option, the listener rebuilds
 * the subject from the activity, sets the answer at index position - 1 and hands the whole subject
 * to SubjectCache. Answers are indices 0 to 3, and -1 means no answer.
 */
package com.fensazo.android.child.ui.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fensazo.android.child.R;
import com.fensazo.android.child.bean.character.SubjectBean;
import com.fensazo.android.child.bean.talent.GeniusTypeBean;
import com.fensazo.android.child.ui.BaseFragment;
import com.fensazo.android.child.util.SubjectCache;
import com.fensazo.android.child.prefs.AppPrefs;
import com.fensazo.commonlib.utils.DensityUtils;

public class CharacterSubjectDetailFragment extends BaseFragment {

  Unbinder unbinder;

  @BindView(R.id.tv_subject_title)
  TextView mTvSubjectTitle;

  @BindView(R.id.tv_position)
  TextView mTvPosition;

  @BindView(R.id.rl_contain)
  RelativeLayout mRlContain;

  @BindView(R.id.rg_subject)
  RadioGroup mRgSubject;

  @BindView(R.id.rb_subject_one)
  RadioButton mRbSubjectOne;

  @BindView(R.id.rb_subject_two)
  RadioButton mRbSubjectTwo;

  @BindView(R.id.rb_subject_three)
  RadioButton mRbSubjectThree;

  @BindView(R.id.rb_subject_four)
  RadioButton mRbSubjectFour;

  /**
   * 1-based question number; the default of 1 maps to the first item in the subject's list.
   */
  private int position = 1;

  private GeniusTypeBean.GeniusItemsBean item;

  /**
   * Arguments go into fields rather than a Bundle, so only instances made through this factory
   * have them. Any other instance keeps item null and position 1.
   */
  public static CharacterSubjectDetailFragment newInstance(
      GeniusTypeBean.GeniusItemsBean item, int position) {
    CharacterSubjectDetailFragment fragment = new CharacterSubjectDetailFragment();

    fragment.item = item;
    fragment.position = position;

    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(
      LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_character_subject_detail, null);

    // Binding must come before setupViews and adjustForNotch, since both use the bound fields.
    unbinder = ButterKnife.bind(this, root);

    setupViews();

    adjustForNotch();

    return root;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }

  private void adjustForNotch() {
    // The stored top inset defaults to 0 when absent. Only a positive value adds the 60 dp toolbar
    // height, converted to pixels, to mRlContain's height.
    int marginTop = (Integer) AppPrefs.getInstance().get(getContext(),
        "key_notch_top", Integer.valueOf(0));

    if (marginTop > 0) {
      int toolbarHeight = DensityUtils.dp2px(getContext(), 60.0F);
      // The cast assumes mRlContain sits inside a LinearLayout; any other parent type throws
      // ClassCastException.
      LinearLayout.LayoutParams layoutParams
          = (LinearLayout.LayoutParams) mRlContain.getLayoutParams();
      layoutParams.height += toolbarHeight;
      mRlContain.setLayoutParams(layoutParams);
    }
  }

  private void setupViews() {
    // Title and number are shown only when an item was supplied.
    if (item != null) {
      mTvSubjectTitle.setText(item.getTitle());
      // Appending "" turns the int into text. Passing the raw int to setText would be read as a
      // string resource id.
      mTvPosition.setText(position + "");
    }

    // The listener is attached before checkAnswer runs, so restoring the stored answer also fires
    // it. The isPressed test below makes that programmatic call return early.
    mRgSubject.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton radioButton = (RadioButton) group.findViewById(checkedId);

        // Only react to selections made by the user, not programmatic checks
        if (!radioButton.isPressed()) {
          return;
        }

        CharacterSubjectActivity activity = (CharacterSubjectActivity) getActivity();

        if (activity == null) {
          return;
        }

        SubjectBean subject = activity.buildSubject();

        // Converts the 1-based number to a list index; for example, question 3 writes its answer
        // to item index 2.
        subject.getItemsBeans().get(position - 1).setAnswer(getSelectedAnswer());

        // The whole subject is passed to the cache after every tap, not only this item.
        SubjectCache.cacheSubject(subject);
      }
    });

    if (item != null) {
      checkAnswer(item.getAnswer());
    }
  }

  /**
   * Maps a stored answer from 0 to 3 onto the matching button. Any other value, including -1,
   * leaves every button unchecked.
   */
  private void checkAnswer(int answer) {
    switch (answer) {
      case 0:
        mRbSubjectOne.setChecked(true);
        break;
      case 1:
        mRbSubjectTwo.setChecked(true);
        break;
      case 2:
        mRbSubjectThree.setChecked(true);
        break;
      case 3:
        mRbSubjectFour.setChecked(true);
        break;
    }
  }

  /**
   * Inverse of checkAnswer: the checked button's id gives 0 to 3, and -1 when nothing is checked.
   */
  private int getSelectedAnswer() {
    int index = -1;

    switch (mRgSubject.getCheckedRadioButtonId()) {
      case R.id.rb_subject_one:
        index = 0;
        break;
      case R.id.rb_subject_two:
        index = 1;
        break;
      case R.id.rb_subject_three:
        index = 2;
        break;
      case R.id.rb_subject_four:
        index = 3;
        break;
    }

    return index;
  }
}
