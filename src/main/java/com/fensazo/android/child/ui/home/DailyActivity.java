/*
 * Shows one day's report. onCreate binds the views, builds a HomePresenter through the activity
 * component and asks it for the stored student's detail on the date passed in the intent. The
 * answer comes back through onEvent as a DailyDetailResult, which fills the progress ring,
 * counters, tips and task list, or shows dashes when no report exists yet. onError shows a retry
 * panel only while the list is empty. A scroll listener fades the title bar in, and the back and
 * rule icons either finish the page or open the daily history.
 */
package com.fensazo.android.child.ui.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fensazo.android.child.AppApplication;
import com.fensazo.android.child.R;
import com.fensazo.android.child.adapter.DailyDetailAdapter;
import com.fensazo.android.child.bean.home.DailyDetailBean;
import com.fensazo.android.child.bean.home.DailyDetailResult;
import com.fensazo.android.child.injector.provider.ActivityModule;
import com.fensazo.android.child.injector.component.DaggerActivityComponent;
import com.fensazo.android.child.ui.BaseActivity;
import com.fensazo.android.child.ui.home.presenter.HomePresenter;
import com.fensazo.android.child.util.ChannelUtils;
import com.fensazo.android.child.util.Navigator;
import com.fensazo.android.child.prefs.UserPrefs;
import com.fensazo.android.child.view.BGAProgressBar;
import com.fensazo.android.child.view.MyScrollView;
import com.fensazo.commonlib.utils.DensityUtils;
import com.fensazo.commonlib.utils.SpanUtils;
import com.vlonjatg.progressactivity.ProgressLinearLayout;

public class DailyActivity extends BaseActivity {
    @BindView(R.id.round_progressBar)
    BGAProgressBar mRoundProgressBar;
    @BindView(R.id.tv_subject_num)
    TextView mTvSubjectNum;
    @BindView(R.id.tv_complete_num)
    TextView mTvCompleteNum;
    @BindView(R.id.tv_use_time)
    TextView mTvUseTime;
    @BindView(R.id.tv_progress)
    TextView mTvProgress;
    @BindView(R.id.tv_tips)
    TextView mTvTips;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.scrollView)
    MyScrollView mScrollView;
    @BindView(R.id.line)
    View mLine;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.v_space)
    View mViewSpace;
    @BindView(R.id.iv_rule)
    ImageView mIvRule;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_accuracy)
    TextView mTvAccuracy;
    @BindView(R.id.progressLayout)
    ProgressLinearLayout mProgressLayout;

    private HomePresenter presenter;
    private DailyDetailAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily);
        ButterKnife.bind(this);

        // ButterKnife.bind must come first because every init step touches bound views.
        // initPresenter must run before initViews, which calls presenter.loadDailyDetail straight
        // away.
        adaptNotch();
        initPresenter();
        initViews();
    }

    private void initPresenter() {
        presenter = DaggerActivityComponent.builder()
                .activityModule(new ActivityModule(this))
                .build()
                .getHomePresenter();
    }

    private void initViews() {
        final int userId = UserPrefs.getInstance().getStudentId();
        // The date string is handed to the presenter as is, and is null when the intent has no
        // key_is_date. In history mode the rule icon is hidden, so this page offers no link to the
        // history list.
        String isDate = getIntent().getStringExtra("key_is_date");
        boolean isHistory =getIntent().getBooleanExtra("key_is_history",false);
        if(isHistory){
            mIvRule.setVisibility(View.GONE);

        }
         presenter.loadDailyDetail(userId,isDate);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new DailyDetailAdapter(mRecyclerView, this);
        mRecyclerView.setAdapter(adapter);

        mScrollView.setOnScrollChangedListener(new MyScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(NestedScrollView who, int l, int t, int oldl, int oldt) {
                // Both thresholds are converted from dp on every event, so the fade covers the
                // same physical distance on any screen. index counts 4dp steps past the first
                // 50dp. At density 2, t=180px gives (180-100)/8 = 10, so the bar is fully shown,
                // and t=140px gives 5, which is alpha 0.5.
                int minTop = DensityUtils.dp2px(DailyActivity.this, 50);
                int waveTop = DensityUtils.dp2px(DailyActivity.this, 4);
                if (t > minTop) {
                    int index = (t - minTop) / waveTop;
                    // From ten steps on, the title and spacer are opaque, the divider shows, and
                    // the dark icons replace the white ones.
                    if (index >= 10) {
                        mLine.setVisibility(View.VISIBLE);
                        mTvTitle.setAlpha(1.0f);
                        mViewSpace.setAlpha(1.0f);
                        mIvBack.setImageResource(R.mipmap.my_back);
                        mIvRule.setImageResource(R.mipmap.task_history_new);
                    } else {
                        mTvTitle.setAlpha((float) index / 10f);
                        mViewSpace.setAlpha((float) index / 10f);
                        mLine.setVisibility(View.GONE);
                        mIvBack.setImageResource(R.mipmap.back_white);
                        mIvRule.setImageResource(R.mipmap.weekly_history);
                    }
                } else {
                    // Within the first 50dp the bar is fully transparent with white icons, so
                    // scrolling back to the top resets it.
                    mLine.setVisibility(View.GONE);
                    mTvTitle.setAlpha(0.0f);
                    mViewSpace.setAlpha(0.0f);
                    mIvBack.setImageResource(R.mipmap.back_white);
                    mIvRule.setImageResource(R.mipmap.weekly_history);
                }
            }
        });
        // Clears the key_today_message flag in UserPrefs every time the views are built, in
        // history mode too.
        UserPrefs.getInstance().put(DailyActivity.this, "key_today_message", false);
    }

    /**
     * Acts only on a DailyDetailResult; other events reach the base class alone. getTaskDetails is
     * read with no null check, so the result must carry a list, which may be empty.
     */
    @Override
    public void onEvent(Object object) {
        super.onEvent(object);
        if (object instanceof DailyDetailResult) {
            DailyDetailBean dailyDetailBean = ((DailyDetailResult) object).getData();
            // Accuracy is truncated, not rounded: 87.9 becomes 87.
            int progress = (int) dailyDetailBean.getAccuracy();
            // With no report yet, the counters show dashes and the tip says results are produced
            // at nine each evening. The task list below is still handled.
            if (!dailyDetailBean.isCreateReport()) {
                showEmptyState();
                mTvTips.setText("汇报结果将每晚九点生成");

            } else {
                mRoundProgressBar.setProgress(progress);
                mTvProgress.setText(buildPercentText(progress));
                mTvCompleteNum.setText(buildValueText(dailyDetailBean.getCompleNum(), " 个"));
                mTvSubjectNum.setText(buildValueText(dailyDetailBean.getTaskNum(), " 个"));
                mTvUseTime.setText(buildValueText(toMinutes(dailyDetailBean.getUseTime()), " 分钟"));

                // An empty task list hides the accuracy label and shows a tip saying no exercises
                // were published today.
                if (dailyDetailBean.getTaskDetails().size() == 0) {
                    mTvTips.setVisibility(View.VISIBLE);
                    mTvAccuracy.setVisibility(View.GONE);
                    mTvTips.setText("今天没有发布训练题哦~");

                } else {
                    mTvAccuracy.setVisibility(View.VISIBLE);
                    mTvTips.setVisibility(View.GONE);
                }
            }
            // Runs for both branches. An empty list calls mProgressLayout.showEmpty with the empty
            // image and a message; otherwise the list goes to the adapter and showContent() is
            // called.
            if (dailyDetailBean.getTaskDetails().size() == 0) {
                mProgressLayout.showEmpty(R.mipmap.img_progress_empty, "孩子每做完一项课程，这里会显示详情哦！",
                        null);
            } else {
                adapter.setData(dailyDetailBean.getTaskDetails());
                mProgressLayout.showContent();
            }
        }
    }

    /**
     * Resets the summary to 0% and passes -1 for each counter, which buildValueText prints as a
     * dash.
     */
    private void showEmptyState() {
        mRoundProgressBar.setProgress(0);
        mTvProgress.setText(buildPercentText(0));
        mTvCompleteNum.setText(buildValueText(-1, " 个"));
        mTvSubjectNum.setText(buildValueText(-1, " 个"));
        mTvUseTime.setText(buildValueText(-1, " 分钟"));
        mTvTips.setVisibility(View.VISIBLE);

        mTvAccuracy.setVisibility(View.GONE);
    }

    /**
     * Acts only while the adapter holds nothing, so a failure leaves an already shown list in
     * place. The retry button checks connectivity first and shows a toast instead of going on when
     * offline.
     */
    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);

        if (adapter.getData() == null || adapter.getData().size() == 0) {
            showEmptyState();
            mProgressLayout.showError(R.mipmap.img_progress_error,
                    getString(R.string.toast_network_error_show), "",
                    getString(R.string.label_reload), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!ChannelUtils.isNetworkConnected(AppApplication.getAppContext())) {
                                showToast(getString(R.string.toast_network_not));
                                return;
                            }
                            mProgressLayout.showContent();
                            showLoading();
                            presenter.loadDailyDetail(UserPrefs.getInstance().getStudentId(), getIntent().getStringExtra("key_is_date"));
                        }
                    });
        }

    }

    /**
     * Divides useTime by 60 and rounds up only when the remainder is over 30: 95 gives 1, then 2,
     * while 90 stays 1. Any nonzero value under a whole unit reports 1, so 20 gives 1 and 0 stays
     * 0.
     */
    private int toMinutes(int useTime) {
        int minute = useTime / 60;
        int mod = useTime % 60;
        if (mod > 30) {
            minute = minute + 1;
        }

        if (minute == 0 && useTime != 0) {
            minute = 1;
        }

        return minute;
    }

    /**
     * 获取值的显示内容
     */
    private CharSequence buildValueText(int value, String desc) {
        // -1 marks a missing value and prints as "-". As chained, the number is bold and the unit
        // after it gets the 11sp size and the light color.
        int valueSize = DensityUtils.sp2px(this, 11);
        SpanUtils spanUtils = new SpanUtils();

        spanUtils
                .append(value == -1 ? "-" : value + "")
                .setBold()
                .append(desc)
                .setFontSize(valueSize)
                .setForegroundColor(ContextCompat.getColor(this, R.color.text_light));

        CharSequence valueText = spanUtils.create();
        return valueText;
    }

    /**
     * 获取百分比的显示内容
     */
    private CharSequence buildPercentText(int value) {
        // Only the percent sign is drawn at 10sp, after a bold number: 87 gives "87%".
        int percentSize = DensityUtils.sp2px(this, 10);
        String text = value + "";
        SpanUtils spanUtils = new SpanUtils();

        spanUtils
                .append(text)
                .setBold()

                .append("%")
                .setFontSize(percentSize);

        CharSequence percentText = spanUtils.create();
        return percentText;
    }

    @OnClick({R.id.iv_back, R.id.iv_rule})
    public void onViewClicked(View view) {
        // Back finishes the page; the rule icon opens the daily history through Navigator.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_rule:
                Navigator.startHistoryDaily(this);
                break;
            default:
                break;
        }
    }

}
