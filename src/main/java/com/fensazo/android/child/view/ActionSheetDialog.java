package com.fensazo.android.child.view;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.fensazo.android.child.R;
import com.fensazo.android.child.dialog.CustomDialogFragment;

/**
 * Bottom pop window util
 */
public class ActionSheetDialog {

    public interface OnActionClickListener {
        void onItemSelected(Dialog dialog, String item);
    }

    /**
     * The bottoms pop-up
     */
    public static final class Builder extends CustomDialogFragment.FragmentDialogBuilder<Builder>
            implements View.OnClickListener {

        private boolean dismissOnSelect = true;

        private TextView item1View, item2View;
        private View lineView;
        private OnActionClickListener callback;

        public Builder(FragmentActivity activity) {
            super(activity);

            inflate2(R.layout.pop_bottom_select);
            setGravity(80);
            setAnimation(R.style.DialogBottomAnim);
            setWidth(-1);

            item1View = (TextView) findView(R.id.tv_select_item1);
            item2View = (TextView) findView(R.id.tv_select_item2);
            lineView = findView(R.id.line);

            findView(R.id.tv_cancel).setOnClickListener(this);
            item1View.setOnClickListener(this);
            item2View.setOnClickListener(this);
        }

        /**
         * Sets the listener notified when an item is selected
         *
         * @param callback Callback listener
         */
        public Builder setCallback(OnActionClickListener callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Set text of 2 main items
         */
        public Builder setItemTexts(String text1, String text2) {
            item1View.setText(text1);
            item2View.setText(text2);
            return this;
        }

        /**
         * Set text of the one single item
         */
        public Builder setSingleItemText(String text1) {
            item1View.setText(text1);
            item2View.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);

            return this;
        }

        /**
         * Stores whether the dialog should dismiss after an item is selected
         *
         * @param dismissOnSelect {@code true} by default
         */
        public Builder setDismissOnSelect(boolean dismissOnSelect) {
            this.dismissOnSelect = dismissOnSelect;
            return this;
        }

        @Override
        public void onClick(View v) {
            // Without a callback every row, cancel included, is ignored.
            if (callback == null) {
                return;
            }
            switch (v.getId()) {
                case R.id.tv_cancel:
                    dismissDialog();
                    break;
                case R.id.tv_select_item1:
                    // Selecting an item dismisses here only when dismissOnSelect is set. The
                    // callback also gets the dialog.
                    callback.onItemSelected(getDialog(), item1View.getText().toString());
                    if (dismissOnSelect) {
                        dismissDialog();
                    }
                    break;
                case R.id.tv_select_item2:
                    callback.onItemSelected(getDialog(), item2View.getText().toString());
                    if (dismissOnSelect) {
                        dismissDialog();
                    }
                    break;
                default:
                    break;
            }
        }
    }


}
