/*
 * Wires CharacterSubjectActivity's view fields to views found by id under a root view, and routes
 * clicks on the next-page, previous-page and title views to the activity's onViewClicked. The
 * constructor fills the fields and also keeps the three clickable views in its own fields, so
 * unbind can detach their listeners later. unbind nulls every field it set and may run only once.
 */
package com.fensazo.android.child.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fensazo.android.child.R;
import com.fensazo.android.child.view.BGAProgressBar;
import com.fensazo.android.child.view.NoScrollViewPager;

public class CharacterSubjectActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled here. unbind sets it to null, and that is how a second unbind
   * call is detected.
   */
  private CharacterSubjectActivity target;

  /**
   * Held only so unbind can remove the click listener set on this view.
   */
  private View nextPageView;

  private View previousPageView;

  private View titleView;

  @UiThread
  public CharacterSubjectActivity_ViewBinding(CharacterSubjectActivity target) {
    // The window's decor view is the search root, so any view in the activity's content can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CharacterSubjectActivity_ViewBinding(final CharacterSubjectActivity target, View source) {
    this.target = target;

    View view;
    // If the layout has no view with this id, findRequiredView throws an exception naming the
    // field and method, so a renamed layout id fails at bind time.
    view = Utils.findRequiredView(source, R.id.ll_next_page, "field 'mLlNextPage' and method 'onViewClicked'");
    // castView checks that the found view is a TextView; a layout using another view type for this
    // id fails here.
    target.mLlNextPage = Utils.castView(view, R.id.ll_next_page, "field 'mLlNextPage'", TextView.class);
    nextPageView = view;
    // Debouncing listener, so a quick burst of taps does not turn into repeated onViewClicked
    // calls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All three clickable views share this one handler, and the activity tells them apart by
        // the view passed in.
        target.onViewClicked(v);
      }
    });
    target.mRelProgressLayout = Utils.findRequiredViewAsType(source, R.id.rel_progress_layout, "field 'mRelProgressLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_previous_page, "field 'mLlPreviousPage' and method 'onViewClicked'");
    target.mLlPreviousPage = Utils.castView(view, R.id.ll_previous_page, "field 'mLlPreviousPage'", TextView.class);
    previousPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLlCenter = Utils.findRequiredViewAsType(source, R.id.ll_center, "field 'mLlCenter'", LinearLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.round_progressBar, "field 'mProgressBar'", BGAProgressBar.class);
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'mTvTitle' and method 'onViewClicked'");
    target.mTvTitle = Utils.castView(view, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    titleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'mTvProgress'", TextView.class);
    target.mViewPage = Utils.findRequiredViewAsType(source, R.id.view_page, "field 'mViewPage'", NoScrollViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CharacterSubjectActivity target = this.target;
    // A second call throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlNextPage = null;
    target.mRelProgressLayout = null;
    target.mLlPreviousPage = null;
    target.mLlCenter = null;
    target.mProgressBar = null;
    target.mTvTitle = null;
    target.mTvProgress = null;
    target.mViewPage = null;

    // Listeners are removed through the views held in this object, not through the target's
    // fields, so nulling those fields above does not get in the way.
    nextPageView.setOnClickListener(null);
    nextPageView = null;
    previousPageView.setOnClickListener(null);
    previousPageView = null;
    titleView.setOnClickListener(null);
    titleView = null;
  }
}
