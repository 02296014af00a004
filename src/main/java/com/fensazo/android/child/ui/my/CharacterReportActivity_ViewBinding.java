/*
 * Connects CharacterReportActivity's seven views to a root view and makes the title text call
 * onViewClicked through a debouncing listener. unbind clears the seven fields and that one
 * listener, and throws if called a second time.
 */
package com.fensazo.android.child.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fensazo.android.child.R;
import com.fensazo.android.child.view.RadarView;

public class CharacterReportActivity_ViewBinding implements Unbinder {
  private CharacterReportActivity target;

  private View view2131231437;

  @UiThread
  public CharacterReportActivity_ViewBinding(CharacterReportActivity target) {
    // With no explicit root, the lookups search the activity window's decor view, so
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CharacterReportActivity_ViewBinding(final CharacterReportActivity target, View source) {
    this.target = target;

    View view;
    // The title is both a field and a click target, so it is found once as a plain View, then cast
    // to TextView. The same instance is kept in view2131231437 so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'mTvTitle' and method 'onViewClicked'");
    target.mTvTitle = Utils.castView(view, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view2131231437 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remaining views only fill fields; each required lookup throws if the id is missing or
    // the view has another type.
    target.mRadarView = Utils.findRequiredViewAsType(source, R.id.radar_view, "field 'mRadarView'", RadarView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvContentTitle = Utils.findRequiredViewAsType(source, R.id.tv_content_title, "field 'mTvContentTitle'", TextView.class);
    target.mLlSuggest = Utils.findRequiredViewAsType(source, R.id.ll_suggest, "field 'mLlSuggest'", LinearLayout.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    target.mIvTop = Utils.findRequiredViewAsType(source, R.id.iv_top, "field 'mIvTop'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CharacterReportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mRadarView = null;
    target.mRecyclerView = null;
    target.mTvContentTitle = null;
    target.mLlSuggest = null;
    target.mTvDesc = null;
    target.mIvTop = null;

    // Removing the listener lets go of the anonymous class that holds the activity.
    view2131231437.setOnClickListener(null);
    view2131231437 = null;
  }
}
