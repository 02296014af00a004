/*
 * Connects NoticeActivity's annotated fields and click handlers to views in its layout. The
 * constructor looks up views by id, assigns the typed ones into the activity's fields, and
 * attaches debouncing click listeners. Those listeners forward tv_more and iv_collapse taps to
 * onViewClicked and the header back button to onBackClick. The three clicked views are kept so
 * unbind can remove their listeners. unbind clears every field and listener and may run only once;
 * a second call throws IllegalStateException.
 */
package com.fensazo.android.child.ui.notice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fensazo.android.child.R;
import com.fensazo.android.child.view.MyScrollView;
import com.fensazo.commonlib.view.HeaderView;
import com.vlonjatg.progressactivity.ProgressLinearLayout;

public class NoticeActivity_ViewBinding implements Unbinder {
  private NoticeActivity target;

  private View tvMoreView;
  private View ivCollapseView;
  private View backView;

  @UiThread
  public NoticeActivity_ViewBinding(NoticeActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoticeActivity_ViewBinding(final NoticeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, and names
    // the field in the message.
    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.headerView, "field 'mHeaderView'", HeaderView.class);
    target.mIvTrailNotice = Utils.findRequiredViewAsType(source, R.id.iv_trail_notice, "field 'mIvTrailNotice'", ImageView.class);
    target.mTvNoticeDuration = Utils.findRequiredViewAsType(source, R.id.tv_notice_duration, "field 'mTvNoticeDuration'", TextView.class);
    target.mTvNoticeType = Utils.findRequiredViewAsType(source, R.id.tv_notice_type, "field 'mTvNoticeType'", TextView.class);
    target.mTvNoticeObserved = Utils.findRequiredViewAsType(source, R.id.tv_notice_observed, "field 'mTvNoticeObserved'", TextView.class);
    target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
    target.mTvProblem = Utils.findRequiredViewAsType(source, R.id.tv_problem, "field 'mTvProblem'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", MyScrollView.class);
    // Views that are both fields and click targets are first found untyped. The same View is then
    // kept for listener removal and cast into the field.
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'mTvMore' and method 'onViewClicked'");
    target.mTvMore = Utils.castView(view, R.id.tv_more, "field 'mTvMore'", TextView.class);
    tvMoreView = view;
    // The debouncing listener ignores a click that comes right after another debounced click, so a
    // fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvNotice2 = Utils.findRequiredViewAsType(source, R.id.tv_notice2, "field 'mTvNotice2'", TextView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_collapse, "field 'mIvCollapse' and method 'onViewClicked'");
    target.mIvCollapse = Utils.castView(view, R.id.iv_collapse, "field 'mIvCollapse'", ImageView.class);
    ivCollapseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'mLinearLayout'", LinearLayout.class);
    target.mLlHint = Utils.findRequiredViewAsType(source, R.id.ll_hint, "field 'mLlHint'", LinearLayout.class);
    target.mLlMore = Utils.findRequiredViewAsType(source, R.id.ll_more, "field 'mLlMore'", LinearLayout.class);
    target.mClScroll = Utils.findRequiredViewAsType(source, R.id.cl_scroll, "field 'mClScroll'", ConstraintLayout.class);
    target.mPl = Utils.findRequiredViewAsType(source, R.id.progressLayout, "field 'mPl'", ProgressLinearLayout.class);
    // The back button has no field. It is looked up only to attach onBackClick and is kept in
    // backView for unbind.
    view = Utils.findRequiredView(source, R.id.layout_header_back, "method 'onBackClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeActivity target = this.target;
    // Clearing target first makes a second unbind fail at once instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderView = null;
    target.mIvTrailNotice = null;
    target.mTvNoticeDuration = null;
    target.mTvNoticeType = null;
    target.mTvNoticeObserved = null;
    target.mTvHint = null;
    target.mTvProblem = null;
    target.mRecyclerView = null;
    target.mScrollView = null;
    target.mTvMore = null;
    target.mTvNotice2 = null;
    target.mTvName = null;
    target.mIvCollapse = null;
    target.mLinearLayout = null;
    target.mLlHint = null;
    target.mLlMore = null;
    target.mClScroll = null;
    target.mPl = null;

    // Removing the listeners drops the anonymous listeners, which hold the activity, from the
    // views.
    tvMoreView.setOnClickListener(null);
    tvMoreView = null;
    ivCollapseView.setOnClickListener(null);
    ivCollapseView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
