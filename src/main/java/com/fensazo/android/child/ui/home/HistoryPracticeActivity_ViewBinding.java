/*
 * Connects HistoryPracticeActivity's annotated fields to views found by id and routes title taps
 * to its click handler. The constructor fills the fields, and unbind nulls them again and detaches
 * the listener. unbind may run only once per binding.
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

public class HistoryPracticeActivity_ViewBinding implements Unbinder {
	/**
	 * Held so unbind can clear the activity's fields; it is null once unbind has run.
	 */
	private HistoryPracticeActivity target;
	
	/**
	 * The title view is kept so its click listener can be removed in unbind.
	 */
	private View titleView;
	
	@UiThread
	public HistoryPracticeActivity_ViewBinding(HistoryPracticeActivity target) {
		// With only an activity, the window's decor view is the root that every id is looked up
		// under.
		this(target, target.getWindow().getDecorView());
	}
	
	@UiThread
	public HistoryPracticeActivity_ViewBinding(final HistoryPracticeActivity target, View source) {
		this.target = target;
		
		// Each lookup fails at bind time if the id is absent or the view has another type; the
		// quoted string names the field in that failure.
		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
		target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
		target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progressLayout, "field 'mProgressLayout'", ProgressLinearLayout.class);
		View view;
		// The title view serves both as the mTvTitle field and as the click source for
		// onViewClicked.
		view = Utils.findRequiredView(source, R.id.tv_title, "field 'mTvTitle' and method 'onViewClicked'");
		target.mTvTitle = Utils.castView(view, R.id.tv_title, "field 'mTvTitle'", TextView.class);
		titleView = view;
		// The debouncing listener drops rapid repeat taps, so a double tap triggers finish only
		// once.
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
		HistoryPracticeActivity target = this.target;
		// A second unbind fails here, because target was set to null the first time.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		
		target.mRecyclerView = null;
		target.mRefreshLayout = null;
		target.mProgressLayout = null;
		target.mTvTitle = null;
		target.mIvHistory = null;
		
		// Removing the listener drops its reference to the activity.
		titleView.setOnClickListener(null);
		titleView = null;
	}
}
