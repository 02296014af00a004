/*
 * Connects DailyActivity's view fields to its layout and sends clicks on the back and rule icons
 * to onViewClicked; unbind undoes all of it. The one-argument constructor searches the window's
 * decor view, so setContentView must already have run. Every lookup is required, so a missing id
 * or a wrong view type fails at bind time instead of leaving a null field.
 */
package com.fensazo.android.child.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fensazo.android.child.R;
import com.fensazo.android.child.view.BGAProgressBar;
import com.fensazo.android.child.view.MyScrollView;
import com.vlonjatg.progressactivity.ProgressLinearLayout;

public class DailyActivity_ViewBinding implements Unbinder {
    private DailyActivity target;

    /**
     * The two clickable views are kept here so unbind can remove their listeners after the
     * activity's fields are nulled.
     */
    private View viewIvRule;
    private View viewIvBack;

    @UiThread
    public DailyActivity_ViewBinding(DailyActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DailyActivity_ViewBinding(final DailyActivity target, View source) {
        this.target = target;

        View view;
        target.mRoundProgressBar = Utils.findRequiredViewAsType(source, R.id.round_progressBar, "field 'mRoundProgressBar'", BGAProgressBar.class);
        target.mTvSubjectNum = Utils.findRequiredViewAsType(source, R.id.tv_subject_num, "field 'mTvSubjectNum'", TextView.class);
        target.mTvCompleteNum = Utils.findRequiredViewAsType(source, R.id.tv_complete_num, "field 'mTvCompleteNum'", TextView.class);
        target.mTvUseTime = Utils.findRequiredViewAsType(source, R.id.tv_use_time, "field 'mTvUseTime'", TextView.class);
        target.mTvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'mTvProgress'", TextView.class);
        target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", MyScrollView.class);
        target.mLine = Utils.findRequiredView(source, R.id.line, "field 'mLine'");
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mViewSpace = Utils.findRequiredView(source, R.id.v_space, "field 'mViewSpace'");
        // One lookup serves both the mIvRule field and the click handler, so the view is found
        // once and then cast. The description string names both uses for the failure message.
        view = Utils.findRequiredView(source, R.id.iv_rule, "field 'mIvRule' and method 'onViewClicked'");
        target.mIvRule = Utils.castView(view, R.id.iv_rule, "field 'mIvRule'", ImageView.class);
        viewIvRule = view;
        // DebouncingOnClickListener drops a click that comes while an earlier one is still being
        // handled, so a double tap on the icon cannot open the history twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
        target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        viewIvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTvAccuracy = Utils.findRequiredViewAsType(source, R.id.tv_accuracy, "field 'mTvAccuracy'", TextView.class);
        target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progressLayout, "field 'mProgressLayout'", ProgressLinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing target first makes a second unbind throw instead of touching fields that are
        // already nulled. Afterwards every bound field is null, so DailyActivity code that runs
        // later must not assume the views exist.
        DailyActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRoundProgressBar = null;
        target.mTvSubjectNum = null;
        target.mTvCompleteNum = null;
        target.mTvUseTime = null;
        target.mTvProgress = null;
        target.mTvTips = null;
        target.mRecyclerView = null;
        target.mScrollView = null;
        target.mLine = null;
        target.mTvTitle = null;
        target.mViewSpace = null;
        target.mIvRule = null;
        target.mIvBack = null;
        target.mTvAccuracy = null;
        target.mProgressLayout = null;

        // The listeners capture the activity through target, so they are removed to keep the views
        // from holding it.
        viewIvRule.setOnClickListener(null);
        viewIvRule = null;
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
    }
}
