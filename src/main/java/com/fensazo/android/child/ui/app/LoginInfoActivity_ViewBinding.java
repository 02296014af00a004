/*
 * Connects a LoginInfoActivity to its layout by filling eight view fields. Taps on the commit
 * button, the skip text and the close icon are routed to the activity's onViewClicked. Those three
 * views are also kept here so unbind can detach their listeners; unbind then nulls every field it
 * filled and throws if called a second time.
 */
package com.fensazo.android.child.ui.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fensazo.android.child.R;
import com.fensazo.android.child.view.AutoEditTextView;

public class LoginInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set for the binding's lifetime and null after unbind, which is how a repeated call is
   * detected.
   */
  private LoginInfoActivity target;

  private View viewBtnCommit;

  private View viewBreak;

  private View viewClose;

  @UiThread
  public LoginInfoActivity_ViewBinding(LoginInfoActivity target) {
    // The activity's content view must be set before this runs, because lookup starts from the
    // decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginInfoActivity_ViewBinding(final LoginInfoActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tvSubTitle'", TextView.class);
    target.aetContent = Utils.findRequiredViewAsType(source, R.id.aet_content, "field 'aetContent'", AutoEditTextView.class);
    // Each clickable view is looked up once, then both cast into its field and given a debounced
    // listener; a missing id or a wrong view type fails at bind time.
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'mBtnCommit' and method 'onViewClicked'");
    target.mBtnCommit = Utils.castView(view, R.id.btn_commit, "field 'mBtnCommit'", Button.class);
    viewBtnCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_break, "field 'mTvBreak' and method 'onViewClicked'");
    target.mTvBreak = Utils.castView(view, R.id.tv_break, "field 'mTvBreak'", TextView.class);
    viewBreak = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The agreement and tips texts only get fields here; the agreement's tappable spans are wired
    // by the activity itself.
    target.mTvAgreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'mTvAgreement'", TextView.class);
    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'mIvClose' and method 'onViewClicked'");
    target.mIvClose = Utils.castView(view, R.id.iv_close, "field 'mIvClose'", ImageView.class);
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
    LoginInfoActivity target = this.target;
    // Checked first so a second unbind fails at once instead of calling methods on views already
    // set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvSubTitle = null;
    target.aetContent = null;
    target.mBtnCommit = null;
    target.mTvBreak = null;
    target.mTvAgreement = null;
    target.mTvTips = null;
    target.mIvClose = null;

    // Detaching each listener drops its captured reference to the activity.
    viewBtnCommit.setOnClickListener(null);
    viewBtnCommit = null;
    viewBreak.setOnClickListener(null);
    viewBreak = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
