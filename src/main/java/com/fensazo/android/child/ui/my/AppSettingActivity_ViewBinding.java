/*
 * Connects AppSettingActivity to its layout. Three rows are each looked up once, stored in the
 * activity's fields and given a click listener, while the header back view and the exit button
 * only get listeners. All five listeners call the same onViewClicked(View), which tells them apart
 * by id. The five clickable views are kept so unbind can detach their listeners; unbind clears the
 * fields and throws IllegalStateException on a second call.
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

public class AppSettingActivity_ViewBinding implements Unbinder {
  private AppSettingActivity target;

  /**
   * These five views are held only so unbind can remove their listeners.
   */
  private View updatePwdView;

  private View clearCacheView;

  private View checkUpdateView;

  private View headerBackView;

  private View exitView;

  @UiThread
  public AppSettingActivity_ViewBinding(AppSettingActivity target) {
    // Searches the whole window through its decor view, so setContentView must have run before
    // this.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppSettingActivity_ViewBinding(final AppSettingActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so an error about a missing view says
    // what needed it.
    view = Utils.findRequiredView(source, R.id.item_update_pwd, "field 'mItemUpdatePwd' and method 'onViewClicked'");
    // castView fails with the field name in its message if the view is not a MyItemView.
    target.mItemUpdatePwd = Utils.castView(view, R.id.item_update_pwd, "field 'mItemUpdatePwd'", MyItemView.class);
    updatePwdView = view;
    // The debouncing listener collapses rapid repeated taps into one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_clear_cache, "field 'mItemClearCache' and method 'onViewClicked'");
    target.mItemClearCache = Utils.castView(view, R.id.item_clear_cache, "field 'mItemClearCache'", MyItemView.class);
    clearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_check_update, "field 'mItemCheckUpdate' and method 'onViewClicked'");
    target.mItemCheckUpdate = Utils.castView(view, R.id.item_check_update, "field 'mItemCheckUpdate'", MyItemView.class);
    checkUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // No cast for the back view or the exit button, because the activity has no fields for them.
    view = Utils.findRequiredView(source, R.id.layout_header_back, "method 'onViewClicked'");
    headerBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The btn_exist view is the one the activity handles as logout.
    view = Utils.findRequiredView(source, R.id.btn_exist, "method 'onViewClicked'");
    exitView = view;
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
    AppSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that a repeated unbind hits the null check.
    this.target = null;

    // After unbind these fields are null, so activity code must not use them past that point.
    target.mItemUpdatePwd = null;
    target.mItemClearCache = null;
    target.mItemCheckUpdate = null;

    // Each listener is removed before its reference is dropped, so the views no longer call into
    // the activity.
    updatePwdView.setOnClickListener(null);
    updatePwdView = null;
    clearCacheView.setOnClickListener(null);
    clearCacheView = null;
    checkUpdateView.setOnClickListener(null);
    checkUpdateView = null;
    headerBackView.setOnClickListener(null);
    headerBackView = null;
    exitView.setOnClickListener(null);
    exitView = null;
  }
}
