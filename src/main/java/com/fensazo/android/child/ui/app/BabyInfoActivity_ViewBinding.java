/*
 * Connects BabyInfoActivity to its layout. The constructor looks up each required view by id,
 * assigns the four MyItemView rows and the SimpleDraweeView to the activity's fields, and sends
 * clicks on those rows, the header and the header back area into the single onViewClicked(View)
 * method. The six clicked views are kept in private fields so unbind can later detach their
 * listeners. The activity's content must already be set when binding runs, and unbind may run only
 * once.
 */
package com.fensazo.android.child.ui.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fensazo.android.child.R;
import com.fensazo.android.child.view.MyItemView;

public class BabyInfoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which treats null here as the sign that bindings were
   * already cleared.
   */
  private BabyInfoActivity target;

  /**
   * Each clicked view is held here because unbind must remove the listener from every one of them,
   * including the two header views that have no field in the activity.
   */
  private View viewItemBabyName;

  private View viewItemBabySex;

  private View viewItemBabyBrithday;

  private View viewItemBlood;

  private View viewLayoutHeader;

  private View viewLayoutHeaderBack;

  @UiThread
  public BabyInfoActivity_ViewBinding(BabyInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BabyInfoActivity_ViewBinding(final BabyInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source; the quoted text names the field and
    // method in that error message.
    view = Utils.findRequiredView(source, R.id.item_baby_name, "field 'mItemBabyName' and method 'onViewClicked'");
    target.mItemBabyName = Utils.castView(view, R.id.item_baby_name, "field 'mItemBabyName'", MyItemView.class);
    viewItemBabyName = view;
    // The debouncing listener ignores clicks that arrive before the previous click's re-enable has
    // run on the main thread, so a quick double tap calls onViewClicked once; every listener
    // passes the tapped view so the activity can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_baby_sex, "field 'mItemBabySex' and method 'onViewClicked'");
    target.mItemBabySex = Utils.castView(view, R.id.item_baby_sex, "field 'mItemBabySex'", MyItemView.class);
    viewItemBabySex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_baby_brithday, "field 'mItemBabyBrithday' and method 'onViewClicked'");
    target.mItemBabyBrithday = Utils.castView(view, R.id.item_baby_brithday, "field 'mItemBabyBrithday'", MyItemView.class);
    viewItemBabyBrithday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_blood, "field 'mItemBlood' and method 'onViewClicked'");
    target.mItemBlood = Utils.castView(view, R.id.item_blood, "field 'mItemBlood'", MyItemView.class);
    viewItemBlood = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The drawee view gets a field but no listener, so no reference to it is kept for unbind.
    target.mDraweeView = Utils.findRequiredViewAsType(source, R.id.draweeView, "field 'mDraweeView'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.layout_header, "method 'onViewClicked'");
    viewLayoutHeader = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_header_back, "method 'onViewClicked'");
    viewLayoutHeaderBack = view;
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
    BabyInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemBabyName = null;
    target.mItemBabySex = null;
    target.mItemBabyBrithday = null;
    target.mItemBlood = null;
    target.mDraweeView = null;

    // Removing the listeners drops the anonymous listeners that capture target, so these views no
    // longer keep the activity reachable.
    viewItemBabyName.setOnClickListener(null);
    viewItemBabyName = null;
    viewItemBabySex.setOnClickListener(null);
    viewItemBabySex = null;
    viewItemBabyBrithday.setOnClickListener(null);
    viewItemBabyBrithday = null;
    viewItemBlood.setOnClickListener(null);
    viewItemBlood = null;
    viewLayoutHeader.setOnClickListener(null);
    viewLayoutHeader = null;
    viewLayoutHeaderBack.setOnClickListener(null);
    viewLayoutHeaderBack = null;
  }
}
