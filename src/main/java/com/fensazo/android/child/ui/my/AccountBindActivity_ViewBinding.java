/*
 * Connects AccountBindActivity to its layout: the WeChat row is stored in mItemBindWx, and clicks
 * on that row and on the header back view both go to onViewClicked(View), which switches on the
 * view id. Both views are kept so unbind can remove their listeners; unbind clears state once and
 * throws if called again.
 */
package com.fensazo.android.child.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fensazo.android.child.R;
import com.fensazo.android.child.view.MyItemView;

public class AccountBindActivity_ViewBinding implements Unbinder {
  private AccountBindActivity target;

  private View headerBackView;

  private View bindWxView;

  @UiThread
  public AccountBindActivity_ViewBinding(AccountBindActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountBindActivity_ViewBinding(final AccountBindActivity target, View source) {
    this.target = target;

    View view;
    // A single lookup serves both the field and the listener; the description names both, so an
    // error about a missing view says which of them needed it.
    view = Utils.findRequiredView(source, R.id.item_bind_wx, "field 'mItemBindWx' and method 'onViewClicked'");
    // castView fails with the field name in its message if the view is not a MyItemView.
    target.mItemBindWx = Utils.castView(view, R.id.item_bind_wx, "field 'mItemBindWx'", MyItemView.class);
    bindWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the clicked view so the id switch in the activity can tell the two sources apart.
        target.onViewClicked(v);
      }
    });
    // No cast here because the activity has no field for the back view.
    view = Utils.findRequiredView(source, R.id.layout_header_back, "method 'onViewClicked'");
    headerBackView = view;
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
    AccountBindActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a second unbind fails the null check.
    this.target = null;

    target.mItemBindWx = null;

    bindWxView.setOnClickListener(null);
    bindWxView = null;
    headerBackView.setOnClickListener(null);
    headerBackView = null;
  }
}
