/*
 * Fills EvaluationListFragment's recycler view, refresh layout and progress layout from the view
 * passed in, and clears them in unbind. The layout must contain all three ids, because each lookup
 * is required.
 */
package com.fensazo.android.child.ui.talent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fensazo.android.child.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.vlonjatg.progressactivity.ProgressLinearLayout;

public class EvaluationListFragment_ViewBinding implements Unbinder {
  private EvaluationListFragment target;

  @UiThread
  public EvaluationListFragment_ViewBinding(EvaluationListFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progressLayout, "field 'mProgressLayout'", ProgressLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EvaluationListFragment target = this.target;
    // Clearing target first makes a repeated unbind throw instead of running twice. The fragment's
    // null checks on mRefreshLayout rely on these fields becoming null here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mProgressLayout = null;
  }
}
