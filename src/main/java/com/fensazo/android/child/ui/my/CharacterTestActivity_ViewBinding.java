/*
 * Binds the views of a CharacterTestActivity's layout into its fields and connects four clickable
 * views to its handler methods, and unbind reverses both steps. The constructor looks up each view
 * by id under one root view and stores it in the target's field. Utils fails with the quoted
 * description when an id is missing or the view has the wrong type. Each click goes through a
 * DebouncingOnClickListener, which drops repeated clicks that arrive in quick succession. The
 * clickable views are also kept in this object's own fields so that unbind can detach their
 * listeners. unbind is meant to run once, and a second call throws.
 */
package com.fensazo.android.child.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fensazo.android.child.R;
import com.fensazo.android.child.view.MyScrollView;
import com.fensazo.commonlib.view.HeaderView;
import com.vlonjatg.progressactivity.ProgressLinearLayout;

public class CharacterTestActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind, so null here means the bindings are
   * already released.
   */
  private CharacterTestActivity target;

  /**
   * The same view as target.mBtnGo, kept here only so unbind can remove its click listener after
   * the target field is nulled.
   */
  private View btnGoView;

  private View expandView;

  /**
   * The header back and right views have no field in the target, so these two fields are their
   * only references for unbind.
   */
  private View backView;

  private View rightView;

  @UiThread
  public CharacterTestActivity_ViewBinding(CharacterTestActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must be set
    // before this runs or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CharacterTestActivity_ViewBinding(final CharacterTestActivity target, View source) {
    this.target = target;

    View view;
    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.headerView, "field 'mHeaderView'", HeaderView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    target.mIvTop = Utils.findRequiredViewAsType(source, R.id.iv_top, "field 'mIvTop'", ImageView.class);
    target.mRlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'mRlContent'", RelativeLayout.class);
    // One lookup serves both the field and the click handler, and castView then checks that the
    // found view is a Button.
    view = Utils.findRequiredView(source, R.id.btn_go, "field 'mBtnGo' and method 'onViewClicked'");
    target.mBtnGo = Utils.castView(view, R.id.btn_go, "field 'mBtnGo'", Button.class);
    btnGoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", MyScrollView.class);
    target.mViewBg = Utils.findRequiredView(source, R.id.v_bg, "field 'mViewBg'");
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mTvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'mTvSubTitle'", TextView.class);
    target.mIvContentGradient = Utils.findRequiredViewAsType(source, R.id.iv_gradient, "field 'mIvContentGradient'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_content_expand, "field 'mTvContentExpand' and method 'onIvViewClicked'");
    target.mTvContentExpand = Utils.castView(view, R.id.tv_content_expand, "field 'mTvContentExpand'", TextView.class);
    expandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvViewClicked();
      }
    });
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progressLayout, "field 'mProgressLayout'", ProgressLinearLayout.class);
    // This view is looked up only for its click, so the description names just the method.
    view = Utils.findRequiredView(source, R.id.layout_header_back, "method 'onBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_header_right, "method 'onRight'");
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRight();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CharacterTestActivity target = this.target;
    // Reading the target and nulling it before any other work makes a second unbind call fail here
    // rather than dereference cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderView = null;
    target.mTvTitle = null;
    target.mTvDesc = null;
    target.mIvTop = null;
    target.mRlContent = null;
    target.mBtnGo = null;
    target.mScrollView = null;
    target.mViewBg = null;
    target.mTvContent = null;
    target.mTvSubTitle = null;
    target.mIvContentGradient = null;
    target.mTvContentExpand = null;
    target.mProgressLayout = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views no
    // longer reach the activity through them.
    btnGoView.setOnClickListener(null);
    btnGoView = null;
    expandView.setOnClickListener(null);
    expandView = null;
    backView.setOnClickListener(null);
    backView = null;
    rightView.setOnClickListener(null);
    rightView = null;
  }
}
