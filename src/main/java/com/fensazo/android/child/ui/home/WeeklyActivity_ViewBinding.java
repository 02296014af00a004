/*
 * Connects WeeklyActivity's bound fields to views in its layout and sends taps on tv_title and
 * iv_history to onViewClicked. unbind undoes all of this. Construction must follow setContentView,
 * as WeeklyActivity.onCreate does before ButterKnife.bind, because every lookup is required.
 */
package com.fensazo.android.child.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fensazo.android.child.R;
import com.fensazo.android.child.view.CircleProgressBar;
import com.fensazo.android.child.view.MyScrollView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.vlonjatg.progressactivity.ProgressLinearLayout;

public class WeeklyActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private WeeklyActivity target;

  /**
   * Kept only so unbind can remove the click listeners it sets.
   */
  private View titleView;
  private View historyView;

  @UiThread
  public WeeklyActivity_ViewBinding(WeeklyActivity target) {
    // Uses the window's decor view as the root, so the whole content view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WeeklyActivity_ViewBinding(final WeeklyActivity target, View root) {
    this.target = target;

    View view;
    // A required lookup throws an error naming the field when the id is missing or the view has
    // another type, so fields are never left null after construction.
    target.mStepRound = Utils.findRequiredViewAsType(root, R.id.step_round, "field 'mStepRound'", CircleProgressBar.class);
    target.mRlTitle = Utils.findRequiredViewAsType(root, R.id.rl_title, "field 'mRlTitle'", RelativeLayout.class);
    target.mDraweeView = Utils.findRequiredViewAsType(root, R.id.draweeView, "field 'mDraweeView'", SimpleDraweeView.class);
    target.mTvSummarySubjectNum = Utils.findRequiredViewAsType(root, R.id.tv_summary_subject_num, "field 'mTvSummarySubjectNum'", TextView.class);
    target.mTvSummaryTimeMinute = Utils.findRequiredViewAsType(root, R.id.tv_summary_time_minute, "field 'mTvSummaryTimeMinute'", TextView.class);
    target.mTvSummaryPointNum = Utils.findRequiredViewAsType(root, R.id.tv_summary_point_num, "field 'mTvSummaryPointNum'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(root, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvCoreNum = Utils.findRequiredViewAsType(root, R.id.tv_core_num, "field 'mTvCoreNum'", TextView.class);
    // Looked up once and then cast, because this view serves both a field and a click method; the
    // description names both for error messages.
    view = Utils.findRequiredView(root, R.id.tv_title, "field 'mTvTitle' and method 'onViewClicked'");
    target.mTvTitle = Utils.castView(view, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    titleView = view;
    // The debouncing listener drops a tap that comes right after another, so a double tap cannot
    // call finish or open the history list twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mTvExceed = Utils.findRequiredViewAsType(root, R.id.tv_exceed, "field 'mTvExceed'", TextView.class);
    target.mTvSubjectNum = Utils.findRequiredViewAsType(root, R.id.tv_subject_num, "field 'mTvSubjectNum'", TextView.class);
    target.mTvTimeMinute = Utils.findRequiredViewAsType(root, R.id.tv_time_minute, "field 'mTvTimeMinute'", TextView.class);
    target.mTvAccuracyValue = Utils.findRequiredViewAsType(root, R.id.tv_accuracy_value, "field 'mTvAccuracyValue'", TextView.class);
    target.mTvName = Utils.findRequiredViewAsType(root, R.id.tv_name, "field 'mTvName'", TextView.class);
    // Same pattern as the title: one lookup gives the field and the click route.
    view = Utils.findRequiredView(root, R.id.iv_history, "field 'mIvHistory' and method 'onViewClicked'");
    target.mIvHistory = Utils.castView(view, R.id.iv_history, "field 'mIvHistory'", ImageView.class);
    historyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mTvGold = Utils.findRequiredViewAsType(root, R.id.tv_gold, "field 'mTvGold'", TextView.class);
    target.mTvHonorName = Utils.findRequiredViewAsType(root, R.id.tv_honor_name, "field 'mTvHonorName'", TextView.class);
    target.mClBottom = Utils.findRequiredViewAsType(root, R.id.ll_bottom, "field 'mClBottom'", LinearLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(root, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(root, R.id.scrollView, "field 'mScrollView'", MyScrollView.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(root, R.id.progressLayout, "field 'mProgressLayout'", ProgressLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeeklyActivity target = this.target;
    // A second unbind throws instead of silently clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, which is why WeeklyActivity.hideLoading
    // checks mRefreshLayout.
    target.mStepRound = null;
    target.mRlTitle = null;
    target.mDraweeView = null;
    target.mTvSummarySubjectNum = null;
    target.mTvSummaryTimeMinute = null;
    target.mTvSummaryPointNum = null;
    target.mRecyclerView = null;
    target.mTvCoreNum = null;
    target.mTvTitle = null;
    target.mTvExceed = null;
    target.mTvSubjectNum = null;
    target.mTvTimeMinute = null;
    target.mTvAccuracyValue = null;
    target.mTvName = null;
    target.mIvHistory = null;
    target.mTvGold = null;
    target.mTvHonorName = null;
    target.mClBottom = null;
    target.mRefreshLayout = null;
    target.mScrollView = null;
    target.mProgressLayout = null;

    // Removing the listeners drops their references to the activity before the saved views are
    // released.
    titleView.setOnClickListener(null);
    titleView = null;
    historyView.setOnClickListener(null);
    historyView = null;
  }
}
