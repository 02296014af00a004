/*
 * Builds a full-screen guide dialog anchored at the bottom with a transparent root background.
 * Chained setters store a GuideCallback and a dismiss-on-select flag.
 */
package com.fensazo.android.child.view;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.fensazo.android.child.R;
import com.fensazo.android.child.dialog.CustomDialogFragment;

/**
 * Guide pop windows
 */
public class GuideDialogs {

    public interface GuideCallback {
        void onSettingSelected(Dialog dialog, String currentSettingTitle);
    }

    public static final class GuideDialogBuilder extends CustomDialogFragment.FragmentDialogBuilder<GuideDialogBuilder> {

        private GuideCallback callback;
        private TextView titleView, contentView;
        private boolean dismissOnSelect = true;

        public GuideDialogBuilder(FragmentActivity activity) {
            super(activity);

            inflate2(R.layout.dialog_setting_guide);
            // 80 is Gravity.BOTTOM; width and height of -1 make the window MATCH_PARENT in both
            // directions.
            setGravity(80);
            setAnimation(R.style.DialogIOSAnim);

            setWidth(-1);
            setHeight(-1);

            // Sets the rl_all view of the inflated layout to the transparent color, so the
            // full-screen layout paints no backdrop of its own.
            setBackgroundRes(R.id.rl_all, R.color.transparent);
        }

        /**
         * Sets the callback listener
         *
         * @param callback Callback listener
         */
        public GuideDialogBuilder setCallback(GuideCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Stores whether the dialog should dismiss after a selection
         *
         * @param dismissOnSelect {@code true} by default
         */
        public GuideDialogBuilder setDismissOnSelect(boolean dismissOnSelect) {
            this.dismissOnSelect = dismissOnSelect;
            return this;
        }
    }
}
