/*
 * Binds TalentManagerFragment's fields to views found under a given root and wires the send button
 * to the fragment's click handler. The constructor looks up each required view by id and casts it,
 * and unbind nulls every field and detaches the button listener. The caller must supply the
 * fragment's root view, since no constructor here derives one. unbind may be called only once; a
 * second call throws.
 */
package com.fensazo.android.child.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mmin18.widget.RealtimeBlurView;
import com.fensazo.android.child.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TalentManagerFragment_ViewBinding implements Unbinder {
	/**
	 * Cleared to null by unbind, which is how a repeated unbind is detected.
	 */
	private TalentManagerFragment target;
	
	/**
	 * The send button view is kept so unbind can remove its click listener after the field is
	 * cleared.
	 */
	private View sendButtonView;
	
	@UiThread
	public TalentManagerFragment_ViewBinding(final TalentManagerFragment target, View source) {
		this.target = target;
		
		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
		target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
		target.mRlAll = Utils.findRequiredViewAsType(source, R.id.rl_all, "field 'mRlAll'", RelativeLayout.class);
		target.mRlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'mRlTop'", RelativeLayout.class);
		target.mLlComment = Utils.findRequiredViewAsType(source, R.id.ll_comment, "field 'mLlComment'", LinearLayout.class);
		target.mEtCommentContent = Utils.findRequiredViewAsType(source, R.id.et_comment_content, "field 'mEtCommentContent'", EditText.class);
		target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
		target.mTvBirthDay = Utils.findRequiredViewAsType(source, R.id.tv_birth_day, "field 'mTvBirthDay'", TextView.class);
		target.mCoordinator = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'mCoordinator'", CoordinatorLayout.class);
		target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBarLayout'", AppBarLayout.class);
		target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
		// mBlurview is bound to the RealtimeBlurView class from the blur widget library.
		target.mBlurview = Utils.findRequiredViewAsType(source, R.id.blurview, "field 'mBlurview'", RealtimeBlurView.class);
		View view;
		// The send button is both the mBtnSend field and the click source; the quoted text names
		// both in a lookup failure.
		view = Utils.findRequiredView(source, R.id.btn_send, "field 'mBtnSend' and method 'onViewClicked'");
		target.mBtnSend = Utils.castView(view, R.id.btn_send, "field 'mBtnSend'", TextView.class);
		sendButtonView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				// The fragment's handler takes no argument, so the clicked view is not passed on.
				target.onViewClicked();
			}
		});
	}
	
	@Override
	@CallSuper
	public void unbind() {
		TalentManagerFragment target = this.target;
		// target is set to null on the first unbind, so a repeated call fails here.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		
		// Field order follows the constructor; none of these references outlive unbind.
		target.mRecyclerView = null;
		target.mRefreshLayout = null;
		target.mRlAll = null;
		target.mRlTop = null;
		target.mLlComment = null;
		target.mEtCommentContent = null;
		target.mTvName = null;
		target.mTvBirthDay = null;
		target.mCoordinator = null;
		target.mAppBarLayout = null;
		target.mToolbar = null;
		target.mBlurview = null;
		target.mBtnSend = null;
		
		// Detaching the listener drops its captured reference to the fragment.
		sendButtonView.setOnClickListener(null);
		sendButtonView = null;
	}
}
