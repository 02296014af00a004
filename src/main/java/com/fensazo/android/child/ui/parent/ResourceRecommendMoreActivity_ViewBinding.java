/*
 * Binds ResourceRecommendMoreActivity's header, list, refresh and progress views from its layout
 * into the activity's fields, and wires the back button to onBack. unbind undoes all of this and
 * may run only once. The one-argument constructor searches the window's decor view, so the content
 * view must already be set; the activity binds right after setContentView. Missing ids or wrong
 * view types fail immediately through Utils.
 */
package com.fensazo.android.child.ui.parent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fensazo.android.child.R;
import com.fensazo.commonlib.view.HeaderView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.vlonjatg.progressactivity.ProgressLinearLayout;

public class ResourceRecommendMoreActivity_ViewBinding implements Unbinder {
  private ResourceRecommendMoreActivity target;

  /**
   * Kept so that unbind can remove the click listener it attached.
   */
  private View headerBackView;

  @UiThread
  public ResourceRecommendMoreActivity_ViewBinding(ResourceRecommendMoreActivity target) {
    // Delegates to the two-argument constructor, using the whole window as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResourceRecommendMoreActivity_ViewBinding(final ResourceRecommendMoreActivity target,
      View source) {
    this.target = target;

    View view;
    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.headerView, "field 'mHeaderView'", HeaderView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progressLayout, "field 'mProgressLayout'", ProgressLinearLayout.class);
    // The back button is looked up only to attach the listener; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.layout_header_back, "method 'onBack'");
    headerBackView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks and forwards the rest to doClick, here
    // onBack.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ResourceRecommendMoreActivity target = this.target;
    // A repeated unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderView = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mProgressLayout = null;

    // Removing the listener drops the back button's reference to the activity held by the
    // anonymous class.
    headerBackView.setOnClickListener(null);
    headerBackView = null;
  }
}
