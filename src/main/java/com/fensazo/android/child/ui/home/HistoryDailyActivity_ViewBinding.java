/*
 * Connects HistoryDailyActivity's view fields to its layout and makes the title the only clickable
 * view, routed to onViewClicked. unbind nulls the fields and removes that listener. The
 * one-argument constructor searches the window's decor view, so the layout must be set first.
 * Every lookup is required and fails at bind time on a missing id or a wrong type.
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

public class HistoryDailyActivity_ViewBinding implements Unbinder {
    private HistoryDailyActivity target;

    private View viewTvTitle;

    @UiThread
    public HistoryDailyActivity_ViewBinding(HistoryDailyActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HistoryDailyActivity_ViewBinding(final HistoryDailyActivity target, View source) {
        this.target = target;

        View view;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progressLayout, "field 'mProgressLayout'", ProgressLinearLayout.class);
        // The title is found once for both its field and its click handler. The debouncing
        // listener drops repeated taps until the first one has been handled.
        view = Utils.findRequiredView(source, R.id.tv_title, "field 'mTvTitle' and method 'onViewClicked'");
        target.mTvTitle = Utils.castView(view, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        viewTvTitle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mIvHistory = Utils.findRequiredViewAsType(source, R.id.iv_history, "field 'mIvHistory'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws because target is already null. After unbind, all five fields are
        // null and the title no longer holds a listener that captures the activity.
        HistoryDailyActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mRefreshLayout = null;
        target.mProgressLayout = null;
        target.mTvTitle = null;
        target.mIvHistory = null;

        viewTvTitle.setOnClickListener(null);
        viewTvTitle = null;
    }
}
