/*
 * Connects AboutActivity to its layout: the constructor looks up three required views into the
 * activity's fields and attaches click listeners that call onBack and onViewClicked. The two
 * clickable views are kept so unbind can detach their listeners. unbind clears everything and may
 * run only once; a second call throws IllegalStateException.
 */
package com.fensazo.android.child.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fensazo.android.child.R;
import com.fensazo.android.child.view.MyItemView;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View headerBackView;

  private View protocolView;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // Searches the whole window from its decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // Throws with a message naming the field if the id is missing or the view is not of the given
    // type.
    target.itemPhone = Utils.findRequiredViewAsType(source, R.id.item_phone, "field 'itemPhone'", MyItemView.class);
    target.itemEmail = Utils.findRequiredViewAsType(source, R.id.item_email, "field 'itemEmail'", MyItemView.class);
    target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mTvVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_header_back, "method 'onBack'");
    headerBackView = view;
    // The debouncing listener collapses rapid repeated taps so that onBack runs once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_protocol, "method 'onViewClicked'");
    protocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so that a repeated unbind fails the null check above.
    this.target = null;

    // After unbind these fields are null, so activity code must not touch them past that point.
    target.itemPhone = null;
    target.itemEmail = null;
    target.mTvVersion = null;

    headerBackView.setOnClickListener(null);
    headerBackView = null;
    protocolView.setOnClickListener(null);
    protocolView = null;
  }
}
