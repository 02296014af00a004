/*
 * Connects BabySettingActivity's two item rows and three click targets to a root view, and undoes
 * that wiring in unbind. The one-argument constructor uses the activity window's decor view as the
 * root. Each click target gets a DebouncingOnClickListener that forwards to onViewClicked, which
 * separates the targets by view id. Each target view is kept in its own field so unbind can detach
 * its listener later. unbind works only once per instance.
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

public class BabySettingActivity_ViewBinding implements Unbinder {
  private BabySettingActivity target;

  private View view2131230949;

  private View view2131230966;

  private View view2131231031;

  @UiThread
  public BabySettingActivity_ViewBinding(BabySettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BabySettingActivity_ViewBinding(final BabySettingActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw, naming the field or method in the message, when the id is
    // missing from the layout or has another view type. A broken layout therefore fails at bind
    // time, not at the first use.
    target.mItemName = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'mItemName'", MyItemView.class);
    target.mItemBabyNo = Utils.findRequiredViewAsType(source, R.id.item_baby_no, "field 'mItemBabyNo'", MyItemView.class);
    view = Utils.findRequiredView(source, R.id.item_baby_reset, "method 'onViewClicked'");
    view2131230949 = view;
    // All three targets share the same forwarding body; DebouncingOnClickListener filters rapid
    // repeat taps before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_rest_set, "method 'onViewClicked'");
    view2131230966 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_header_back, "method 'onViewClicked'");
    view2131231031 = view;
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
    BabySettingActivity target = this.target;
    // Clearing target first makes a second unbind call throw here instead of touching views that
    // have already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemName = null;
    target.mItemBabyNo = null;

    // Removing each listener drops the anonymous class's reference to the activity, so the views
    // no longer keep it reachable after unbind.
    view2131230949.setOnClickListener(null);
    view2131230949 = null;
    view2131230966.setOnClickListener(null);
    view2131230966 = null;
    view2131231031.setOnClickListener(null);
    view2131231031 = null;
  }
}
