/*
 * Shows one question: its title, its 1-based number and a radio group of three options.
 * SubjectDetailActivity creates it through newInstance and later calls getSelectedAnswer, both to
 * block advancing and to fill in answers before submitting. That call needs the view to have been
 * created and bound, because it reads mRgSubject.
 */
package com.fensazo.android.child.ui.talent;

import android.os.Bundle;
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
import com.fensazo.android.child.bean.talent.GeniusTypeBean;
import com.fensazo.android.child.prefs.AppPrefs;
import com.fensazo.android.child.ui.BaseFragment;
import com.fensazo.commonlib.utils.DensityUtils;

public class SubjectFragment extends BaseFragment {

    @BindView(R.id.tv_subject_title)
    TextView mTvSubjectTitle;
    @BindView(R.id.rb_subject_one)
    RadioButton mRgBtnOne;
    @BindView(R.id.rb_subject_two)
    RadioButton mRgBtnTwo;
    @BindView(R.id.rb_subject_three)
    RadioButton mRgBtnThree;
    @BindView(R.id.rg_subject)
    RadioGroup mRgSubject;
    Unbinder unbinder;
    @BindView(R.id.tv_position)
    TextView mTvPosition;
    @BindView(R.id.rl_contain)
    RelativeLayout mRlContain;
    /**
     * Display number only. newInstance sets it to the item's index plus one, and it defaults to 1.
     */
    private int position = 1;
    private GeniusTypeBean.GeniusItemsBean item;

    /**
     * item and pos are stored in plain fields, not in the fragment's arguments, so they live only
     * on this instance.
     */
    public static SubjectFragment newInstance(GeniusTypeBean.GeniusItemsBean item, int pos) {
        SubjectFragment fragment = new SubjectFragment();
        fragment.item = item;
        fragment.position = pos;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subject, null);
        unbinder = ButterKnife.bind(this, view);
        bindSubject();
        adjustForNotch();
        return view;
    }

    /**
     * Mirrors SubjectDetailActivity's notch check: a positive stored notch height adds a fixed 60
     * dp to mRlContain, whatever the notch size.
     */
    private void adjustForNotch() {
        int notchTop = (int) AppPrefs.getInstance().get(getContext(), "key_notch_top", 0);
        if (notchTop > 0){
            int height = DensityUtils.dp2px(getContext(), 60);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRlContain.getLayoutParams();
            layoutParams.height += height;
            mRlContain.setLayoutParams(layoutParams);
        }
    }

    private void bindSubject() {
        // With a null item the title and number stay as inflated.
        if (item != null) {
            mTvSubjectTitle.setText(item.getTitle());
            mTvPosition.setText(position+"");
        }
    }

    /**
     * Maps the checked radio button to option index 0, 1 or 2. No selection, or any other id,
     * gives -1, which SubjectDetailActivity treats as unanswered. collectAnswers copies the value,
     * including -1, into the item unchanged.
     */
    public int getSelectedAnswer() {
        int result = -1;
        switch (mRgSubject.getCheckedRadioButtonId()) {
            case R.id.rb_subject_one:
                result = 0;
                break;
            case R.id.rb_subject_two:
                result = 1;
                break;
            case R.id.rb_subject_three:
                result = 2;
                break;
            default:
                result = -1;
                break;
        }
        return result;
    }
}
