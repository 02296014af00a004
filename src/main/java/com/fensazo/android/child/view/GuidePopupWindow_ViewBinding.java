/*
 * Fills GuidePopupWindow's two bound view fields from a root view and clears them again on unbind.
 */
package com.fensazo.android.child.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fensazo.android.child.R;

public class GuidePopupWindow_ViewBinding implements Unbinder {
    private GuidePopupWindow target;
    @UiThread
    public GuidePopupWindow_ViewBinding(GuidePopupWindow target, View source) {
        this.target = target;

        // A missing id makes the lookup throw, naming the field in the message.
        target.mViewTop = Utils.findRequiredView(source, R.id.ll_all, "field 'mViewTop'");
        // Also checks that the found view is a TextView.
        target.mTvKnow = Utils.findRequiredViewAsType(source, R.id.tv_know, "field 'mTvKnow'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GuidePopupWindow target = this.target;
        // Clearing target first makes a second unbind throw instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewTop = null;
        target.mTvKnow = null;
    }
}
