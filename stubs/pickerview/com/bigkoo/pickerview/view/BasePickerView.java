// Stand-in for Android-PickerView 4.1.6: com.bigkoo.pickerview.view.BasePickerView (the picker shown as a bottom dialog).
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

/**
 * Shows the app's layout (PickerOptions.layoutRes, handed to its CustomListener) or else a title bar with cancel and
 * submit; the wheels go into the view whose id is named wheelsId, or at the layout's end.
 */
public abstract class BasePickerView {
    protected final PickerOptions options;
    protected final LinearLayout wheelsLayout;
    protected TextView titleView;
    private final FrameLayout contentContainer;
    private final Dialog dialog;

    protected BasePickerView(PickerOptions options, String wheelsId) {
        this.options = options;
        Context context = options.context;
        contentContainer = new FrameLayout(context);
        ViewGroup root;
        // Picks the custom layout by layoutRes and calls customListener with no null check,
        // whereas the library picks it by whether a customListener is set.
        if (options.layoutRes != 0) {
            LayoutInflater.from(context).inflate(options.layoutRes, contentContainer);
            View custom = contentContainer.getChildAt(0);
            root = custom instanceof ViewGroup ? (ViewGroup) custom : contentContainer;
            options.customListener.customLayout(contentContainer);
        } else {
            root = new LinearLayout(context);
            ((LinearLayout) root).setOrientation(LinearLayout.VERTICAL);
            contentContainer.addView(root);
            LinearLayout titleBar = new LinearLayout(context);
            titleBar.setBackgroundColor(options.bgColorTitle);
            TextView cancelView = addText(titleBar, options.textContentCancel, options.textColorCancel, options.textSizeSubmitCancel, 0);
            titleView = addText(titleBar, options.textContentTitle, options.textColorTitle, options.textSizeTitle, 1);
            TextView submitView = addText(titleBar, options.textContentConfirm, options.textColorConfirm, options.textSizeSubmitCancel, 0);
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            submitView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    returnData();
                    dismiss();
                }
            });
            root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // The library expects a LinearLayout with this id in the layout; this stub appends a new
        // one when none is found.
        int id = context.getResources().getIdentifier(wheelsId, "id", context.getPackageName());
        View found = id != 0 ? root.findViewById(id) : null;
        if (found instanceof LinearLayout) {
            wheelsLayout = (LinearLayout) found;
        } else {
            wheelsLayout = new LinearLayout(context);
            root.addView(wheelsLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        wheelsLayout.setOrientation(LinearLayout.HORIZONTAL);
        wheelsLayout.setBackgroundColor(options.bgColorWheel);

        // Always shows a Dialog at the bottom, whereas the library by default adds the picker to
        // the activity's decor view with slide animations and uses a dialog only when asked.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentContainer);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }

    private TextView addText(LinearLayout bar, String text, int color, int sizeSp, int weight) {
        TextView view = new TextView(options.context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setGravity(Gravity.CENTER);
        int padding = (int) (12 * options.context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        bar.addView(view, new LinearLayout.LayoutParams(weight == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : 0, ViewGroup.LayoutParams.WRAP_CONTENT, weight));
        return view;
    }

    /** Hands what the wheels show to the picker's select listener. */
    public abstract void returnData();

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public ViewGroup getDialogContainerLayout() {
        return contentContainer;
    }
}
