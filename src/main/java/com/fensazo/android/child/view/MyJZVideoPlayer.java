package com.fensazo.android.child.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayerStandard;

/**
 * Standard player that keeps its back button in the normal (not full-screen) window, where it
 * reports to OnCustomClickListener, and shows the video's size under the start button until
 * playback starts.
 */
public class MyJZVideoPlayer extends JZVideoPlayerStandard {

    public interface OnCustomClickListener {
        void onBackClick();
    }

    private OnCustomClickListener onCustomClickListener;
    private TextView videoSizeView;

    /**
     * Used by the player itself when it opens the full-screen copy.
     */
    public MyJZVideoPlayer(Context context) {
        super(context);
    }

    public MyJZVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Runs from the base constructor, so the field gets its value here and keeps it.
        videoSizeView = new TextView(context);
        videoSizeView.setTextColor(Color.WHITE);
        videoSizeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        videoSizeView.setVisibility(View.GONE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // Below the 45dp start button in the middle of the player.
        params.topMargin = (int) (60 * getResources().getDisplayMetrics().density);
        addView(videoSizeView, params);
    }

    public void setOnCustomClickListener(OnCustomClickListener onCustomClickListener) {
        this.onCustomClickListener = onCustomClickListener;
    }

    public void setVideoSizeString(String videoSize) {
        videoSizeView.setText(videoSize);
        updateVideoSizeView();
    }

    @Override
    public void setUp(Object[] dataSourceObjects, int defaultUrlMapIndex, int screen, Object... objects) {
        super.setUp(dataSourceObjects, defaultUrlMapIndex, screen, objects);
        if (currentScreen != SCREEN_WINDOW_FULLSCREEN) {
            backButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // In full screen the button keeps its usual job of leaving full screen.
        if (v == backButton && currentScreen != SCREEN_WINDOW_FULLSCREEN) {
            if (onCustomClickListener != null) {
                onCustomClickListener.onBackClick();
            }
            return;
        }
        super.onClick(v);
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
        updateVideoSizeView();
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        updateVideoSizeView();
    }

    private void updateVideoSizeView() {
        boolean show = currentState == CURRENT_STATE_NORMAL && !TextUtils.isEmpty(videoSizeView.getText());
        videoSizeView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
