/*
 * Holds a Builder that extends the shared DialogFragment builder with shortcuts for a layout id
 * and an animation style. The self type B lets each setter return the subclass, so calls can be
 * chained.
 */
package com.fensazo.android.child.util.dialog;

import android.support.annotation.LayoutRes;
import android.support.annotation.StyleRes;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;

import com.fensazo.android.child.dialog.CustomDialogFragment;

/**
 * 以布局id创建的弹窗，显示在DialogFragment中（见CustomDialogFragment）
 */
public class BaseDialogBuilder {

    public static class Builder<B extends Builder<B>> extends CustomDialogFragment.FragmentDialogBuilder<B> {

        public Builder(FragmentActivity activity) {
            super(activity);
        }

        public B setContentView(@LayoutRes int layoutRes) {
            // The layout is inflated with no parent, so the layout params of its root are not
            // applied.
            return setContentView(LayoutInflater.from(getContext()).inflate(layoutRes, null));
        }

        public B setAnimStyle(@StyleRes int animStyle) {
            return setAnimation(animStyle);
        }

        protected void dismiss() {
            dismissDialog();
        }
    }
}
