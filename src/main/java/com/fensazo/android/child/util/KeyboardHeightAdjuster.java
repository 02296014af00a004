/*
 * Resizes an activity's content view while the soft keyboard is shown. install builds an instance
 * that registers a global layout listener on the first child of android.R.id.content. On each
 * layout pass it measures the visible window frame, and when that height has changed it sets the
 * child's height to the visible height plus a reserved margin, or back to the full root height.
 */
package com.fensazo.android.child.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.fensazo.commonlib.utils.DensityUtils;

/**
 * 从底部弹起的软键盘，设定个布局监听，当键盘弹出的时候，按可见高度调整内容布局的高度，
 * 键盘收起之后，内容布局恢复为根布局的高度。
 */

public class KeyboardHeightAdjuster {

    private View contentView;
    private int lastVisibleHeight;
    private FrameLayout.LayoutParams contentParams;

    private static Activity activity;

    /**
     * The instance stays reachable only through its layout listener. The static activity set here
     * is the one adjustForKeyboard uses for dp conversion, and each install replaces it.
     */
    public static void install(Activity activity) {
        new KeyboardHeightAdjuster(activity);
        KeyboardHeightAdjuster.activity = activity;
    }

    private KeyboardHeightAdjuster(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        // Assumes the content frame already has a child, so this must run after setContentView.
        contentView = content.getChildAt(0);
        ViewTreeObserver lViewTreeObserver = contentView.getViewTreeObserver();
        lViewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustForKeyboard();
            }
        });
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private void adjustForKeyboard() {
        int visibleHeight = getVisibleHeight();

        // Skipping unchanged heights keeps the requestLayout below from repeating work on every
        // layout pass.
        if (visibleHeight != lastVisibleHeight) {
            int rootViewHeight = contentView.getRootView().getHeight();
            // 键盘弹出之后减小的高度
            int keyboardHeight = rootViewHeight - visibleHeight;
            // 键盘弹起后额外保留的高度（46dp + 40dp）
            int realHeight = DensityUtils.dp2px(activity, 46.0F) + DensityUtils.dp2px(activity, 40.0F);
            // The keyboard counts as shown only when it covers more than a quarter of the root.
            // With a root of 1920 and a visible height of 1100, 820 > 480, so the height becomes
            // 1100 plus realHeight; a visible height of 1920 gives 0 and restores the full height.
            if (keyboardHeight > (rootViewHeight / 4)) {
                // keyboard probably just became visible
                int adjustHeight = rootViewHeight - keyboardHeight + realHeight;
                contentParams.height = adjustHeight;
            } else {
                // keyboard probably just became hidden
                contentParams.height = rootViewHeight;
            }
            contentView.requestLayout();
            lastVisibleHeight = visibleHeight;
        }
    }

    private int getVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }
}
