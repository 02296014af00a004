/*
 * Binds ClipImageActivity's crop view field and routes the header back area to onBack and the
 * header right area to selectImage, each through a debouncing listener. Neither clicked view has
 * an activity field, so both are kept here so that unbind can remove their listeners. unbind also
 * nulls the crop view field and throws if it is called a second time.
 */
package com.fensazo.android.child.ui.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fensazo.android.child.R;
import com.fensazo.android.child.view.CropImageView;

public class ClipImageActivity_ViewBinding implements Unbinder {
  private ClipImageActivity target;

  private View viewLayoutHeaderBack;

  private View viewLayoutHeaderRight;

  @UiThread
  public ClipImageActivity_ViewBinding(ClipImageActivity target) {
    // Uses the decor view, so the activity's content must already be set when this constructor
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClipImageActivity_ViewBinding(final ClipImageActivity target, View source) {
    this.target = target;

    View view;
    target.mCropImageView = Utils.findRequiredViewAsType(source, R.id.cv_crop_image, "field 'mCropImageView'", CropImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_header_back, "method 'onBack'");
    viewLayoutHeaderBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_header_right, "method 'selectImage'");
    viewLayoutHeaderRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectImage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ClipImageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCropImageView = null;

    viewLayoutHeaderBack.setOnClickListener(null);
    viewLayoutHeaderBack = null;
    viewLayoutHeaderRight.setOnClickListener(null);
    viewLayoutHeaderRight = null;
  }
}
