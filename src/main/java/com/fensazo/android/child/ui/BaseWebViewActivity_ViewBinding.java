/*
 * Butter Knife binding for BaseWebViewActivity. The constructor looks up the header, web view and
 * progress layout by id, assigns them to the activity's fields, and wires the header back layout
 * to backPressed through a debouncing click listener. unbind clears those fields and the listener.
 */
package com.fensazo.android.child.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fensazo.android.child.R;
import com.fensazo.android.child.view.MyWebView;
import com.fensazo.commonlib.view.HeaderView;
import com.vlonjatg.progressactivity.ProgressLinearLayout;

/**
 * BaseWebViewActivity's ViewBinding
 */
public class BaseWebViewActivity_ViewBinding implements Unbinder {
  private BaseWebViewActivity target;

  private View headerBackView;

  @UiThread
  public BaseWebViewActivity_ViewBinding(BaseWebViewActivity target) {
    // Uses the window's decor view as the lookup root, so the content view must already be set or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseWebViewActivity_ViewBinding(final BaseWebViewActivity target, View source) {
    this.target = target;

    View view;
    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.headerView, "field 'mHeaderView'", HeaderView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.myWebView, "field 'mWebView'", MyWebView.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progressLayout, "field 'mProgressLayout'", ProgressLinearLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_header_back, "method 'backPressed'");
    headerBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backPressed();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseWebViewActivity target = this.target;
    // A second unbind finds target already null and throws, so one binding cannot be cleared
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderView = null;
    target.mWebView = null;
    target.mProgressLayout = null;

    // Removing the listener drops the click handler that refers back to the activity.
    headerBackView.setOnClickListener(null);
    headerBackView = null;
  }
}
