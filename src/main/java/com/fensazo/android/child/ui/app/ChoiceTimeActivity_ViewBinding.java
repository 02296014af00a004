/*
 * Wires ChoiceTimeActivity's title, subtitle, grid and next button into its fields, and sends
 * clicks on the next button and the close icon to onViewClicked(View), which tells them apart by
 * id. The constructor needs the content view already set, since every lookup is required and
 * throws when an id is absent. unbind nulls the fields, removes both listeners and throws if it is
 * called a second time.
 */
package com.fensazo.android.child.ui.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fensazo.android.child.R;

public class ChoiceTimeActivity_ViewBinding implements Unbinder {
  private ChoiceTimeActivity target;

  /**
   * Kept so unbind can remove the listeners; the close icon has no activity field, so this is the
   * only reference to it.
   */
  private View viewBtnNext;

  private View viewIvClose;

  @UiThread
  public ChoiceTimeActivity_ViewBinding(ChoiceTimeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChoiceTimeActivity_ViewBinding(final ChoiceTimeActivity target, View source) {
    this.target = target;

    View view;
    target.mTvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'mTvSubTitle'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    // The next button is looked up once and used for both the field and the listener, so both
    // refer to the same view.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'onViewClicked'");
    target.mBtnNext = Utils.castView(view, R.id.btn_next, "field 'mBtnNext'", Button.class);
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    viewIvClose = view;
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
    ChoiceTimeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvSubTitle = null;
    target.mTvTitle = null;
    target.mRecyclerView = null;
    target.mBtnNext = null;

    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
  }
}
