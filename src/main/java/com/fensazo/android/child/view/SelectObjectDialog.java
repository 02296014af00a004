/*
 * Builds its rows in code: a header, the father and mother options, and a cancel row, stacked in a
 * white vertical layout. The constructor then docks the window at the bottom at full width with
 * the bottom animation. Choosing an enabled option closes the dialog and passes its index to the
 * listener; cancel only closes it.
 */
package com.fensazo.android.child.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fensazo.android.child.R;
import com.fensazo.android.child.bean.AppType;
import com.fensazo.android.child.dialog.CustomDialog;

/**
 * Bottom sheet that asks who the character test is for (type 1, a parent test) or who rates the
 * child (type 2). Index 0 is the father and 1 the mother; a parent who has already taken the test
 * is shown as done and cannot be picked.
 */
public class SelectObjectDialog extends CustomDialog {

    public interface OnObjectSelectedListener {
        void onObjectSelected(int objectIndex);
    }

    /**
     * This stays null until setOnObjectSelectedListener is called; until then, options only close
     * the dialog.
     */
    private OnObjectSelectedListener listener;

    public SelectObjectDialog(Context context, int testType, boolean fatherIsTest, boolean motherIsTest) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(ContextCompat.getColor(context, R.color.white));

        // Any testType other than 1 gets the header for choosing who rates.
        root.addView(row(testType == 1 ? "请选择测评对象" : "请选择测评人", R.color.text_light));
        // The role constant is used as the row's label, and the first argument is the index
        // reported on selection.
        root.addView(option(0, AppType.ROLE_FATHER, fatherIsTest));
        root.addView(option(1, AppType.ROLE_MOTHER, motherIsTest));
        TextView cancel = row("取消", R.color.text_normal);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(cancel);
        setContentView(root);

        // The window is adjusted after setContentView so that the sheet spans the full width and
        // its height follows the rows.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.DialogBottomAnim);
    }

    public void setOnObjectSelectedListener(OnObjectSelectedListener listener) {
        this.listener = listener;
    }

    private TextView option(final int index, String name, boolean tested) {
        // A tested parent gets the done suffix and the light colour; the setEnabled(false) below
        // stops its clicks, so it cannot be reported.
        TextView view = row(tested ? name + "（已测评）" : name, tested ? R.color.text_light : R.color.text_black);
        view.setEnabled(!tested);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the callback runs, so the listener sees it already
                // dismissed.
                dismiss();
                if (listener != null) {
                    listener.onObjectSelected(index);
                }
            }
        });
        return view;
    }

    private TextView row(String text, int colorRes) {
        TextView view = new TextView(getContext());
        // For example, at density 2 this 15dp padding is 30px on every side.
        int padding = (int) (15 * getContext().getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setText(text);
        view.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        return view;
    }
}
