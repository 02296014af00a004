// Stand-in for SmartRefreshLayout 1.0.4 (com.scwang.smartrefresh), not served here: only the members this app calls.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** A header showing the refresh state as text, with the time of the last refresh below it. */
public class ClassicsHeader extends LinearLayout implements RefreshHeader {
    private static final String PULL_DOWN = "下拉可以刷新";
    private static final String RELEASE = "释放立即刷新";
    private static final String REFRESHING = "正在刷新...";
    private static final String FINISH = "刷新完成";

    private final TextView mTitleText;
    private final TextView mLastUpdateText;
    private SpinnerStyle mSpinnerStyle = SpinnerStyle.Translate;

    public ClassicsHeader(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        // The library's header also shows an arrow and a progress icon beside the title; this stub
        // shows text only.
        mTitleText = new TextView(context);
        mTitleText.setTextColor(0xff666666);
        mTitleText.setText(PULL_DOWN);
        mLastUpdateText = new TextView(context);
        mLastUpdateText.setTextColor(0xff999999);
        mLastUpdateText.setVisibility(GONE);
        addView(mTitleText);
        addView(mLastUpdateText);
    }

    public ClassicsHeader setTextSizeTitle(float size) {
        mTitleText.setTextSize(size);
        return this;
    }

    public ClassicsHeader setTextSizeTime(float size) {
        mLastUpdateText.setTextSize(size);
        return this;
    }

    public ClassicsHeader setSpinnerStyle(SpinnerStyle style) {
        mSpinnerStyle = style;
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return mSpinnerStyle;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case PullDownToRefresh:
                mTitleText.setText(PULL_DOWN);
                break;
            case ReleaseToRefresh:
                mTitleText.setText(RELEASE);
                break;
            case Refreshing:
                mTitleText.setText(REFRESHING);
                break;
            default:
                break;
        }
    }

    /**
     * The library's onFinish also takes a success flag and shows a failure text when it is false;
     * this stub has no such flag, so it sets the finished text and the time on every call.
     */
    @Override
    public int onFinish(RefreshLayout layout) {
        mTitleText.setText(FINISH);
        mLastUpdateText.setText("上次更新 " + new SimpleDateFormat("M-d HH:mm", Locale.getDefault()).format(new Date()));
        mLastUpdateText.setVisibility(VISIBLE);
        return 500;
    }
}
