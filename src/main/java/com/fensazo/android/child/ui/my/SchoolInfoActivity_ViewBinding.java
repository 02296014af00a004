/*
 * Binds SchoolInfoActivity's four information rows and hooks the back header and the exit button
 * to onViewClicked. Those two views are kept here so that unbind can detach their listeners. The
 * four rows have no listener, so unbind only nulls them on the activity. After unbind the binding
 * is spent, and a second call throws.
 */
package com.fensazo.android.child.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fensazo.android.child.R;
import com.fensazo.android.child.view.MyItemView;

public class SchoolInfoActivity_ViewBinding implements Unbinder {
  private SchoolInfoActivity target;

  private View viewHeaderBack;

  private View viewBtnExist;

  @UiThread
  public SchoolInfoActivity_ViewBinding(SchoolInfoActivity target) {
    // Uses the whole window decor view, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SchoolInfoActivity_ViewBinding(final SchoolInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds and casts in one step. It throws if the id is absent or the
    // view is not a MyItemView.
    target.mItemSchoolName = Utils.findRequiredViewAsType(source, R.id.item_school_name, "field 'mItemSchoolName'", MyItemView.class);
    target.mItemClassName = Utils.findRequiredViewAsType(source, R.id.item_class_name, "field 'mItemClassName'", MyItemView.class);
    target.mItemTeacherName = Utils.findRequiredViewAsType(source, R.id.item_teacher_name, "field 'mItemTeacherName'", MyItemView.class);
    target.mItemTeacherPhone = Utils.findRequiredViewAsType(source, R.id.item_teacher_phone, "field 'mItemTeacherPhone'", MyItemView.class);
    // Both clickable views are bound only for their clicks, so the activity keeps no field for
    // them.
    view = Utils.findRequiredView(source, R.id.layout_header_back, "method 'onViewClicked'");
    viewHeaderBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_exist, "method 'onViewClicked'");
    viewBtnExist = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SchoolInfoActivity target = this.target;
    // Detects a repeated unbind, since target is cleared on the line after.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemSchoolName = null;
    target.mItemClassName = null;
    target.mItemTeacherName = null;
    target.mItemTeacherPhone = null;

    // Detaching the listeners ends the views' references to the activity.
    viewHeaderBack.setOnClickListener(null);
    viewHeaderBack = null;
    viewBtnExist.setOnClickListener(null);
    viewBtnExist = null;
  }
}
