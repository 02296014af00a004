/*
 * Binds FeedbackActivity's text box, length label and submit button into its fields and connects
 * the submit button and the header back view to onViewClicked and onBack. Clicks pass through
 * DebouncingOnClickListener. unbind clears the fields and the listeners once, and a second call
 * throws.
 */
package com.fensazo.android.child.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fensazo.android.child.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  /**
   * Nulled first in unbind, which makes it the already-cleared flag.
   */
  private FeedbackActivity target;

  private View submitView;

  private View backView;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // Looks views up under the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    target.etFeedback = Utils.findRequiredViewAsType(source, R.id.et_feedback, "field 'etFeedback'", EditText.class);
    target.mTvInputLength = Utils.findRequiredViewAsType(source, R.id.tv_input_length, "field 'mTvInputLength'", TextView.class);
    // The submit button is both a field and a click source, so one lookup feeds the cast and the
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'onViewClicked'");
    target.mBtnSubmit = Utils.castView(view, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // The back view is bound only for its click, and the target gets no field for it.
    view = Utils.findRequiredView(source, R.id.layout_header_back, "method 'onBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etFeedback = null;
    target.mTvInputLength = null;
    target.mBtnSubmit = null;

    // Detaching the listeners releases the anonymous classes that capture the activity.
    submitView.setOnClickListener(null);
    submitView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
