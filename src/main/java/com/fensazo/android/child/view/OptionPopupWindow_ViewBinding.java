/*
 * Binds OptionPopupWindow to its inflated view. It stores the like TextView in mTvLike and routes
 * clicks on tv_like and tv_comment to onViewClicked through ButterKnife's
 * DebouncingOnClickListener, which drops rapid repeat clicks. unbind undoes both steps.
 */
package com.fensazo.android.child.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fensazo.android.child.R;

public class OptionPopupWindow_ViewBinding implements Unbinder {
  private OptionPopupWindow target;

  private View viewTvLike;

  private View viewTvComment;

  @UiThread
  public OptionPopupWindow_ViewBinding(final OptionPopupWindow target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source; the message names the field and
    // method that needed it.
    view = Utils.findRequiredView(source, R.id.tv_like, "field 'mTvLike' and method 'onViewClicked'");
    target.mTvLike = Utils.castView(view, R.id.tv_like, "field 'mTvLike'", TextView.class);
    viewTvLike = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_comment, "method 'onViewClicked'");
    viewTvComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OptionPopupWindow target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The field and both listeners are cleared, so the views no longer reference the popup.
    target.mTvLike = null;

    viewTvLike.setOnClickListener(null);
    viewTvLike = null;
    viewTvComment.setOnClickListener(null);
    viewTvComment = null;
  }
}
