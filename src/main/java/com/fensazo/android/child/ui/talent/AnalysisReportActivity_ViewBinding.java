/*
 * Connects AnalysisReportActivity's annotated fields and click handler to the views in its layout.
 * The constructor looks up each required view, assigns it to the target and keeps the two
 * clickable views so their listeners can be removed again. unbind undoes all of this and can run
 * only once.
 */
package com.fensazo.android.child.ui.talent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fensazo.android.child.R;
import com.fensazo.android.child.view.RadarView;

public class AnalysisReportActivity_ViewBinding implements Unbinder {
  private AnalysisReportActivity target;

  private View viewTvGuide;

  private View viewTvTitle;

  @UiThread
  public AnalysisReportActivity_ViewBinding(AnalysisReportActivity target) {
    // With no source view given, the lookup runs over the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AnalysisReportActivity_ViewBinding(final AnalysisReportActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method that need this view, for the message when
    // the view is missing.
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'mTvTitle' and method 'onViewClicked'");
    target.mTvTitle = Utils.castView(view, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    viewTvTitle = view;
    // The debouncing listener passes the click to onViewClicked, which branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRadarView = Utils.findRequiredViewAsType(source, R.id.radar_view, "field 'mRadarView'", RadarView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mLlBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mLlBottom'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_guide, "method 'onViewClicked'");
    viewTvGuide = view;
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
    AnalysisReportActivity target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mRadarView = null;
    target.mRecyclerView = null;
    target.mLlBottom = null;

    // The listeners are removed before the stored views are released, so those views no longer
    // call back into the activity.
    viewTvTitle.setOnClickListener(null);
    viewTvTitle = null;
    viewTvGuide.setOnClickListener(null);
    viewTvGuide = null;
  }
}
