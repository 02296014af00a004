/*
 * Connects ResourceRecommendView's annotated fields to the views in its inflated layout and
 * forwards taps on the "more" text to onViewClicked. The constructor looks up each required view
 * and fails if one is missing. unbind reverses this work and may run only once.
 */
package com.fensazo.android.child.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fensazo.android.child.R;

public class ResourceRecommendView_ViewBinding implements Unbinder {
    private ResourceRecommendView target;

    private View moreView;

    @UiThread
    public ResourceRecommendView_ViewBinding(ResourceRecommendView target) {
        // With a single argument, the view itself is both the target and the root searched for
        // child views.
        this(target, target);
    }

    @UiThread
    public ResourceRecommendView_ViewBinding(final ResourceRecommendView target, View source) {
        this.target = target;

        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        // The tv_more view is looked up once and serves both the field and the click handler; it
        // is kept in moreView so unbind can detach the listener.
        View view = Utils.findRequiredView(source, R.id.tv_more, "field 'mTvMore' and method 'onViewClicked'");
        target.mTvMore = Utils.castView(view, R.id.tv_more, "field 'mTvMore'", TextView.class);
        moreView = view;
        // DebouncingOnClickListener ignores quickly repeated clicks, so one tap opens the "more"
        // screen only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ResourceRecommendView target = this.target;
        // A second unbind finds target already null and throws, which marks a double unbind as a
        // misuse.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mTvMore = null;
        target.mRecyclerView = null;

        // Removing the listener breaks the link from the view back to the old target.
        moreView.setOnClickListener(null);
        moreView = null;
    }
}
