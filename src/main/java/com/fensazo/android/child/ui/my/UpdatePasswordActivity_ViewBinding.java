/*
 * Binds UpdatePasswordActivity's header, three password fields and change button, wiring the
 * button to onClick and the back header to onBack. The button is stored on the activity and is
 * also kept here so its listener can be removed. The back header is kept only here. unbind nulls
 * the five activity fields, removes both listeners, and throws if called a second time.
 */
package com.fensazo.android.child.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fensazo.android.child.R;
import com.fensazo.android.child.view.AutoEditTextView;
import com.fensazo.commonlib.view.HeaderView;

public class UpdatePasswordActivity_ViewBinding implements Unbinder {
  private UpdatePasswordActivity target;

  private View viewBtnChange;

  private View viewHeaderBack;

  @UiThread
  public UpdatePasswordActivity_ViewBinding(UpdatePasswordActivity target) {
    // Searches the window decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdatePasswordActivity_ViewBinding(final UpdatePasswordActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view is not the expected type.
    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.headerView, "field 'mHeaderView'", HeaderView.class);
    target.aetPwd = Utils.findRequiredViewAsType(source, R.id.aet_old_pwd, "field 'aetPwd'", AutoEditTextView.class);
    target.aetNewPwd = Utils.findRequiredViewAsType(source, R.id.aet_new_pwd, "field 'aetNewPwd'", AutoEditTextView.class);
    target.aetConfirmPwd = Utils.findRequiredViewAsType(source, R.id.aet_confirm_pwd, "field 'aetConfirmPwd'", AutoEditTextView.class);
    // The button is looked up once and serves both the field and the click, so the message names
    // both.
    view = Utils.findRequiredView(source, R.id.btn_change, "field 'mBtnChange' and method 'onClick'");
    // castView throws if the view found is not a Button.
    target.mBtnChange = Utils.castView(view, R.id.btn_change, "field 'mBtnChange'", Button.class);
    viewBtnChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_header_back, "method 'onBack'");
    viewHeaderBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdatePasswordActivity target = this.target;
    // target is cleared just below, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderView = null;
    target.aetPwd = null;
    target.aetNewPwd = null;
    target.aetConfirmPwd = null;
    target.mBtnChange = null;

    // Removing both listeners ends the views' references to the activity.
    viewBtnChange.setOnClickListener(null);
    viewBtnChange = null;
    viewHeaderBack.setOnClickListener(null);
    viewHeaderBack = null;
  }
}
