/*
 * Binds HistoryCharacterActivity's list, refresh layout and progress layout into its fields and
 * connects the header back view to onViewClicked through a debouncing listener. unbind clears
 * those fields and the listener, and a second call throws.
 */
package com.fensazo.android.child.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fensazo.android.child.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.vlonjatg.progressactivity.ProgressLinearLayout;

public class HistoryCharacterActivity_ViewBinding implements Unbinder {
  /**
   * Nulled at the start of unbind, which marks the bindings as released.
   */
  private HistoryCharacterActivity target;

  private View backView;

  @UiThread
  public HistoryCharacterActivity_ViewBinding(HistoryCharacterActivity target) {
    // Searches the whole window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryCharacterActivity_ViewBinding(final HistoryCharacterActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progressLayout, "field 'mProgressLayout'", ProgressLinearLayout.class);
    // Only the click is bound for the back view. The view is kept in backView so unbind can detach
    // it.
    view = Utils.findRequiredView(source, R.id.layout_header_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view so that onViewClicked can branch on its id.
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryCharacterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mProgressLayout = null;

    // Removing the listener drops the anonymous class that holds the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
