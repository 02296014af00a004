/*
 * Screen that shows one notice. It reads a notice id and a message id from the launching Intent,
 * asks HomePresenter for the notice, and marks the message read through MessageComponent. Both
 * presenters come from an ActivityComponent built in onCreate before initViews, which calls them
 * right away. The notice result is handled in onEvent, which fills the texts and the emphasis
 * list, locks scrolling, and after a short delay shows a "more" bar if the content is taller than
 * its container; tapping it unlocks scrolling. A load error shows an error page whose reload
 * button requests the same notice again.
 */
package com.fensazo.android.child.ui.notice;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.fensazo.android.child.R;
import com.fensazo.android.child.bean.notice.EmphasisBean;
import com.fensazo.android.child.bean.notice.NoticeBean;
import com.fensazo.android.child.bean.notice.NoticeResult;
import com.fensazo.android.child.injector.component.ActivityComponent;
import com.fensazo.android.child.injector.component.DaggerActivityComponent;
import com.fensazo.android.child.injector.provider.ActivityModule;
import com.fensazo.android.child.prefs.AppPrefs;
import com.fensazo.android.child.prefs.UserPrefs;
import com.fensazo.android.child.ui.BaseActivity;
import com.fensazo.android.child.ui.app.presenter.HomePresenter;
import com.fensazo.android.child.ui.message.presenter.MessageComponent;
import com.fensazo.android.child.view.MyScrollView;
import com.fensazo.commonlib.utils.DensityUtils;
import com.fensazo.commonlib.utils.SpanUtils;
import com.fensazo.commonlib.view.HeaderView;
import com.vlonjatg.progressactivity.ProgressLinearLayout;

public class NoticeActivity extends BaseActivity {
    @BindView(R.id.headerView)
    HeaderView mHeaderView;
    @BindView(R.id.iv_trail_notice)
    ImageView mIvTrailNotice;
    @BindView(R.id.tv_notice_duration)
    TextView mTvNoticeDuration;
    @BindView(R.id.tv_notice_type)
    TextView mTvNoticeType;
    @BindView(R.id.tv_notice_observed)
    TextView mTvNoticeObserved;
    @BindView(R.id.tv_hint)
    TextView mTvHint;
    @BindView(R.id.tv_problem)
    TextView mTvProblem;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.scrollView)
    MyScrollView mScrollView;
    @BindView(R.id.tv_more)
    TextView mTvMore;
    @BindView(R.id.tv_notice2)
    TextView mTvNotice2;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.iv_collapse)
    ImageView mIvCollapse;
    @BindView(R.id.linearLayout)
    LinearLayout mLinearLayout;
    @BindView(R.id.ll_hint)
    LinearLayout mLlHint;
    @BindView(R.id.ll_more)
    LinearLayout mLlMore;
    @BindView(R.id.cl_scroll)
    ConstraintLayout mClScroll;
    @BindView(R.id.progressLayout)
    ProgressLinearLayout mPl;

    private HomePresenter appPresenter;
    private MessageComponent messagePresenter;
    private BGARecyclerViewAdapter<EmphasisBean> emphasisAdapter;
    /**
     * Kept so the reload button in onError can request the same notice again. It is 0 when the
     * Intent has no key_id extra.
     */
    private int noticeId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        adaptNotch();
        // Views must be bound before applyNotchTopMargin and initViews touch the fields.
        ButterKnife.bind(this);
        applyNotchTopMargin();
        // Presenters are created before initViews because initViews calls getNotice and
        // readMessage immediately.
        initPresenters();
        initViews();

    }

    private void initViews() {
        mTvName.setText(UserPrefs.getInstance().getStudentName()+"宝宝");
        // The ll_hint background must be a GradientDrawable, or this cast throws
        // ClassCastException. It is recoloured at runtime to blue_hint.
        GradientDrawable drawable = (GradientDrawable) mLlHint.getBackground();
        drawable.setColor(ContextCompat.getColor(NoticeActivity.this,R.color.blue_hint));

        mHeaderView.getTextHeaderTitle().setTextColor(ContextCompat.getColor(NoticeActivity.this, R.color.white));
        // A missing extra gives 0 for either id, and those zeros are still passed to getNotice and
        // readMessage.
        noticeId = getIntent().getIntExtra("key_id", 0);
        appPresenter.getNotice(noticeId);

        int messageId = getIntent().getIntExtra("key_message_id", 0);
        messagePresenter.readMessage(messageId);

        // Stores true under key_notice_show in UserPrefs each time this screen opens.
        UserPrefs.getInstance().saveValue(NoticeActivity.this, "key_notice_show", true);

        emphasisAdapter = new BGARecyclerViewAdapter<EmphasisBean>(mRecyclerView, R.layout.recycler_item_notice) {
            @Override
            protected void fillData(BGAViewHolderHelper helper, int position, EmphasisBean item) {
                // The dashed connector above an item is hidden only for position 0, so dashes
                // appear only between rows.
                helper.setText(R.id.tv_title, item.getFlagName())
                        .setText(R.id.tv_content, item.getFlagExplain())
                        .setVisibility(R.id.dashView_top, position == 0 ? View.GONE : View.VISIBLE);

                Context context = helper.getConvertView().getContext();
                // item dots cycle through blue, green and orange
                int index = position % 3;
                // For example, positions 0, 1, 2 and 3 get blue, green, orange and blue again.
                int color = index == 0 ? ContextCompat.getColor(context, R.color.blue) : index == 1 ? ContextCompat.getColor(context, R.color.green) : ContextCompat.getColor(context, R.color.orange);
                GradientDrawable drawable = (GradientDrawable) helper.getView(R.id.view_point).getBackground();
                drawable.setColor(color);
            }
        };
        // The list sits inside the scroll view, and scroll gestures are left to that outer view
        // rather than the list.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(emphasisAdapter);

        // Focusing the header keeps focus at the top of the screen rather than on a view inside
        // the scrolling content.
        mHeaderView.setFocusableInTouchMode(true);
        mHeaderView.requestFocus();
        mScrollView.setOnScrollChangedListener(new MyScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(NestedScrollView scrollView, int x, int y, int oldx, int oldy) {
                // The collapse button appears once the content is scrolled more than 10 px. For
                // example, y = 11 shows it and y = 10 hides it.
                if (y > 10) {
                    mIvCollapse.setVisibility(View.VISIBLE);
                } else {
                    mIvCollapse.setVisibility(View.GONE);
                }
            }
        });

    }

    @OnClick(R.id.layout_header_back)
    public void onBackClick() {
        onBackPressed();
    }

    /**
     * Both the system back key and the header back button end here, so the caller gets RESULT_OK
     * whichever way the user leaves.
     */
    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @OnClick({R.id.iv_collapse, R.id.tv_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_collapse:
                // Scrolling back to the top brings y to 0, and the scroll listener then hides the
                // collapse button again.
                mScrollView.smoothScrollTo(0, 0);
                break;
            case R.id.tv_more:
                // Expands the content. The more bar is hidden, the scroll lock set in onEvent is
                // released, and the container's background is removed.
                mLlMore.setVisibility(View.GONE);
                mScrollView.setScrollEnable(true);
                mLinearLayout.setBackground(null);
                break;
        }
    }

    @Override
    public void onEvent(Object result) {
        super.onEvent(result);
        if (result instanceof NoticeResult) {
            NoticeBean data = ((NoticeResult) result).getData();
            SpanUtils spanUtils = new SpanUtils();
            // The duration is built as two spans: the minute count in 20sp bold text_black, then a
            // fixed suffix in 12sp text_normal.
            spanUtils.append(String.valueOf(data.getMinute()))
                    .setFontSize(DensityUtils.sp2px(NoticeActivity.this, 20.0F)).setBold()
                    .setForegroundColor(ContextCompat.getColor(NoticeActivity.this, R.color.text_black))
                    .append("分钟")
                    .setFontSize(DensityUtils.sp2px(NoticeActivity.this, 12.0F))
                    .setForegroundColor(ContextCompat.getColor(NoticeActivity.this, R.color.text_normal));
            mTvNoticeDuration.setText(spanUtils.create());
            mTvNoticeType.setText(data.getShapes());
            mTvNoticeObserved.setText(data.getTitle());
            mTvHint.setText(data.getHint());
            mTvProblem.setText(data.getProblem());
            // Scrolling stays locked until the user taps tv_more.
            mScrollView.setScrollEnable(false);

            // A null or empty hint hides the whole hint block. tv_notice2 is hidden only when both
            // hint and problem are empty, and this method never makes it visible again.
            mLlHint.setVisibility(TextUtils.isEmpty(data.getHint()) ? View.GONE : View.VISIBLE);
            if (TextUtils.isEmpty(data.getHint()) && (TextUtils.isEmpty(data.getProblem()))) mTvNotice2.setVisibility(View.GONE);
            emphasisAdapter.setData(data.getEmphasis());
            // Replaces the progress layout's loading or error state with the loaded content.
            mPl.showContent();

            // once laid out, show the "more" bar only if the content is taller than the visible area
            mHeaderView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    View view = mScrollView.getChildAt(0);
                    int measuredHeight = view.getHeight();
                    int height = mLinearLayout.getHeight();
                    // Compares the scroll content's height with the container's. For example, 1800
                    // px of content in a 1200 px container shows the bar, and 1000 px hides it.
                    // The 50 ms delay gives layout time to measure the new text and list before
                    // the check.
                    if (view.getHeight() <= mLinearLayout.getHeight()) {
                        mLlMore.setVisibility(View.GONE);
                    } else {
                        mLlMore.setVisibility(View.VISIBLE);
                    }
                }
            }, 50);
        }

    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        // Its reload button repeats getNotice with the saved noticeId but does not send
        // readMessage again.
        mPl.showError(R.mipmap.img_progress_error
                , getString(R.string.label_load_error)
                , getString(R.string.label_check_network)
                , getString(R.string.label_reload), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        appPresenter.getNotice(noticeId);
                    }
                });

    }

    @Override
    protected void onDestroy() {
        // Both presenters are disposed before super.onDestroy() runs.
        appPresenter.dispose();
        messagePresenter.dispose();
        super.onDestroy();
    }

    private void applyNotchTopMargin() {
        // A positive value stored under key_notch_top moves the header down by that top margin,
        // while 0 or a missing value leaves the layout unchanged. The stored value is unboxed to
        // int, and the header's layout params must be LinearLayout.LayoutParams.
        int notchTop = (int) AppPrefs.getInstance().getValue(NoticeActivity.this, "key_notch_top", 0);
        if (notchTop > 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mHeaderView.getLayoutParams();
            layoutParams.topMargin = notchTop;
            mHeaderView.setLayoutParams(layoutParams);
        }
    }

    private void initPresenters() {
        // The component is built from an ActivityModule that wraps this activity, and both
        // presenters are read from it.
        ActivityComponent component = DaggerActivityComponent.builder().activityModule(new ActivityModule(this)).build();
        appPresenter = component.getAppPresenter();
        messagePresenter = component.getMessagePresenter();
    }
}
