/*
 * Binds GeniusReportActivity's views from a root view and routes title clicks to the activity's
 * onViewClicked. The click listener is debounced, so rapid repeat taps are dropped. unbind nulls
 * the fields and removes that listener, and it may be called only once.
 */
package com.fensazo.android.child.ui.talent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fensazo.android.child.R;

public class GeniusReportActivity_ViewBinding implements Unbinder {
  private GeniusReportActivity target;

  private View titleView;

  @UiThread
  public GeniusReportActivity_ViewBinding(GeniusReportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GeniusReportActivity_ViewBinding(final GeniusReportActivity target, View source) {
    this.target = target;

    View view;
    // The title is both a field and the click target. It is found once, cast into the field, and
    // kept in titleView.
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'mTvTitle' and method 'onViewClicked'");
    target.mTvTitle = Utils.castView(view, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    titleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.mRelContent = Utils.findRequiredViewAsType(source, R.id.rel_content, "field 'mRelContent'", RelativeLayout.class);
    target.mDraweeView = Utils.findRequiredViewAsType(source, R.id.draweeView, "field 'mDraweeView'", SimpleDraweeView.class);
    target.mDraweeViewBig = Utils.findRequiredViewAsType(source, R.id.draweeView_big, "field 'mDraweeViewBig'", SimpleDraweeView.class);
    target.mTvTypeName = Utils.findRequiredViewAsType(source, R.id.tv_type_name, "field 'mTvTypeName'", TextView.class);
    target.mTvPercentage = Utils.findRequiredViewAsType(source, R.id.tv_percentage, "field 'mTvPercentage'", TextView.class);
    target.mTvTendentious = Utils.findRequiredViewAsType(source, R.id.tv_tendentious, "field 'mTvTendentious'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GeniusReportActivity target = this.target;
    // A second unbind throws, because target was set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mRelContent = null;
    target.mDraweeView = null;
    target.mDraweeViewBig = null;
    target.mTvTypeName = null;
    target.mTvPercentage = null;
    target.mTvTendentious = null;
    target.mRecyclerView = null;

    // The listener is removed through titleView, because mTvTitle on the activity has already been
    // cleared.
    titleView.setOnClickListener(null);
    titleView = null;
  }
}
