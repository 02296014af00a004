/*
 * A full-screen transparent popup showing a guide layout whose one button closes it, after which
 * an optional DismissListener is told. Views are bound by ButterKnife while the content is set up,
 * so setupPopup runs before bindListeners uses them. On layout, a stored notch height makes the
 * top area taller, once.
 */
package com.fensazo.android.child.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fensazo.android.child.R;
import com.fensazo.android.child.prefs.AppPrefs;
import com.fensazo.commonlib.utils.DensityUtils;

public class GuidePopupWindow extends PopupWindow implements PopupWindow.OnDismissListener {
    /**
     * Global layout fires repeatedly, including after the height change itself, so this flag keeps
     * the extra height from being added on each pass.
     */
    private boolean notchApplied = false;

    // bindview
    @BindView(R.id.ll_all)
    View mViewTop;
    @BindView(R.id.tv_know)
    TextView mTvKnow;

    private Context context;

    public GuidePopupWindow(Context context) {
        super(context);
        this.context = context;
        setupPopup();
        bindListeners();
    }

    private void setupPopup() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_setting_guide, null);
        setContentView(rootView);
        ButterKnife.bind(this, rootView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Clipping is disabled so the window may extend beyond the screen bounds.
        setClippingEnabled(false);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // popup消失的时候
        setOnDismissListener(this);
        update();
    }

    private void bindListeners() {
        setupNotchPadding();
        // 知道了
        mTvKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void setupNotchPadding() {
        mViewTop.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The new height adds half the stored notch height and 15dp: height 200px, notch
                // 80px and 15dp at 45px give 200 + 40 + 45 = 285px.
                int topMarginPx = DensityUtils.dp2px(context, 15f);
                // A missing key reads as 0, which leaves the layout alone.
                Integer notchTop = (Integer) AppPrefs.getInstance().getValue(context, "key_notch_top", 0);
                if (notchTop > 0 && !notchApplied) {
                    notchApplied = true;
                    // The cast requires the bound view to sit in a LinearLayout.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mViewTop.getLayoutParams();
                    layoutParams.height = mViewTop.getHeight() + (notchTop / 2) + topMarginPx;
                    mViewTop.setLayoutParams(layoutParams);
                }
            }
        });
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);
    }

    /**
     * Told on every onDismiss; null means no one is notified.
     */
    private DismissListener dismissListener;

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onDismiss() {
        if(null!=dismissListener){
            dismissListener.onDismissed();
        }
        // A tap closes the popup first, which calls onDismiss through the listener. This close then
        // does nothing more, so dismissListener is notified once.
        super.dismiss();
    }

    public interface DismissListener {
        void onDismissed();
    }
}
