// Stand-in for SmartRefreshLayout 1.0.4 (com.scwang.smartrefresh), not served here: only the members this app calls.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/** A footer showing the load-more state as text. */
public class ClassicsFooter extends LinearLayout implements RefreshFooter {
    /** Shown once all data is loaded; apps may replace it. */
    public static String REFRESH_FOOTER_ALLLOADED = "全部加载完成";
    private static final String PULL_UP = "上拉加载更多";
    private static final String RELEASE = "释放立即加载";
    private static final String LOADING = "正在加载...";
    private static final String FINISH = "加载完成";

    private final TextView mTitleText;
    private SpinnerStyle mSpinnerStyle = SpinnerStyle.Translate;
    private boolean mLoadmoreFinished;

    public ClassicsFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        // The library's footer also shows an arrow and a progress icon next to this text; this
        // stub shows text only.
        mTitleText = new TextView(context);
        mTitleText.setTextColor(0xff666666);
        mTitleText.setText(PULL_UP);
        addView(mTitleText);
    }

    public ClassicsFooter setTextSizeTitle(float size) {
        mTitleText.setTextSize(size);
        return this;
    }

    public ClassicsFooter setSpinnerStyle(SpinnerStyle style) {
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
    public boolean setLoadmoreFinished(boolean finished) {
        mLoadmoreFinished = finished;
        mTitleText.setText(finished ? REFRESH_FOOTER_ALLLOADED : PULL_UP);
        return true;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (mLoadmoreFinished) {
            return;
        }
        switch (newState) {
            case PullToUpLoad:
                mTitleText.setText(PULL_UP);
                break;
            case ReleaseToLoad:
                mTitleText.setText(RELEASE);
                break;
            case Loading:
                mTitleText.setText(LOADING);
                break;
            default:
                break;
        }
    }

    /**
     * The library's onFinish also takes a success flag and shows a failure text when it is false;
     * this stub has no such flag.
     */
    @Override
    public int onFinish(RefreshLayout layout) {
        if (!mLoadmoreFinished) {
            mTitleText.setText(FINISH);
        }
        return 500;
    }
}
