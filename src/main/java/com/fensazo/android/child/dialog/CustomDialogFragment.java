/*
 * A DialogFragment that hosts a prebuilt CustomDialog so the dialog follows the host's lifecycle,
 * and that forwards the dialog's own cancel and dismiss listeners. FragmentDialogBuilder builds
 * the dialog with the inherited builder, wraps it in a new fragment and shows it. Every show call
 * passes through isRepeatedTag, whose static state is shared by all instances, to drop a repeat of
 * the same tag within 500 ms. A fragment recreated from saved state has no dialog and removes
 * itself in onCreate.
 */
package com.fensazo.android.child.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class CustomDialogFragment extends DialogFragment
{
    /**
     * Static, so the repeat check spans every instance in the process.
     */
    private static String lastTag = null;
    private static long lastShowTime = 0;

    private CustomDialog dialog;
    private DialogInterface.OnCancelListener cancelListener;
    private DialogInterface.OnDismissListener dismissListener;

    public CustomDialogFragment()
    {
        super();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // 重建后恢复的fragment没有原弹窗的内容和监听，不再显示，直接移除
        if ( dialog == null )
        {
            // Stops DialogFragment from building and showing a fallback dialog before the fragment
            // is removed.
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        // Read before super, because DialogFragment.onActivityCreated installs the fragment as the
        // dialog's cancel and dismiss listener. After that, CustomDialog's getters would return
        // the fragment and the builder's listeners would be lost. onCancel and onDismiss call the
        // saved listeners.
        if ( dialog != null )
        {
            cancelListener = dialog.getCancelListener();
            dismissListener = dialog.getDismissListener();
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        // The superclass handles the fragment's own dismissal before the caller's listener runs.
        super.onDismiss(dialog);
        if ( dismissListener != null )
        {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        super.onCancel(dialog);
        if ( cancelListener != null )
        {
            cancelListener.onCancel(dialog);
        }
    }

    public void showFragment(Fragment fragment)
    {
        // The tag is the host's class name, so rapid shows from the same host are dropped even
        // when the dialogs differ.
        show(fragment.getFragmentManager(), fragment.getClass().getName());
    }

    public void showFromActivity(FragmentActivity activity)
    {
        show(activity.getSupportFragmentManager(), activity.getClass().getName());
    }

    @Override
    public void show(FragmentManager manager, String tag)
    {
        if ( !isRepeatedTag(tag) )
            super.show(manager, tag);
    }

    @Override
    public int show(FragmentTransaction transaction, String tag)
    {
        if ( !isRepeatedTag(tag) )
            return super.show(transaction, tag);
        else
            return -1;
    }

    /** 同一tag在500毫秒内重复展示时返回true */
    protected boolean isRepeatedTag(String tag)
    {
        // tag must be non-null. The time is updated on every call, even dropped ones: shows at 0
        // ms pass, 300 ms is dropped, 700 ms is dropped (400 ms after the last attempt), and 1300
        // ms passes.
        boolean result = tag.equals(lastTag) && SystemClock.uptimeMillis() - lastShowTime < 500;
        lastTag = tag;
        lastShowTime = SystemClock.uptimeMillis();
        return result;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState)
    {
        // Returns the prebuilt dialog so DialogFragment shows the builder's setup; without one, a
        // bare default-theme CustomDialog is created.
        if (dialog != null)
        {
            return dialog;
        }
        dialog = new CustomDialog(getActivity());
        return dialog;
    }

    public void setDialog(CustomDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public Dialog getDialog()
    {
        // Returns the field so callers get the prebuilt dialog even before the superclass has
        // created its own.
        if (dialog!= null)
            return dialog;
        else
            return super.getDialog();
    }

    public static class FragmentDialogBuilder<B extends CustomDialog.DialogBuilder> extends CustomDialog.DialogBuilder<B>
    {
        private FragmentActivity activity;
        private CustomDialogFragment fragment;

        protected FragmentActivity getActivity2()
        {
            return activity;
        }

        protected CustomDialogFragment getFragment()
        {
            return fragment;
        }

        /**
         * Uses the runtime class of the builder, so each builder subclass supplies its own tag.
         */
        protected String getClassName()
        {
            return getClass().getName();
        }

        public FragmentDialogBuilder(FragmentActivity activity) {
            super(activity);
            this.activity = activity;
            
        }

        public FragmentDialogBuilder(FragmentActivity activity, int customTheme) {
            super(activity, customTheme);
            this.activity = activity;
            
        }

        @Override
        public CustomDialog show() {
            // create runs first, so the dialog is returned even when isRepeatedTag drops the show.
            CustomDialog d = create();
            fragment = new CustomDialogFragment();
            fragment.setDialog(d);
            //把dialogFragment关联到fragmentManager
            fragment.show(activity.getSupportFragmentManager(), this.getClassName());
            // DialogFragment applies its own cancelable flag to the dialog when it sets it up. The
            // flag is matched to the builder's value so the setting from create is kept.
            fragment.setCancelable(this.isCancelable());
            
            return d;
        }
    }
}
