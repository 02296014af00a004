/*
 * Binds TodayPracticeActivity's list, refresh and progress views by id, and sends taps on the
 * title and the history icon to its click handler. The constructor fills the fields and attaches
 * listeners; unbind nulls the fields and removes both listeners. unbind may run only once.
 */
package com.fensazo.android.child.ui.home;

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

public class TodayPracticeActivity_ViewBinding implements Unbinder {
	/**
	 * Set to null by unbind, which is how a repeated unbind is detected.
	 */
	private TodayPracticeActivity target;
	
	/**
	 * The title and history icon are bound only for clicks, with no field on the activity, so they
	 * are kept here for unbind.
	 */
	private View titleView;
	private View historyIconView;
	
	@UiThread
	public TodayPracticeActivity_ViewBinding(TodayPracticeActivity target) {
		// With only an activity given, lookups start at its window's decor view.
		this(target, target.getWindow().getDecorView());
	}
	
	@UiThread
	public TodayPracticeActivity_ViewBinding(final TodayPracticeActivity target, View source) {
		this.target = target;
		
		// A missing id or a view of the wrong class makes binding fail at once.
		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
		target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
		target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progressLayout, "field 'mProgressLayout'", ProgressLinearLayout.class);
		View view;
		view = Utils.findRequiredView(source, R.id.tv_title, "method 'onViewClicked'");
		titleView = view;
		// Both listeners call the same onViewClicked, which tells the two views apart by id;
		// debouncing drops rapid repeat taps.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.iv_history, "method 'onViewClicked'");
		historyIconView = view;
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
		TodayPracticeActivity target = this.target;
		// A second unbind fails here because target is already null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		
		target.mRecyclerView = null;
		target.mRefreshLayout = null;
		target.mProgressLayout = null;
		
		// Removing both listeners drops their references to the activity.
		titleView.setOnClickListener(null);
		titleView = null;
		historyIconView.setOnClickListener(null);
		historyIconView = null;
	}
}
