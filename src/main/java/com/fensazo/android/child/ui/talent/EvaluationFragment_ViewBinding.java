/*
 * Wires an EvaluationFragment to its layout. The constructor looks up each view by id in source
 * and stores it in the fragment's fields. Three of those views (enter button, rule icon, reload
 * text) get click listeners that all forward to the fragment's onViewClicked(View). unbind
 * reverses this by nulling every field and detaching the three listeners, and it may run only once
 * per binding. The constructor runs on the UI thread with a view that must already contain every
 * id, since each lookup is required.
 */
package com.fensazo.android.child.ui.talent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fensazo.android.child.R;
import com.fensazo.android.child.view.MyScrollView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class EvaluationFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private EvaluationFragment target;

  /**
   * The enter, rule and reload views are kept here as well as in the fragment. This lets unbind
   * still remove their listeners after it has nulled the fragment's fields.
   */
  private View enterView;

  private View ruleView;

  private View reloadView;

  @UiThread
  public EvaluationFragment_ViewBinding(final EvaluationFragment target, View source) {
    this.target = target;

    View view;
    // Every lookup is required: if an id is missing from source or the view has another type, the
    // lookup fails and the text naming the field appears in the error. A layout change must
    // therefore keep all these ids with matching types.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'mTvState'", TextView.class);
    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", TextView.class);
    target.mLlBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mLlBottom'", LinearLayout.class);
    target.mViewSpace = Utils.findRequiredView(source, R.id.v_space, "field 'mViewSpace'");
    target.mIvSeekThumb = Utils.findRequiredViewAsType(source, R.id.iv_seek_thumb, "field 'mIvSeekThumb'", ImageView.class);
    target.mRlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'mRlTitle'", RelativeLayout.class);
    target.mRlHeader = Utils.findRequiredViewAsType(source, R.id.rl_header, "field 'mRlHeader'", RelativeLayout.class);
    target.mLlNick = Utils.findRequiredViewAsType(source, R.id.ll_nick, "field 'mLlNick'", LinearLayout.class);
    target.mRlEmpty = Utils.findRequiredViewAsType(source, R.id.rl_empty, "field 'mRlEmpty'", RelativeLayout.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'mSeekBar'", AppCompatSeekBar.class);
    target.mTvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTvTitleName'", TextView.class);
    target.mTvSubTitleName = Utils.findRequiredViewAsType(source, R.id.tv_sub_title_name, "field 'mTvSubTitleName'", TextView.class);
    // The view is found once, cast into the field, then kept in enterView. The plain View result
    // is reused for the listener, so the cast is needed only for the field.
    view = Utils.findRequiredView(source, R.id.btn_enter, "field 'mBtnEnter' and method 'onViewClicked'");
    target.mBtnEnter = Utils.castView(view, R.id.btn_enter, "field 'mBtnEnter'", Button.class);
    enterView = view;
    // The debouncing listener ignores a click that follows another too closely. All three
    // clickable views call the same onViewClicked and pass the clicked view, so the fragment must
    // branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_rule, "field 'mIvRule' and method 'onViewClicked'");
    target.mIvRule = Utils.castView(view, R.id.iv_rule, "field 'mIvRule'", ImageView.class);
    ruleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mIvPotentialOne = Utils.findRequiredViewAsType(source, R.id.iv_potential_one, "field 'mIvPotentialOne'", ImageView.class);
    target.mIvTypePotential = Utils.findRequiredViewAsType(source, R.id.iv_type_potential, "field 'mIvTypePotential'", ImageView.class);
    target.mImageIcon = Utils.findRequiredViewAsType(source, R.id.image_icon, "field 'mImageIcon'", ImageView.class);
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_reload, "field 'mTvReload' and method 'onViewClicked'");
    target.mTvReload = Utils.castView(view, R.id.tv_reload, "field 'mTvReload'", TextView.class);
    reloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", MyScrollView.class);
    target.mLine = Utils.findRequiredView(source, R.id.line, "field 'mLine'");
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EvaluationFragment target = this.target;
    // A second unbind fails here instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding no longer refers to the fragment.
    this.target = null;

    target.mRecyclerView = null;
    target.mTvTitle = null;
    target.mTvState = null;
    target.mTvTips = null;
    target.mLlBottom = null;
    target.mViewSpace = null;
    target.mIvSeekThumb = null;
    target.mRlTitle = null;
    target.mRlHeader = null;
    target.mLlNick = null;
    target.mRlEmpty = null;
    target.mSeekBar = null;
    target.mTvTitleName = null;
    target.mTvSubTitleName = null;
    target.mBtnEnter = null;
    target.mIvRule = null;
    target.mIvPotentialOne = null;
    target.mIvTypePotential = null;
    target.mImageIcon = null;
    target.mTextTitle = null;
    target.mTvReload = null;
    target.mScrollView = null;
    target.mLine = null;
    target.mRefreshLayout = null;

    // Listeners are removed through the saved views, because the fragment's own fields were just
    // set to null.
    enterView.setOnClickListener(null);
    enterView = null;
    ruleView.setOnClickListener(null);
    ruleView = null;
    reloadView.setOnClickListener(null);
    reloadView = null;
  }
}
