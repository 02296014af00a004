// Stand-in for MZBannerView 2.0.x (com.zhouwei.mzbanner), not served here: only the members this app calls.
package com.zhouwei.mzbanner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A ViewPager of banner pages made by an MZHolderCreator, with a row of dots below them. While
 * looping, the pager runs over many copies of the items (page p shows item p % count) and, once
 * started, moves on by itself every few seconds.
 */
public class MZBannerView<T> extends FrameLayout {
    private static final int LOOP_COPIES = 300;
    private static final int DELAYED_TIME = 3000;

    private final ViewPager mViewPager;
    private final LinearLayout mIndicatorContainer;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final BannerPagerAdapter mAdapter = new BannerPagerAdapter();
    private List<T> mDatas = new ArrayList<>();
    private MZHolderCreator mHolderCreator;
    private BannerPageClickListener mBannerPageClickListener;
    private boolean mIsCanLoop = true;
    private boolean mIsStarted;

    private final Runnable mLoopRunnable = new Runnable() {
        @Override
        public void run() {
            if (mIsStarted && isLooping()) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                mHandler.postDelayed(this, DELAYED_TIME);
            }
        }
    };

    public interface BannerPageClickListener {
        void onPageClick(View view, int position);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        // The attributes go only to the base class; none of the banner's own XML attributes
        // (looping, indicator alignment and padding, the side-page mode) are read, unlike the
        // library, which reads them here, so a layout's settings for them have no effect with this
        // stub.
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorContainer = new LinearLayout(context);
        int gap = dp(8);
        mIndicatorContainer.setPadding(gap, gap, gap, gap);
        addView(mIndicatorContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position % mDatas.size());
            }
        });
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private boolean isLooping() {
        return mIsCanLoop && mDatas.size() > 1;
    }

    /** Shows these items, one page each, starting at the first. */
    public void setPages(List<T> datas, MZHolderCreator mzHolderCreator) {
        pause();
        mDatas = datas != null ? datas : new ArrayList<T>();
        mHolderCreator = mzHolderCreator;
        mIndicatorContainer.removeAllViews();
        for (int i = 0; i < mDatas.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
            params.leftMargin = params.rightMargin = dp(3);
            mIndicatorContainer.addView(dot, params);
        }
        reloadPages(0);
    }

    /** Rebuilds the pages (their count depends on looping) and shows the item at realPosition. */
    private void reloadPages(int realPosition) {
        if (mViewPager.getAdapter() == null) {
            mViewPager.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        if (!mDatas.isEmpty()) {
            mViewPager.setCurrentItem(isLooping() ? mDatas.size() * (LOOP_COPIES / 2) + realPosition : realPosition, false);
            showIndicator(realPosition);
        }
    }

    private void showIndicator(int realPosition) {
        for (int i = 0; i < mIndicatorContainer.getChildCount(); i++) {
            // Dots are drawn here as plain white and half-transparent white ovals, where the
            // library uses its indicator drawables, which setIndicatorRes can replace.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == realPosition ? 0xffffffff : 0x88ffffff);
            mIndicatorContainer.getChildAt(i).setBackground(dot);
        }
    }

    public void setIndicatorVisible(boolean visible) {
        mIndicatorContainer.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setBannerPageClickListener(BannerPageClickListener bannerPageClickListener) {
        mBannerPageClickListener = bannerPageClickListener;
    }

    /** Whether the pages wrap around (and may move on by themselves); off also pauses. */
    public void setCanLoop(boolean canLoop) {
        if (!canLoop) {
            pause();
        }
        if (mIsCanLoop != canLoop) {
            int realPosition = mDatas.isEmpty() ? 0 : mViewPager.getCurrentItem() % mDatas.size();
            mIsCanLoop = canLoop;
            reloadPages(realPosition);
        }
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    /** Starts moving to the next page every few seconds, if the pages loop. */
    public void start() {
        pause();
        if (isLooping()) {
            mIsStarted = true;
            mHandler.postDelayed(mLoopRunnable, DELAYED_TIME);
        }
    }

    public void pause() {
        mIsStarted = false;
        mHandler.removeCallbacks(mLoopRunnable);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Holds still while the user drags, and carries on after.
        if (mIsStarted) {
            mHandler.removeCallbacks(mLoopRunnable);
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mHandler.postDelayed(mLoopRunnable, DELAYED_TIME);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return isLooping() ? mDatas.size() * LOOP_COPIES : mDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, int position) {
            final int realPosition = position % mDatas.size();
            MZViewHolder holder = mHolderCreator.createViewHolder();
            View view = holder.createView(container.getContext());
            holder.onBind(container.getContext(), realPosition, mDatas.get(realPosition));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mBannerPageClickListener != null) {
                        mBannerPageClickListener.onPageClick(v, realPosition);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
