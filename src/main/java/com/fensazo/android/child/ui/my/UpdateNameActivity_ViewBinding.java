/*
 * Binds UpdateNameActivity's name field and header, and sends clicks on the header's back and
 * right areas to onBack and onRight. The two clickable views are kept here so that unbind can
 * remove their listeners. A second unbind throws IllegalStateException.
 */
package com.fensazo.android.child.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fensazo.android.child.R;
import com.fensazo.android.child.view.AutoEditTextView;
import com.fensazo.commonlib.view.HeaderView;

public class UpdateNameActivity_ViewBinding implements Unbinder {
  private UpdateNameActivity target;

  private View viewHeaderBack;

  private View viewHeaderRight;

  @UiThread
  public UpdateNameActivity_ViewBinding(UpdateNameActivity target) {
    // Searches the window decor view, so the content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateNameActivity_ViewBinding(final UpdateNameActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has the wrong type, naming the field in the message.
    target.aetUpdateName = Utils.findRequiredViewAsType(source, R.id.aet_update_name, "field 'aetUpdateName'", AutoEditTextView.class);
    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.headerView, "field 'mHeaderView'", HeaderView.class);
    view = Utils.findRequiredView(source, R.id.layout_header_back, "method 'onBack'");
    viewHeaderBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
    // The right header area is the save action, and its click runs onRight's checks and the
    // update.
    view = Utils.findRequiredView(source, R.id.layout_header_right, "method 'onRight'");
    viewHeaderRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRight();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateNameActivity target = this.target;
    // target is nulled on the next line, so a second call lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.aetUpdateName = null;
    target.mHeaderView = null;

    // Removing the listeners stops the header views from holding the activity.
    viewHeaderBack.setOnClickListener(null);
    viewHeaderBack = null;
    viewHeaderRight.setOnClickListener(null);
    viewHeaderRight = null;
  }
}
