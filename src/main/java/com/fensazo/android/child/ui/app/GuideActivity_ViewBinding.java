/*
 * Binds GuideActivity's pager field for ButterKnife, looking it up in the given root or the decor
 * view. unbind clears the field and throws if it is called a second time.
 */
package com.fensazo.android.child.ui.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fensazo.android.child.R;

public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  @UiThread
  public GuideActivity_ViewBinding(GuideActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuideActivity_ViewBinding(GuideActivity target, View source) {
    this.target = target;

    // The lookup is required, so a layout without vg_welcome fails here rather than later at the
    // adapter call.
    target.mVgWelcome = Utils.findRequiredViewAsType(source, R.id.vg_welcome, "field 'mVgWelcome'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVgWelcome = null;
  }
}
