/*
 * Looks up each view WeeklyDeatilActivity annotates with @BindView in the source view and stores
 * it in the matching field. It also routes clicks on tv_back and tv_weekly_read to the activity's
 * onViewClicked. The required lookups fail with an error naming the field when an id is missing or
 * has another type, so the layout must contain all ten ids. unbind undoes this, nulling every
 * field and detaching both listeners, and refuses a second call.
 */
package com.fensazo.android.child.ui.home;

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
import com.fensazo.android.child.view.BarChartNew;
import com.fensazo.android.child.view.ScrollRecyclerView;

public class WeeklyDeatilActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; that is how a repeated unbind is detected.
   */
  private WeeklyDeatilActivity target;

  /**
   * Kept, like weeklyReadView, only so unbind can remove its listener.
   */
  private View backView;

  private View weeklyReadView;

  @UiThread
  public WeeklyDeatilActivity_ViewBinding(WeeklyDeatilActivity target) {
    // Searches the window's whole decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WeeklyDeatilActivity_ViewBinding(final WeeklyDeatilActivity target, View source) {
    this.target = target;

    View view;
    target.mBarChart = Utils.findRequiredViewAsType(source, R.id.bar_chart, "field 'mBarChart'", BarChartNew.class);
    target.mRlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'mRlTitle'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", ScrollRecyclerView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_weekly_name, "field 'mTvTitle'", TextView.class);
    // One lookup serves both the field and the click hookup, and the description names both for
    // the error text.
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'mtvTopTitile' and method 'onViewClicked'");
    target.mtvTopTitile = Utils.castView(view, R.id.tv_back, "field 'mtvTopTitile'", TextView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The view is passed on so onViewClicked can switch on its id.
        target.onViewClicked(v);
      }
    });
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_weekly_desc, "field 'mTvDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_weekly_read, "field 'mTvWeeklyRead' and method 'onViewClicked'");
    target.mTvWeeklyRead = Utils.castView(view, R.id.tv_weekly_read, "field 'mTvWeeklyRead'", TextView.class);
    weeklyReadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'mTvLevel'", TextView.class);
    target.mTextContent = Utils.findRequiredViewAsType(source, R.id.tv_text_content, "field 'mTextContent'", TextView.class);
    target.mLinTextAll = Utils.findRequiredViewAsType(source, R.id.ll_text_all, "field 'mLinTextAll'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeeklyDeatilActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBarChart = null;
    target.mRlTitle = null;
    target.mRecyclerView = null;
    target.mTvTitle = null;
    target.mtvTopTitile = null;
    target.mTvDesc = null;
    target.mTvWeeklyRead = null;
    target.mTvLevel = null;
    target.mTextContent = null;
    target.mLinTextAll = null;

    // Removing the listeners drops the anonymous classes that hold the final target, so the views
    // stop referring to the activity.
    backView.setOnClickListener(null);
    backView = null;
    weeklyReadView.setOnClickListener(null);
    weeklyReadView = null;
  }
}
