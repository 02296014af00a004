/*
 * Binds ResetBabyPasswordActivity to its layout. It looks up the avatar, name, number, tip, both
 * password fields and the change button under a root view, checks each one's type and stores it in
 * the activity. The change button and the header back view get debounced listeners that call
 * onViewClicked. unbind reverses all of this and may run only once.
 */
package com.fensazo.android.child.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fensazo.android.child.R;
import com.fensazo.android.child.view.AutoEditTextView;

public class ResetBabyPasswordActivity_ViewBinding implements Unbinder {
  private ResetBabyPasswordActivity target;

  private View changeView;
  private View backView;

  @UiThread
  public ResetBabyPasswordActivity_ViewBinding(ResetBabyPasswordActivity target) {
    // The window's decor view is the root, so the header back view is reachable too.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResetBabyPasswordActivity_ViewBinding(final ResetBabyPasswordActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is not of the given class, so the layout must
    // contain every one of these ids.
    target.mAetNewPwd = Utils.findRequiredViewAsType(source, R.id.aet_new_pwd, "field 'mAetNewPwd'", AutoEditTextView.class);
    target.mAetConfirmNewPwd = Utils.findRequiredViewAsType(source, R.id.aet_confirm_pwd, "field 'mAetConfirmNewPwd'", AutoEditTextView.class);
    target.mDraweeView = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'mDraweeView'", SimpleDraweeView.class);
    target.mTvBabyName = Utils.findRequiredViewAsType(source, R.id.tv_baby_name, "field 'mTvBabyName'", TextView.class);
    target.mTvBabyNo = Utils.findRequiredViewAsType(source, R.id.tv_baby_no, "field 'mTvBabyNo'", TextView.class);
    target.mTvBabyTips = Utils.findRequiredViewAsType(source, R.id.tv_baby_tips, "field 'mTvBabyTips'", TextView.class);
    // The change button is both a field and a click target, so it is found as a plain View, cast
    // separately, and the View is kept for unbind.
    view = Utils.findRequiredView(source, R.id.btn_change, "field 'mBtnChange' and method 'onViewClicked'");
    target.mBtnChange = Utils.castView(view, R.id.btn_change, "field 'mBtnChange'", Button.class);
    changeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back view gets a listener only, with no field.
    view = Utils.findRequiredView(source, R.id.layout_header_back, "method 'onViewClicked'");
    backView = view;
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
    ResetBabyPasswordActivity target = this.target;
    // Fails on a second call, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAetNewPwd = null;
    target.mAetConfirmNewPwd = null;
    target.mDraweeView = null;
    target.mTvBabyName = null;
    target.mTvBabyNo = null;
    target.mTvBabyTips = null;
    target.mBtnChange = null;

    // Detaching the listeners removes their references to the activity.
    changeView.setOnClickListener(null);
    changeView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
