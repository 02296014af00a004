/*
 * Connects a RestSettingActivity to its layout. The constructor looks up five views, stores four
 * of them as MyItemView fields on the activity, and sends clicks on all five to the activity's
 * single onViewClicked handler. Each clickable view is also kept in a private field so that unbind
 * can later detach its listener. The binding must be built after the activity's content is set,
 * and unbind may run only once, because a second call throws IllegalStateException.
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

public class RestSettingActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private RestSettingActivity target;

  private View viewItemSleeping;

  private View viewItemGetUp;

  private View viewItemUseDuration;

  private View viewItemRestDuration;

  private View viewHeaderBack;

  @UiThread
  public RestSettingActivity_ViewBinding(RestSettingActivity target) {
    // Searches the whole window decor view, so this works only once setContentView has run on the
    // activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RestSettingActivity_ViewBinding(final RestSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout. The message names both the
    // field and the method that depend on the view, so the error points at the binding that
    // failed.
    view = Utils.findRequiredView(source, R.id.item_sleeping, "field 'mItemSleeping' and method 'onViewClicked'");
    target.mItemSleeping = Utils.castView(view, R.id.item_sleeping, "field 'mItemSleeping'", MyItemView.class);
    viewItemSleeping = view;
    // DebouncingOnClickListener filters rapid repeated clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_get_up, "field 'mItemGetUp' and method 'onViewClicked'");
    target.mItemGetUp = Utils.castView(view, R.id.item_get_up, "field 'mItemGetUp'", MyItemView.class);
    viewItemGetUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_use_duration, "field 'mItemUseDuration' and method 'onViewClicked'");
    target.mItemUseDuration = Utils.castView(view, R.id.item_use_duration, "field 'mItemUseDuration'", MyItemView.class);
    viewItemUseDuration = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_rest_duration, "field 'mItemRestDuration' and method 'onViewClicked'");
    target.mItemRestDuration = Utils.castView(view, R.id.item_rest_duration, "field 'mItemRestDuration'", MyItemView.class);
    viewItemRestDuration = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The back header is bound only for its click, so the activity has no field for it and unbind
    // has no activity field to clear.
    view = Utils.findRequiredView(source, R.id.layout_header_back, "method 'onViewClicked'");
    viewHeaderBack = view;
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
    RestSettingActivity target = this.target;
    // Guards against a second unbind, which would otherwise reach the listener fields after they
    // were nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the four field-backed rows are cleared on the activity. The header view was never
    // stored there.
    target.mItemSleeping = null;
    target.mItemGetUp = null;
    target.mItemUseDuration = null;
    target.mItemRestDuration = null;

    // Removing each listener ends the view's reference to the activity that the anonymous listener
    // holds.
    viewItemSleeping.setOnClickListener(null);
    viewItemSleeping = null;
    viewItemGetUp.setOnClickListener(null);
    viewItemGetUp = null;
    viewItemUseDuration.setOnClickListener(null);
    viewItemUseDuration = null;
    viewItemRestDuration.setOnClickListener(null);
    viewItemRestDuration = null;
    viewHeaderBack.setOnClickListener(null);
    viewHeaderBack = null;
  }
}
