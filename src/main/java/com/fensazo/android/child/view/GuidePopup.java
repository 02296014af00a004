/*
 * Shows a full-screen guide popup with a transparent background that closes when the tv_know text
 * is tapped. It reports confirm and dismissal to an optional DialogCallback. When a top notch
 * height is stored, it pads the root layout down and, after the first layout pass, makes that
 * layout taller by half the notch plus 15 dp. It starts no auto-dismiss timer.
 */
package com.fensazo.android.child.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fensazo.android.child.R;
import com.fensazo.android.child.prefs.AppPrefs;
import com.fensazo.commonlib.utils.DensityUtils;

import razerdp.basepopup.BasePopupWindow;

public class GuidePopup extends BasePopupWindow implements View.OnClickListener {
    protected View contentView;
    private TextView knowText;
    private View rootLayout;
    private DialogCallback listener;
    /**
     * Kept so the anonymous layout listener can read preferences and convert dp.
     */
    private Context context;

    public GuidePopup(Context context) {
        super(context);
        this.context = context;
        setPopupWindowFullScreen(true);
        setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        initViews();
    }

    @Override
    public View onCreateContentView() {
        contentView = createPopupById(R.layout.dialog_setting_guide);
        return contentView;
    }

    private void initViews() {
        knowText = (TextView) findViewById(R.id.tv_know);
        rootLayout = findViewById(R.id.ll_all);
        knowText.setOnClickListener(this);
        int topNotchY = (Integer) AppPrefs.getInstance().get(getContext(), "key_notch_top", Integer.valueOf(0));
        if (topNotchY > 0) {
            findViewById(R.id.ll_all).setPadding(0, topNotchY, 0, 0);
        }
        // The new height depends on the measured height, so it is set inside a global layout
        // callback instead of here.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        int padding = DensityUtils.dp2px(context, 15f);
                        int topNotchY = (Integer) AppPrefs.getInstance().get(context, "key_notch_top", Integer.valueOf(0));
                        if (topNotchY > 0) {
                            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rootLayout.getLayoutParams();
                            // Example: a measured height of 600 px, a notch of 80 px and 15 dp at
                            // 45 px (density 3) give 600 + 40 + 45 = 685 px. The cast needs
                            // ll_all's parent to be a LinearLayout.
                            lp.height = rootLayout.getHeight() + topNotchY / 2 + padding;
                            rootLayout.setLayoutParams(lp);
                        }

                        // The listener is removed after its first call, whether or not the height
                        // changed. Otherwise setLayoutParams would start another layout pass and
                        // grow the view again each time.
                        rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_know) {
            if(listener != null){
                listener.onConfirm();
            }
            dismiss();
        }
    }

    public GuidePopup setListener(DialogCallback listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void showPopupWindow(int width, int height) {
        super.showPopupWindow(width, height);
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        if (listener != null) {
            listener.onDismiss();
        }
    }
}
