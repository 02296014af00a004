/*
 * Connects ExpertSeriesActivity to its layout. The constructor looks up each view by id, casts it
 * and stores it in the activity's field, then attaches click listeners that call onViewClicked and
 * onBack. unbind reverses this by nulling every field and detaching both listeners, and it may be
 * called only once. After unbind, the activity's view fields are null, which is why
 * ExpertSeriesActivity.hideLoading checks for null.
 */
package com.fensazo.android.child.ui.parent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.github.mmin18.widget.RealtimeBlurView;
import com.fensazo.android.child.R;
import com.fensazo.commonlib.view.HeaderView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.vlonjatg.progressactivity.ProgressLinearLayout;

public class ExpertSeriesActivity_ViewBinding implements Unbinder {
    /**
     * Held only so unbind can clear the activity's fields. It is set to null in unbind, which is
     * how a second call is detected.
     */
    private ExpertSeriesActivity target;

    /**
     * The views that received click listeners, kept so unbind can detach them.
     */
    private View viewHeaderBack;
    private View viewExpertName;

    @UiThread
    public ExpertSeriesActivity_ViewBinding(ExpertSeriesActivity target) {
        // Uses the window's decor view as the search root, so every id in the activity's content
        // can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExpertSeriesActivity_ViewBinding(final ExpertSeriesActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is missing or the view has a different type;
        // the quoted text names the field in that error.
        target.mRecyclerStory = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerStory'", RecyclerView.class);
        target.mDraweeView = Utils.findRequiredViewAsType(source, R.id.draweeView, "field 'mDraweeView'", SimpleDraweeView.class);
        target.mTvChoiceTitle = Utils.findRequiredViewAsType(source, R.id.tv_choice_title, "field 'mTvChoiceTitle'", TextView.class);
        target.mTvChoiceContent = Utils.findRequiredViewAsType(source, R.id.tv_choice_content, "field 'mTvChoiceContent'", TextView.class);
        target.mTvPlayCount = Utils.findRequiredViewAsType(source, R.id.tv_play_count, "field 'mTvPlayCount'", TextView.class);
        target.mRlVideo = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'mRlVideo'", RelativeLayout.class);
        // The expert name is both a bound field and a click target, so it is found once as a plain
        // View and then cast separately.
        view = Utils.findRequiredView(source, R.id.tv_expert_name, "field 'mTvExpertName' and method 'onViewClicked'");
        target.mTvExpertName = Utils.castView(view, R.id.tv_expert_name, "field 'mTvExpertName'", TextView.class);
        viewExpertName = view;
        // The debouncing listener drops a repeat click that arrives before the first is handled,
        // so a double tap opens the expert page only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progressLayout, "field 'mProgressLayout'", ProgressLinearLayout.class);
        target.mTvStoryNum = Utils.findRequiredViewAsType(source, R.id.tv_story_num, "field 'mTvStoryNum'", TextView.class);
        target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.headerView, "field 'mHeaderView'", HeaderView.class);
        target.mBlurview = Utils.findRequiredViewAsType(source,R.id.blurview_3,"field 'mBlurview'",RealtimeBlurView.class);
        target.mToolbarLayout = Utils.findRequiredViewAsType(source,R.id.toolbar,"field 'mToolbarLayout'",Toolbar.class);
        // The back layout has no field, only the onBack handler.
        view = Utils.findRequiredView(source, R.id.layout_header_back, "method 'onBack'");
        viewHeaderBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBack();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ExpertSeriesActivity target = this.target;
        // Throws IllegalStateException on a second call, because target is cleared on the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerStory = null;
        target.mDraweeView = null;
        target.mTvChoiceTitle = null;
        target.mTvChoiceContent = null;
        target.mTvPlayCount = null;
        target.mRlVideo = null;
        target.mTvExpertName = null;
        target.mAppBarLayout = null;
        target.mRefreshLayout = null;
        target.mProgressLayout = null;
        target.mTvStoryNum = null;
        target.mHeaderView = null;
        target.mBlurview = null;
        target.mToolbarLayout = null;

        // The listeners are removed so the views no longer reach the activity through target.
        viewExpertName.setOnClickListener(null);
        viewExpertName = null;
        viewHeaderBack.setOnClickListener(null);
        viewHeaderBack = null;
    }
}
