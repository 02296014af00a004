/*
 * Binds the eight view fields of CharacterSubjectDetailFragment to views found by id under the
 * fragment's inflated root, and clears them again on unbind. Each lookup throws an exception
 * naming the field when the id is missing or the view has a different type. No listeners are set
 * here, so unbind only nulls fields. It may be called once: a second call finds target null and
 * throws.
 */
package com.fensazo.android.child.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fensazo.android.child.R;

public class CharacterSubjectDetailFragment_ViewBinding implements Unbinder {
  private CharacterSubjectDetailFragment target;

  @UiThread
  public CharacterSubjectDetailFragment_ViewBinding(CharacterSubjectDetailFragment target, View source) {
    this.target = target;

    // Each field is looked up on its own; the first failing lookup stops binding, and the fields
    // after it stay unset.
    target.mTvSubjectTitle = Utils.findRequiredViewAsType(source, R.id.tv_subject_title, "field 'mTvSubjectTitle'", TextView.class);
    target.mTvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'mTvPosition'", TextView.class);
    target.mRlContain = Utils.findRequiredViewAsType(source, R.id.rl_contain, "field 'mRlContain'", RelativeLayout.class);
    target.mRgSubject = Utils.findRequiredViewAsType(source, R.id.rg_subject, "field 'mRgSubject'", RadioGroup.class);
    target.mRbSubjectOne = Utils.findRequiredViewAsType(source, R.id.rb_subject_one, "field 'mRbSubjectOne'", RadioButton.class);
    target.mRbSubjectTwo = Utils.findRequiredViewAsType(source, R.id.rb_subject_two, "field 'mRbSubjectTwo'", RadioButton.class);
    target.mRbSubjectThree = Utils.findRequiredViewAsType(source, R.id.rb_subject_three, "field 'mRbSubjectThree'", RadioButton.class);
    target.mRbSubjectFour = Utils.findRequiredViewAsType(source, R.id.rb_subject_four, "field 'mRbSubjectFour'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CharacterSubjectDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields are nulled, which marks this binding as spent.
    this.target = null;

    target.mTvSubjectTitle = null;
    target.mTvPosition = null;
    target.mRlContain = null;
    target.mRgSubject = null;
    target.mRbSubjectOne = null;
    target.mRbSubjectTwo = null;
    target.mRbSubjectThree = null;
    target.mRbSubjectFour = null;
  }
}
