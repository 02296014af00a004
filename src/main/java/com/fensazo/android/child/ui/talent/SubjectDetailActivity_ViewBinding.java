/*
 * Binds SubjectDetailActivity's eight view fields from the given root and routes clicks on the
 * next, previous and title views to the single onViewClicked(View), which tells them apart by id.
 * A view that is both a field and a click target is looked up once and cast to TextView. It is
 * also kept in a private field so unbind can remove its listener. unbind nulls every field it set
 * and may run only once.
 */
package com.fensazo.android.child.ui.talent;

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
import com.fensazo.android.child.view.BGAProgressBar;
import com.fensazo.android.child.view.NoScrollViewPager;

public class SubjectDetailActivity_ViewBinding implements Unbinder {
  private SubjectDetailActivity target;

  private View viewNextPage;

  private View viewPreviousPage;

  private View viewTitle;

  @UiThread
  public SubjectDetailActivity_ViewBinding(SubjectDetailActivity target) {
    // Uses the window's decor view as the root, so setContentView must already have run; onCreate
    // calls ButterKnife.bind right after it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubjectDetailActivity_ViewBinding(final SubjectDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from the layout, and the description string
    // names the field and method in that failure message.
    view = Utils.findRequiredView(source, R.id.ll_next_page, "field 'mLlNextPage' and method 'onViewClicked'");
    target.mLlNextPage = Utils.castView(view, R.id.ll_next_page, "field 'mLlNextPage'", TextView.class);
    viewNextPage = view;
    // The listener passes on the clicked view p0, so the switch on getId in onViewClicked can tell
    // which of the three views fired. This debouncing sits in front of the activity's own 1000 ms
    // time checks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRelProgressLayout = Utils.findRequiredViewAsType(source, R.id.rel_progress_layout, "field 'mRelProgressLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_previous_page, "field 'mLlPreviousPage' and method 'onViewClicked'");
    target.mLlPreviousPage = Utils.castView(view, R.id.ll_previous_page, "field 'mLlPreviousPage'", TextView.class);
    viewPreviousPage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLlCenter = Utils.findRequiredViewAsType(source, R.id.ll_center, "field 'mLlCenter'", LinearLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.round_progressBar, "field 'mProgressBar'", BGAProgressBar.class);
    // The title is a click target as well, and onViewClicked finishes the activity for it.
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'mTvTitle' and method 'onViewClicked'");
    target.mTvTitle = Utils.castView(view, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    viewTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'mTvProgress'", TextView.class);
    target.mViewPage = Utils.findRequiredViewAsType(source, R.id.view_page, "field 'mViewPage'", NoScrollViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubjectDetailActivity target = this.target;
    // Clearing twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlNextPage = null;
    target.mRelProgressLayout = null;
    target.mLlPreviousPage = null;
    target.mLlCenter = null;
    target.mProgressBar = null;
    target.mTvTitle = null;
    target.mTvProgress = null;
    target.mViewPage = null;

    // Listeners are detached through the kept views, since the target's fields were just set to
    // null above.
    viewNextPage.setOnClickListener(null);
    viewNextPage = null;
    viewPreviousPage.setOnClickListener(null);
    viewPreviousPage = null;
    viewTitle.setOnClickListener(null);
    viewTitle = null;
  }
}
