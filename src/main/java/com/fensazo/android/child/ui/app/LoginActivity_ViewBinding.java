/*
 * Wires a LoginActivity to its layout. It looks up the phone input, the password input and the
 * login button, and stores them in the activity's fields. It then attaches debounced click
 * listeners to five views, and all five call the activity's single onViewClicked, which must tell
 * them apart by view id. The clickable views are also kept here so that unbind can detach their
 * listeners. Unbind may run only once and leaves the activity's view fields null.
 */
package com.fensazo.android.child.ui.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fensazo.android.child.R;
import com.fensazo.android.child.view.AutoEditTextView;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect a second call.
   */
  private LoginActivity target;

  private View viewBtnLogin;

  private View viewForgetPassword;

  private View viewRegister;

  private View viewThird;

  private View viewClose;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Looks views up from the window's decor view, so the activity's content view must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.mAetPhone = Utils.findRequiredViewAsType(source, R.id.aet_phone, "field 'mAetPhone'", AutoEditTextView.class);
    target.mAetPwd = Utils.findRequiredViewAsType(source, R.id.aet_pwd, "field 'mAetPwd'", AutoEditTextView.class);
    // The login button is both stored in a field and given a listener, so one lookup serves both;
    // a missing id fails here at bind time rather than at the first click.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'mButton' and method 'onViewClicked'");
    target.mButton = Utils.castView(view, R.id.btn_login, "field 'mButton'", Button.class);
    viewBtnLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The forget-password, register, third and close views have no field in the activity; they are
    // held only in this object so their listeners can be removed later.
    view = Utils.findRequiredView(source, R.id.tv_forget_password, "method 'onViewClicked'");
    viewForgetPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "method 'onViewClicked'");
    viewRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_third, "method 'onViewClicked'");
    viewThird = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    viewClose = view;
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
    LoginActivity target = this.target;
    // Clearing target before anything else makes a repeated unbind throw instead of touching views
    // that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAetPhone = null;
    target.mAetPwd = null;
    target.mButton = null;

    // Removing each listener drops the anonymous class's captured reference to the activity, so a
    // view that outlives the activity no longer keeps it reachable.
    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
    viewForgetPassword.setOnClickListener(null);
    viewForgetPassword = null;
    viewRegister.setOnClickListener(null);
    viewRegister = null;
    viewThird.setOnClickListener(null);
    viewThird = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
