// Stand-in for ProgressActivity 2.0.x (com.vlonjatg.progressactivity), not served here: only the members this app calls.
package com.vlonjatg.progressactivity;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A LinearLayout that shows either its own children (the content) or, in their place, a loading,
 * empty or error state: an icon, a title, a description and, for errors, a button.
 */
public class ProgressLinearLayout extends LinearLayout {
    private LinearLayout mStateView;
    private ProgressBar mProgressBar;
    private ImageView mImageView;
    private TextView mTitleView;
    private TextView mDescriptionView;
    private Button mButton;

    /**
     * Hands attrs only to LinearLayout; the library also reads its state styling attributes from
     * them, which this stub ignores in favour of fixed sizes and colours.
     */
    public ProgressLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(child == mStateView ? GONE : VISIBLE);
        }
    }

    public void showLoading() {
        showState(true, 0, null, null, null, null);
    }

    public void showEmpty(int icon, String title, String description) {
        showState(false, icon, title, description, null, null);
    }

    public void showError(int icon, String title, String description, String buttonText, View.OnClickListener buttonClickListener) {
        showState(false, icon, title, description, buttonText, buttonClickListener);
    }

    private void showState(boolean loading, int icon, String title, String description, String buttonText,
                           View.OnClickListener buttonClickListener) {
        if (mStateView == null) {
            buildStateView();
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(child == mStateView ? VISIBLE : GONE);
        }
        mProgressBar.setVisibility(loading ? VISIBLE : GONE);
        mImageView.setVisibility(icon != 0 ? VISIBLE : GONE);
        mImageView.setImageResource(icon);
        setText(mTitleView, title);
        setText(mDescriptionView, description);
        setText(mButton, buttonText);
        mButton.setOnClickListener(buttonClickListener);
    }

    private static void setText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    private void buildStateView() {
        Context context = getContext();
        int gap = (int) (12 * getResources().getDisplayMetrics().density);
        mStateView = new LinearLayout(context);
        mStateView.setOrientation(VERTICAL);
        mStateView.setGravity(Gravity.CENTER);
        mProgressBar = new ProgressBar(context);
        mImageView = new ImageView(context);
        mTitleView = new TextView(context);
        mTitleView.setTextSize(16);
        mTitleView.setTextColor(0xff333333);
        mTitleView.setPadding(0, gap, 0, 0);
        mDescriptionView = new TextView(context);
        mDescriptionView.setTextSize(14);
        mDescriptionView.setTextColor(0xff999999);
        mDescriptionView.setGravity(Gravity.CENTER);
        mDescriptionView.setPadding(gap, gap / 2, gap, 0);
        mButton = new Button(context);
        mStateView.addView(mProgressBar);
        mStateView.addView(mImageView);
        mStateView.addView(mTitleView);
        mStateView.addView(mDescriptionView);
        LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = gap;
        mStateView.addView(mButton, buttonParams);
        addView(mStateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
