/*
 * Sets StudyTypeActivity's three bound view fields and wires its header back click when
 * constructed, then clears them again in unbind. The one-argument constructor looks the views up
 * under the window's decor view, so it must run after setContentView. The header back view is kept
 * in viewHeaderBack so unbind can detach its listener.
 */
package com.fensazo.android.child.ui.talent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fensazo.android.child.R;
import com.fensazo.android.child.view.NoScrollViewPager;
import com.fensazo.android.child.view.SegmentTabLayout;
import com.fensazo.commonlib.view.HeaderView;

public class StudyTypeActivity_ViewBinding implements Unbinder {
  private StudyTypeActivity target;

  private View viewHeaderBack;

  @UiThread
  public StudyTypeActivity_ViewBinding(StudyTypeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudyTypeActivity_ViewBinding(final StudyTypeActivity target, View source) {
    this.target = target;

    View view;
    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.headerView, "field 'mHeaderView'", HeaderView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SegmentTabLayout.class);
    target.mViewPage = Utils.findRequiredViewAsType(source, R.id.viewPage, "field 'mViewPage'", NoScrollViewPager.class);
    view = Utils.findRequiredView(source, R.id.layout_header_back, "method 'onViewClicked'");
    viewHeaderBack = view;
    // Forwards the click to onViewClicked, which goes through onBackPressed and its RESULT_OK
    // result.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StudyTypeActivity target = this.target;
    // A second call finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderView = null;
    target.mTabLayout = null;
    target.mViewPage = null;

    viewHeaderBack.setOnClickListener(null);
    viewHeaderBack = null;
  }
}
