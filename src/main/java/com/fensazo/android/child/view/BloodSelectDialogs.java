/*
 * Builds a bottom-anchored, full-width dialog for picking one of four blood types from a radio
 * group, and reports the choice through BloodSelectCallback. setBloodType maps an index from 0 to
 * 3 onto a radio button. On confirm, two parallel switches map the checked button back to an index
 * and a name (A, B, AB, O). The builder never dismisses the dialog itself: both buttons only hand
 * the dialog to the callback, which decides what to do with it.
 */
package com.fensazo.android.child.view;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RadioGroup;

import com.fensazo.android.child.R;
import com.fensazo.android.child.dialog.CustomDialogFragment;

/**
 * Blood type selector dialog
 */

public class BloodSelectDialogs {

    public interface BloodSelectCallback {
        void onCancel(Dialog dialog);

        /**
         * bloodItemIndex uses the same 0 to 3 order as setBloodType, so it can be passed back in
         * to reopen the dialog with the same choice.
         */
        void onConfirm(Dialog dialog, int bloodItemIndex, String bloodItemName);

    }

    /**
     * Blood type selector builder
     */
    public static final class BloodSelectDialogBuilder extends CustomDialogFragment.FragmentDialogBuilder<BloodSelectDialogBuilder>
            implements View.OnClickListener {

        private RadioGroup bloodGroup;
        /**
         * Index of the preselected type: 0 A, 1 B, 2 AB, 3 O. Any other value leaves the group's
         * checked state unchanged.
         */
        private int bloodType = 0;
        private boolean defaultChecked = true;
        private BloodSelectCallback callback;

        public BloodSelectDialogBuilder(FragmentActivity activity) {
            super(activity);

            // 80 is Gravity.BOTTOM and -1 is MATCH_PARENT, so the sheet slides up from the bottom
            // edge across the full width.
            inflate2(R.layout.dialog_select_blood);
            setGravity(80);
            setAnimation(R.style.DialogBottomAnim);
            setWidth(-1);

            bloodGroup = (RadioGroup) findView(R.id.rg_blood);

            findView(R.id.tv_dialog_cancel).setOnClickListener(this);
            findView(R.id.tv_dialog_wheel_confirm).setOnClickListener(this);
        }

        /**
         * Updates the radio group at once, so calling it before showing sets the initial
         * selection; for example, 2 checks rb_blood_ab.
         */
        public BloodSelectDialogBuilder setBloodType(int bloodType) {
            this.bloodType = bloodType;
            checkBloodType();
            return this;
        }

        public BloodSelectDialogBuilder setCallback(BloodSelectCallback callback) {
            this.callback = callback;
            return this;
        }

        @Override
        public void onClick(View v) {
            // Without a callback, neither button does anything, not even dismiss.
            if (callback == null) {
                return;
            }
            switch (v.getId()) {
                case R.id.tv_dialog_cancel:
                    callback.onCancel(getDialog());
                    break;
                case R.id.tv_dialog_wheel_confirm:
                    // Index and name are both read from the radio group at click time, so they
                    // reflect the user's current choice rather than the value given to
                    // setBloodType.
                    callback.onConfirm(getDialog(), getBloodTypeIndex(), getBloodTypeName());
                    break;
                default:
                    break;
            }
        }

        private void checkBloodType() {
            switch (bloodType) {
                case 0:
                    bloodGroup.check(R.id.rb_blood_a);
                    break;
                case 1:
                    bloodGroup.check(R.id.rb_blood_b);
                    break;
                case 2:
                    bloodGroup.check(R.id.rb_blood_ab);
                    break;
                case 3:
                    bloodGroup.check(R.id.rb_blood_o);
                    break;
            }
        }

        private int getBloodTypeIndex() {
            // With no button checked, this returns 0, the same value as A.
            int checkedIndex = 0;

            switch (bloodGroup.getCheckedRadioButtonId()) {
                case R.id.rb_blood_a:
                    checkedIndex = 0;
                    break;
                case R.id.rb_blood_b:
                    checkedIndex = 1;
                    break;
                case R.id.rb_blood_ab:
                    checkedIndex = 2;
                    break;
                case R.id.rb_blood_o:
                    checkedIndex = 3;
                    break;
            }

            return checkedIndex;
        }

        private String getBloodTypeName() {
            String bloodTypeName = "";

            switch (bloodGroup.getCheckedRadioButtonId()) {
                case R.id.rb_blood_a:
                    bloodTypeName = "A";
                    break;
                case R.id.rb_blood_b:
                    bloodTypeName = "B";
                    break;
                case R.id.rb_blood_ab:
                    bloodTypeName = "AB";
                    break;
                case R.id.rb_blood_o:
                    bloodTypeName = "O";
                    break;
            }

            return bloodTypeName;
        }
    }

}
