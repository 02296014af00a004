/*
 * Finds each of ParentFragment's annotated views by id in the inflated layout and writes it
 * directly into the fragment's package-private fields. unbind later clears all of those fields.
 * The constructor fails fast through Utils when a required id is missing or its view has the wrong
 * type. unbind may run only once.
 */
package com.fensazo.android.child.ui.parent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fensazo.android.child.R;
import com.fensazo.android.child.view.skidBanner.ViewPagerIndicator;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhouwei.mzbanner.MZBannerView;

public class ParentFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second call is detected.
   */
  private ParentFragment target;

  @UiThread
  public ParentFragment_ViewBinding(ParentFragment target, View source) {
    this.target = target;

    target.mLlContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mLlContainer'", LinearLayout.class);
    // mVspace is only checked for presence and kept as a plain View, with no type cast.
    target.mVspace = Utils.findRequiredView(source, R.id.v_space, "field 'mVspace'");
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.viewPager_indicator, "field 'mIndicator'", ViewPagerIndicator.class);
    target.mBannerView = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBannerView'", MZBannerView.class);
    target.mRlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'mRlTitle'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ParentFragment target = this.target;
    // A repeated unbind throws IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments any fragment code touching these views must test for null.
    target.mLlContainer = null;
    target.mVspace = null;
    target.mRefreshLayout = null;
    target.mIndicator = null;
    target.mBannerView = null;
    target.mRlTitle = null;
  }
}
