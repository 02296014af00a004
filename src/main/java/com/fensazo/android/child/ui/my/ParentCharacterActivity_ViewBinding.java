/*
 * Binds ParentCharacterActivity to its layout. It finds the father item, the mother item and the
 * header back view under a root view, stores the two items in the activity's fields, and routes
 * clicks on all three to onViewClicked through debounced listeners. The found views are kept so
 * that unbind can later detach the listeners and clear the activity fields, which it allows only
 * once.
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

public class ParentCharacterActivity_ViewBinding implements Unbinder {
  private ParentCharacterActivity target;

  private View fatherView;
  private View motherView;
  private View backView;

  @UiThread
  public ParentCharacterActivity_ViewBinding(ParentCharacterActivity target) {
    // Uses the window's decor view as the root, so the header back view is found along with the
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ParentCharacterActivity_ViewBinding(final ParentCharacterActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent from the layout; the description string names what needed the
    // view in that error.
    view = Utils.findRequiredView(source, R.id.item_father, "field 'mItemFather' and method 'onViewClicked'");
    target.mItemFather = Utils.castView(view, R.id.item_father, "field 'mItemFather'", MyItemView.class);
    fatherView = view;
    // DebouncingOnClickListener ignores a second click that arrives right after the first, so a
    // quick double tap does not start two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_mother, "field 'mItemMother' and method 'onViewClicked'");
    target.mItemMother = Utils.castView(view, R.id.item_mother, "field 'mItemMother'", MyItemView.class);
    motherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back view needs only a listener, so no field is assigned.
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
    ParentCharacterActivity target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemFather = null;
    target.mItemMother = null;

    // Removing the listeners drops the references they hold to the activity.
    fatherView.setOnClickListener(null);
    fatherView = null;
    motherView.setOnClickListener(null);
    motherView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
