/*
 * Binds the five fields WeeklyHistoryActivity annotates, looking each id up in the source view. It
 * fails with an error naming the field when an id is missing or has another type. The title text
 * also gets a debouncing click listener that calls the activity's no-argument onViewClicked, so
 * the clicked view is not passed on. unbind nulls the fields and the listener, and throws if
 * called twice.
 */
package com.fensazo.android.child.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fensazo.android.child.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.vlonjatg.progressactivity.ProgressLinearLayout;

public class WeeklyHistoryActivity_ViewBinding implements Unbinder {
  private WeeklyHistoryActivity target;

  /**
   * Kept only so unbind can remove the title's listener.
   */
  private View titleView;

  @UiThread
  public WeeklyHistoryActivity_ViewBinding(WeeklyHistoryActivity target) {
    // Uses the window's decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WeeklyHistoryActivity_ViewBinding(final WeeklyHistoryActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'mTvTitle' and method 'onViewClicked'");
    target.mTvTitle = Utils.castView(view, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    titleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.mIvHistory = Utils.findRequiredViewAsType(source, R.id.iv_history, "field 'mIvHistory'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progressLayout, "field 'mProgressLayout'", ProgressLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeeklyHistoryActivity target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mIvHistory = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mProgressLayout = null;

    titleView.setOnClickListener(null);
    titleView = null;
  }
}
