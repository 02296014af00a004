/*
 * Connects the activity's annotated view fields and click handlers to views found by id. Each
 * lookup throws, naming the field, when the view is missing or has the wrong type. Three views
 * receive click listeners that call the activity's handler methods. unbind clears all fields and
 * listeners and may be called only once.
 */
package com.fensazo.android.child.ui.parent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fensazo.android.child.R;

public class ResourceVideoActivity_ViewBinding implements Unbinder {
  private ResourceVideoActivity target;

  private View nameClickView;
  private View moreClickView;
  private View expandClickView;

  @UiThread
  public ResourceVideoActivity_ViewBinding(ResourceVideoActivity target) {
    // Uses the window's whole view tree as the search root; the activity instead binds against its
    // inflated header view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResourceVideoActivity_ViewBinding(final ResourceVideoActivity target, View source) {
    this.target = target;

    target.mRecyclerViewVideo = Utils.findRequiredViewAsType(source, R.id.recyclerView_video, "field 'mRecyclerViewVideo'", RecyclerView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'mTvSubtitle'", TextView.class);
    View view;
    // One lookup serves both the field cast and the click listener, and the view is kept so unbind
    // can detach the listener.
    view = Utils.findRequiredView(source, R.id.tv_name, "field 'mTvName' and method 'onViewClicked'");
    target.mTvName = Utils.castView(view, R.id.tv_name, "field 'mTvName'", TextView.class);
    nameClickView = view;
    // DebouncingOnClickListener suppresses rapid repeat taps before forwarding to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'mTvMore' and method 'onClickMore'");
    target.mTvMore = Utils.castView(view, R.id.tv_more, "field 'mTvMore'", TextView.class);
    moreClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMore();
      }
    });
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_content_expand, "field 'mIvContentExpand' and method 'onIvViewClicked'");
    target.mIvContentExpand = Utils.castView(view, R.id.iv_content_expand, "field 'mIvContentExpand'", ImageButton.class);
    expandClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvViewClicked();
      }
    });
    target.mIvContentGradient = Utils.findRequiredViewAsType(source, R.id.iv_gradient, "field 'mIvContentGradient'", ImageView.class);
    target.mClVideoSelection = Utils.findRequiredViewAsType(source, R.id.cl_video_selection, "field 'mClVideoSelection'", ConstraintLayout.class);
    target.mTvCommentEmpty = Utils.findRequiredViewAsType(source, R.id.iv_comment_empty, "field 'mTvCommentEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResourceVideoActivity target = this.target;
    // A second call throws, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerViewVideo = null;
    target.mTvTitle = null;
    target.mTvSubtitle = null;
    target.mTvName = null;
    target.mTvMore = null;
    target.mTvContent = null;
    target.mIvContentExpand = null;
    target.mIvContentGradient = null;
    target.mClVideoSelection = null;
    target.mTvCommentEmpty = null;

    // Removing the listeners stops the views from holding the activity through their click
    // callbacks.
    nameClickView.setOnClickListener(null);
    nameClickView = null;
    moreClickView.setOnClickListener(null);
    moreClickView = null;
    expandClickView.setOnClickListener(null);
    expandClickView = null;
  }
}
