/*
 * Wires MainActivity's view fields to views found by ID and sends clicks on four of them to the
 * activity's single onViewClicked handler. The constructor looks up each required view, casts it
 * to the field's type, and keeps a private reference to every clickable view so that unbind can
 * later detach its listener. Unbind works only once: it clears the target's fields and the
 * listeners, and a second call throws because target is already null.
 */
package com.fensazo.android.child.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fensazo.android.child.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeat call is detected.
   */
  private MainActivity target;

  /**
   * Kept apart from target.mTvCourse because unbind nulls the activity's fields before it removes
   * this view's listener.
   */
  private View courseView;

  private View educationView;

  private View parentSchoolView;

  private View rlMyView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // The window's decor view is the search root, so every ID must exist somewhere in the
    // activity's whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.mLlContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mLlContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_course, "field 'mTvCourse' and method 'onViewClicked'");
    target.mTvCourse = Utils.castView(view, R.id.tv_course, "field 'mTvCourse'", TextView.class);
    courseView = view;
    // All four listeners pass the clicked view, so onViewClicked must tell them apart by ID; the
    // debouncing listener suppresses rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_talent, "field 'mTvEducation' and method 'onViewClicked'");
    target.mTvEducation = Utils.castView(view, R.id.tv_talent, "field 'mTvEducation'", TextView.class);
    educationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_parent_school, "field 'mTvParentSchool' and method 'onViewClicked'");
    target.mTvParentSchool = Utils.castView(view, R.id.tv_parent_school, "field 'mTvParentSchool'", TextView.class);
    parentSchoolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Unlike the other text views, mTvMy gets no click listener of its own.
    target.mTvMy = Utils.findRequiredViewAsType(source, R.id.tv_my, "field 'mTvMy'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_all, "field 'mRlMy' and method 'onViewClicked'");
    target.mRlMy = Utils.castView(view, R.id.rl_all, "field 'mRlMy'", RelativeLayout.class);
    rlMyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // No type is requested, so any widget class with this ID is accepted.
    target.vMessage = Utils.findRequiredView(source, R.id.v_message, "field 'vMessage'");
    target.mLayoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'mLayoutBottom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Copying target to a local first lets the field be nulled at once while the activity's views
    // are still cleared below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlContainer = null;
    target.mTvCourse = null;
    target.mTvEducation = null;
    target.mTvParentSchool = null;
    target.mTvMy = null;
    target.mRlMy = null;
    target.vMessage = null;
    target.mLayoutBottom = null;

    // Dropping the listeners releases their references to the activity, which would otherwise live
    // as long as the views.
    courseView.setOnClickListener(null);
    courseView = null;
    educationView.setOnClickListener(null);
    educationView = null;
    parentSchoolView.setOnClickListener(null);
    parentSchoolView = null;
    rlMyView.setOnClickListener(null);
    rlMyView = null;
  }
}
