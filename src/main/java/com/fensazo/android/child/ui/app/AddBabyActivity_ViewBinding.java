/*
 * Connects AddBabyActivity to its layout. The constructor looks up six widgets by id into the
 * activity's fields and gives six views click listeners that all forward to onViewClicked, which
 * dispatches on the view id. The clickable views are also kept here so unbind can detach their
 * listeners. unbind may run only once, and afterwards the activity's widget fields are null.
 */
package com.fensazo.android.child.ui.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fensazo.android.child.R;

public class AddBabyActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind; a null here marks the bindings as already
   * released.
   */
  private AddBabyActivity target;

  private View nextButtonView;

  private View closeView;

  private View girlRowView;

  private View boyRowView;

  private View bloodRowView;

  private View birthdayRowView;

  @UiThread
  public AddBabyActivity_ViewBinding(AddBabyActivity target) {
    // With no explicit root, lookups start at the window's decor view, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddBabyActivity_ViewBinding(final AddBabyActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field or method from its description string, if the
    // id is absent or the view has another type. A layout change therefore fails at bind time
    // instead of leaving a null.
    target.mIvGirlCheck = Utils.findRequiredViewAsType(source, R.id.iv_girl_check, "field 'mIvGirlCheck'", ImageView.class);
    target.mIvBoyCheck = Utils.findRequiredViewAsType(source, R.id.iv_boy_check, "field 'mIvBoyCheck'", ImageView.class);
    target.mEtBabyName = Utils.findRequiredViewAsType(source, R.id.et_baby_name, "field 'mEtBabyName'", EditText.class);
    target.mTvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'mTvBirthday'", TextView.class);
    target.mTvBlood = Utils.findRequiredViewAsType(source, R.id.tv_blood, "field 'mTvBlood'", TextView.class);
    // The next button is both a field and a click target, so it is found once, cast for the field,
    // and the same view gets the listener.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'onViewClicked'");
    target.mBtnNext = Utils.castView(view, R.id.btn_next, "field 'mBtnNext'", Button.class);
    nextButtonView = view;
    // DebouncingOnClickListener drops clicks that arrive before the library re-enables clicking,
    // so a fast double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_girl, "method 'onViewClicked'");
    girlRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_boy, "method 'onViewClicked'");
    boyRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_blood, "method 'onViewClicked'");
    bloodRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_birthday, "method 'onViewClicked'");
    birthdayRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddBabyActivity target = this.target;
    // A second call throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvGirlCheck = null;
    target.mIvBoyCheck = null;
    target.mEtBabyName = null;
    target.mTvBirthday = null;
    target.mTvBlood = null;
    target.mBtnNext = null;

    // Removing the listeners stops these views from holding the activity through the target each
    // listener captured.
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    girlRowView.setOnClickListener(null);
    girlRowView = null;
    boyRowView.setOnClickListener(null);
    boyRowView = null;
    bloodRowView.setOnClickListener(null);
    bloodRowView = null;
    birthdayRowView.setOnClickListener(null);
    birthdayRowView = null;
  }
}
