/*
 * Shows a student's weekly report. On creation the page is filled at once in a muted state from
 * cached or embedded JSON, with dashes and hidden accuracy, while HomePresenter is asked for the
 * report of weekId. The presenter's WeeklyDetailResult then arrives through onEvent and replaces
 * that state. An empty result turns the page into an empty state, and a failure turns it into an
 * error state with a reload button. Pull-to-refresh and reload both go through b. The title bar
 * switches between a blue and a white style by load state and scroll offset, and firstLoad is
 * shared by onEvent and handleError to decide when the error state may appear.
 */
package com.fensazo.android.child.ui.home;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.baseadapter.BGAOnRVItemClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.fensazo.android.child.AppApplication;
import com.fensazo.android.child.R;
import com.fensazo.android.child.adapter.WeeklyPreviewAdapter;
import com.fensazo.android.child.bean.StudentBean;
import com.fensazo.android.child.bean.home.WeeklyDetailBean;
import com.fensazo.android.child.bean.home.WeeklyDetailResult;
import com.fensazo.android.child.injector.component.DaggerActivityComponent;
import com.fensazo.android.child.injector.provider.ActivityModule;
import com.fensazo.android.child.prefs.AppPrefs;
import com.fensazo.android.child.prefs.UserPrefs;
import com.fensazo.android.child.ui.BaseActivity;
import com.fensazo.android.child.ui.home.presenter.HomePresenter;
import com.fensazo.android.child.util.ChannelUtils;
import com.fensazo.android.child.util.Navigator;
import com.fensazo.android.child.view.CircleProgressBar;
import com.fensazo.android.child.view.MyScrollView;
import com.fensazo.commonlib.utils.DensityUtils;
import com.fensazo.commonlib.utils.SpanUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.vlonjatg.progressactivity.ProgressLinearLayout;

/**
 * 新版学生周报
 */
public class WeeklyActivity extends BaseActivity implements OnRefreshListener {

    @BindView(R.id.draweeView)
    SimpleDraweeView mDraweeView;
    @BindView(R.id.step_round)
    CircleProgressBar mStepRound;
    @BindView(R.id.iv_history)
    ImageView mIvHistory;
    @BindView(R.id.tv_gold)
    TextView mTvGold;
    @BindView(R.id.tv_honor_name)
    TextView mTvHonorName;
    /**
     * Holds the extra (core point) statistics block; onEvent hides it when all four extra values
     * are zero, while the cached state always shows it.
     */
    @BindView(R.id.ll_bottom)
    LinearLayout mClBottom;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.scrollView)
    MyScrollView mScrollView;
    @BindView(R.id.rl_title)
    RelativeLayout mRlTitle;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_exceed)
    TextView mTvExceed;
    @BindView(R.id.tv_summary_subject_num)
    TextView mTvSummarySubjectNum;
    @BindView(R.id.tv_summary_time_minute)
    TextView mTvSummaryTimeMinute;
    @BindView(R.id.tv_summary_point_num)
    TextView mTvSummaryPointNum;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.progressLayout)
    ProgressLinearLayout mProgressLayout;
    @BindView(R.id.tv_subject_num)
    TextView mTvSubjectNum;
    @BindView(R.id.tv_time_minute)
    TextView mTvTimeMinute;
    @BindView(R.id.tv_accuracy_value)
    TextView mTvAccuracyValue;
    @BindView(R.id.tv_core_num)
    TextView mTvCoreNum;
    /**
     * Shared by the cached and the live display; handleError also checks its data to decide
     * whether to show the error state.
     */
    private WeeklyPreviewAdapter accuracyAdapter;

    private HomePresenter presenter;
    /**
     * True until the first result or error arrives; onEvent and handleError both clear it.
     */
    private boolean firstLoad = true;
    /**
     * Read from the "key_id" extra, 0 when absent, and reused unchanged by every reload.
     */
    private int weekId;//周报标识，用于请求周报详情

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekly_new);
        ButterKnife.bind(this);
        // Must run before initViews, which already calls presenter.loadWeeklyDetail.
        initInjector();
        adaptNotch();
        initViews();
        // Runs last because it adds to the title bar's and progress layout's current layout
        // params, which exist only after the layout is inflated and bound.
        applyNotchOffset();
    }


    private void initInjector() {
        presenter = DaggerActivityComponent.builder()
                .activityModule(new ActivityModule(this))
                .build()
                .getHomePresenter();
    }

    private void initViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        // Keeps the list from taking focus inside the scroll view.
        mRecyclerView.setFocusable(false);

        accuracyAdapter = new WeeklyPreviewAdapter(mRecyclerView);
        mRecyclerView.setAdapter(accuracyAdapter);
        accuracyAdapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup parent, View itemView, int position) {
                // Passes the tapped adapter item itself to the detail screen.
                Navigator.startWeeklyDetail(WeeklyActivity.this, accuracyAdapter.getItem(position));
            }
        });

        weekId = getIntent().getIntExtra("key_id", 0);

        // The history button shows only when the "key_is_edit" extra is true; a missing extra
        // hides it.
        boolean showHisTyButton = getIntent().getBooleanExtra("key_is_edit", false);
        mIvHistory.setVisibility(showHisTyButton ? View.VISIBLE : View.GONE);
        // Starting style; onEvent, handleError and the scroll listener switch it later.
        applyWhiteTitleStyle();

        //初始加载设置为加载中
        mProgressLayout.showLoading();

        mRefreshLayout.setEnableLoadmore(false);
        // This activity is the OnRefreshListener; its onRefresh at the bottom reloads the report.
        mRefreshLayout.setOnRefreshListener(this);
        // The request is sent before the cached view is drawn; that cached view stays on the page
        // until onEvent or handleError replaces it.
        presenter.loadWeeklyDetail(weekId, true);

        loadCachedWeekly();

        mScrollView.setOnScrollChangedListener(new MyScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(NestedScrollView scrollView, int x, int y, int oldX, int oldY) {
                // The switch point is 80dp converted to pixels, so on a 3x density screen
                // scrolling past 240px gives the white title and scrolling back above it gives the
                // blue one.
                if (y > DensityUtils.dp2px(WeeklyActivity.this, 80)) {
                    applyWhiteTitleStyle();
                } else {
                    applyBlueTitleStyle();
                }
            }
        });
    }

    //蓝色标题样式(正常情况)
    private void applyBlueTitleStyle() {
        mRlTitle.setBackgroundResource(R.color.blue);
        mTvTitle.setTextColor(getResources().getColor(R.color.white));
        mIvHistory.setImageResource(R.mipmap.weekly_history);

        //顶部标题返回
        Drawable backDrawable = getResources().getDrawable(R.mipmap.back_white);
        // setCompoundDrawables draws with the drawable's own bounds, so without this line the back
        // icon would have zero size.
        backDrawable.setBounds(0, 0, backDrawable.getMinimumWidth(), backDrawable.getMinimumHeight());
        mTvTitle.setCompoundDrawables(backDrawable, null, null, null);
    }

    //白色标题样式
    private void applyWhiteTitleStyle() {
        mRlTitle.setBackgroundResource(R.color.white);
        mTvTitle.setTextColor(getResources().getColor(R.color.text_normal_dark));
        mIvHistory.setImageResource(R.mipmap.task_history_new);

        //顶部标题返回
        Drawable backDrawable = getResources().getDrawable(R.mipmap.my_back_new);
        backDrawable.setBounds(0, 0, backDrawable.getMinimumWidth(), backDrawable.getMinimumHeight());
        mTvTitle.setCompoundDrawables(backDrawable, null, null, null);
    }

    /**
     * 适配刘海屏添加状态栏高度
     */
    private void applyNotchOffset() {
        // Stored under "key_notch_top"; the default 0 leaves both layouts unchanged.
        int notchTop = (int) AppPrefs.getInstance().get(this, "key_notch_top", 0);
        if (notchTop > 0) {
            RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) mRlTitle.getLayoutParams();
            // Only half the notch height is added: with notchTop 80 the title grows by 40px.
            rlParams.height += notchTop / 2;
            mRlTitle.setLayoutParams(rlParams);

            RelativeLayout.LayoutParams recyclerViewParams = (RelativeLayout.LayoutParams) mProgressLayout.getLayoutParams();
            // Moves the progress layout down by the same half, so the content starts below the
            // taller title bar.
            recyclerViewParams.topMargin += notchTop / 2;
            mProgressLayout.setLayoutParams(recyclerViewParams);
        }
    }

    @OnClick({R.id.iv_history, R.id.tv_title})
    public void onViewClicked(View view) {
        // The history icon opens the history list; the title, which carries the back arrow, closes
        // this screen.
        switch (view.getId()) {
            case R.id.iv_history:
                //进入历史周报列表
                Navigator.startWeeklyHistory(this);
                break;
            case R.id.tv_title:
                finish();
                break;
        }
    }

    @Override
    public void onEvent(Object event) {
        super.onEvent(event);
        if (event instanceof WeeklyDetailResult) {
            WeeklyDetailResult response = (WeeklyDetailResult) event;
            WeeklyDetailBean weeklyBean = response.getData();
            // Cleared on any result, so after a success handleError shows the error state only
            // while the adapter has no data.
            firstLoad = false;
            if (weeklyBean == null) {//数据加载成功但是本次无周报数据
                applyWhiteTitleStyle();

                // Empty image and message with a white background, paired with the white title.
                mProgressLayout.showEmpty(R.mipmap.img_progress_empty, "上周老师没有发布训练题", null);
                mProgressLayout.setBackgroundColor(Color.WHITE);
            } else {
                // The same call the reload button makes before showing loading.
                mProgressLayout.showContent();

                applyBlueTitleStyle();

                //加载头像和昵称
                String avatarUrl = weeklyBean.getStudent().getAvatar();
                // An empty avatar keeps the image already set, such as the one showLocalDefault
                // loaded.
                if (!TextUtils.isEmpty(avatarUrl)) {
                    mDraweeView.setImageURI(avatarUrl);
                }
                // Wraps the honor title in Chinese quotation marks inside the sentence.
                String honorName = "荣获“" + weeklyBean.getWeekHonor() + "”称号";
                mTvHonorName.setText(honorName);
                mTvName.setText(weeklyBean.getStudent().getName());

                int expandSize = DensityUtils.sp2px(this, 18);
                SpanUtils spanUtils = new SpanUtils();
                // The font size call follows the percentage, so it enlarges the percentage to 18sp
                // between the two text pieces.
                spanUtils.append("超过本班 ")
                        .append(weeklyBean.getBeyond() + "%")
                        .setFontSize(expandSize)
                        .append(" 同学");
                mTvExceed.setText(spanUtils.create());

                //计算动画需要的double
                double goldNum = weeklyBean.getGoldNum();
                double allNum = weeklyBean.getAllGoldNum();
                // Computed in double so the ratio is not cut to zero: goldNum 45 of allGoldNum 60
                // gives 75.0, and intValue truncates, so 74.9 becomes 74.
                Double progress = goldNum * 1.0 / allNum * 100;
                //设置动画
                mStepRound.setProgress(progress.intValue());
                // Concatenating with an empty string turns the gold count into text.
                mTvGold.setText(weeklyBean.getGoldNum() + "");
                //设置数据
                accuracyAdapter.setData(weeklyBean.getAccuracyList());
                // Reverses the true set by showLocalDefault so the live accuracy values appear.
                accuracyAdapter.setHideAccuracy(false);

                //置为加粗
                mTvGold.getPaint().setFakeBoldText(true);
                mTvGold.setTextColor(getResources().getColor(R.color.text_normal_dark));

                // Each value is turned into a string and styled by setSummaryText, with its unit
                // appended.
                setSummaryText(mTvSummaryPointNum, weeklyBean.getPublishNum() + "", " 个");
                setSummaryText(mTvSummarySubjectNum, weeklyBean.getTaskNum() + "", " 题");
                // useTime is in seconds: 9000 becomes 150 minutes.
                setSummaryText(mTvSummaryTimeMinute, secondsToMinutes(weeklyBean.getUseTime()) + "", " 分钟");
                //核心考点
                setSummaryText(mTvCoreNum, weeklyBean.getExtraPublishNum() + "", " 个");
                setSummaryText(mTvSubjectNum, weeklyBean.getExtraTaskNum() + "", " 题");
                setSummaryText(mTvTimeMinute, secondsToMinutes(weeklyBean.getExtraUseTime()) + "", " 分钟");
                setSummaryText(mTvAccuracyValue, weeklyBean.getExtraAccuracy() + "", " %");

                updateBottomVisibility(weeklyBean);
            }
        }
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        // The view binding's unbind sets bound fields to null, so this guards a call that arrives
        // after that.
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadmore();
        }
    }

    private void updateBottomVisibility(WeeklyDetailBean weeklyBean) {
        int extraPublishNum = weeklyBean.getExtraPublishNum();
        int extraTaskNum = weeklyBean.getExtraTaskNum();
        int extraUseTime = weeklyBean.getExtraUseTime();
        int extraAccuracy = weeklyBean.getExtraAccuracy();
        // All four at 0 hides the block; a single non-zero value, such as extraUseTime 90, keeps
        // it visible.
        if (extraPublishNum == 0 && extraTaskNum == 0 && extraUseTime == 0 && extraAccuracy == 0) {
            //全部数据都是空的就隐藏掉底部view
            mClBottom.setVisibility(View.GONE);
        } else {
            //显示底部view
            mClBottom.setVisibility(View.VISIBLE);
        }
    }

    //本地默认数据的显示效果
    private void showLocalDefault(WeeklyDetailBean weeklyBean) {
        // Muted state: no honor, empty progress ring, and a light, non-bold "--" for gold.
        mTvHonorName.setText("没有获得 称号");
        mStepRound.setProgress(0);
        mTvGold.setTextColor(getResources().getColor(R.color.text_light));
        mTvGold.getPaint().setFakeBoldText(false);
        mTvGold.setText("--");

        //加载头像和昵称
        StudentBean student = UserPrefs.getInstance().getStudent(this);
        mTvName.setText(student.getName());
        mDraweeView.setImageURI(student.getAvatar());

        SpanUtils spanUtils = new SpanUtils();
        int expandSize = DensityUtils.sp2px(this, 18);
        // Shows "--%" bold and at 18sp, matching the layout of the live percentage.
        spanUtils.append("超过本班 ")
                .append("--%")
                .setBold()
                .setFontSize(expandSize)
                .append(" 同学");
        mTvExceed.setText(spanUtils.create());

        //设置数据
        accuracyAdapter.setHideAccuracy(true);
        accuracyAdapter.setData(weeklyBean.getAccuracyList());

        // Always visible here, unlike the check in updateBottomVisibility.
        mClBottom.setVisibility(View.VISIBLE);
    }

    //秒数四舍五入为分钟，不足一分钟按一分钟计
    private int secondsToMinutes(int second) {
        // Rounds to the nearest minute, with any time under a minute counted as one: 90s has
        // remainder 30 and gives 2, 45s gives 1, 20s gives 1 through the second branch, 125s gives
        // 2, and 0 gives 0.
        int minute = second % 60 >= 30 ? second / 60 + 1 : second > 0 && second < 60 ? 1 : second / 60;
        return minute;
    }

    private void setSummaryText(TextView textView, String number, String unit) {
        // The number is drawn at 16sp.
        int textSize = DensityUtils.sp2px(this, 16);
        SpanUtils spanUtils = new SpanUtils();
        // Color, bold and size are chained right after the number, so they style the number while
        // the unit keeps the TextView's own style.
        spanUtils.append(number)
                .setForegroundColor(ContextCompat.getColor(this, R.color.text_normal_dark))
                .setBold()
                .setFontSize(textSize)
                .append(unit);
        textView.setText(spanUtils.create());
    }

    private void loadCachedWeekly() {
        // JSON literal passed below as the default for the "key_weekly_info" preference, used when
        // nothing is stored under that key.
        String test = "{\n" +
                "\t\t\"id\": 0,\n" +
                "\t\t\"weekHonor\": \"博士宝宝\",\n" +
                "\t\t\"weekStartTime\": 1555257600,\n" +
                "\t\t\"weekEndTime\": 1555862399,\n" +
                "\t\t\"beyond\": 0,\n" +
                "\t\t\"goldNum\": 60,\n" +
                "\t\t\"allGoldNum\": 60,\n" +
                "\t\t\"publishNum\": 3,\n" +
                "\t\t\"taskNum\": 34,\n" +
                "\t\t\"useTime\": 9000,\n" +
                "\t\t\"accuracy\": null,\n" +
                "\t\t\"extraPublishNum\": 1,\n" +
                "\t\t\"extraTaskNum\": 10,\n" +
                "\t\t\"extraUseTime\": 90,\n" +
                "\t\t\"extraAccuracy\": 0,\n" +
                "\t\t\"student\": null,\n" +
                "\t\t\"accuracyList\": [{\n" +
                "\t\t\t\"title\": \"学习力\",\n" +
                "\t\t\t\"explain\": \"学习力说明\",\n" +
                "\t\t\t\"accuracy\": 68,\n" +
                "\t\t\t\"starLevel\": 3.5,\n" +
                "\t\t\t\"accuracyList\": [{\n" +
                "\t\t\t\t\"title\": \"数学\",\n" +
                "\t\t\t\t\"explain\": \"\",\n" +
                "\t\t\t\t\"accuracy\": 50,\n" +
                "\t\t\t\t\"starLevel\": 3.5,\n" +
                "\t\t\t\t\"accuracyList\": null\n" +
                "\t\t\t}, {\n" +
                "\t\t\t\t\"title\": \"英语启蒙\",\n" +
                "\t\t\t\t\"explain\": \"\",\n" +
                "\t\t\t\t\"accuracy\": 50,\n" +
                "\t\t\t\t\"starLevel\": 3.5,\n" +
                "\t\t\t\t\"accuracyList\": null\n" +
                "\t\t\t}, {\n" +
                "\t\t\t\t\"title\": \"健康\",\n" +
                "\t\t\t\t\"explain\": \"\",\n" +
                "\t\t\t\t\"accuracy\": 50,\n" +
                "\t\t\t\t\"starLevel\": 3.5,\n" +
                "\t\t\t\t\"accuracyList\": null\n" +
                "\t\t\t}]\n" +
                "\t\t}, {\n" +
                "\t\t\t\"title\": \"性格\",\n" +
                "\t\t\t\"explain\": \"性格说明\",\n" +
                "\t\t\t\"accuracy\": 68,\n" +
                "\t\t\t\"starLevel\": 3.5,\n" +
                "\t\t\t\"accuracyList\": [{\n" +
                "\t\t\t\t\"title\": \"尽责\",\n" +
                "\t\t\t\t\"explain\": \"\",\n" +
                "\t\t\t\t\"accuracy\": 100,\n" +
                "\t\t\t\t\"starLevel\": 3.5,\n" +
                "\t\t\t\t\"accuracyList\": null\n" +
                "\t\t\t}, {\n" +
                "\t\t\t\t\"title\": \"毅力\",\n" +
                "\t\t\t\t\"explain\": \"\",\n" +
                "\t\t\t\t\"accuracy\": 100,\n" +
                "\t\t\t\t\"starLevel\": 3.5,\n" +
                "\t\t\t\t\"accuracyList\": null\n" +
                "\t\t\t}, {\n" +
                "\t\t\t\t\"title\": \"尊重\",\n" +
                "\t\t\t\t\"explain\": \"\",\n" +
                "\t\t\t\t\"accuracy\": 100,\n" +
                "\t\t\t\t\"starLevel\": 3.5,\n" +
                "\t\t\t\t\"accuracyList\": null\n" +
                "\t\t\t}, {\n" +
                "\t\t\t\t\"title\": \"分享\",\n" +
                "\t\t\t\t\"explain\": \"\",\n" +
                "\t\t\t\t\"accuracy\": 100,\n" +
                "\t\t\t\t\"starLevel\": 3.5,\n" +
                "\t\t\t\t\"accuracyList\": null\n" +
                "\t\t\t}]\n" +
                "\t\t}, {\n" +
                "\t\t\t\"title\": \"能力\",\n" +
                "\t\t\t\"explain\": \"能力说明\",\n" +
                "\t\t\t\"accuracy\": 68,\n" +
                "\t\t\t\"starLevel\": 3.5,\n" +
                "\t\t\t\"accuracyList\": [{\n" +
                "\t\t\t\t\"title\": \"专注力\",\n" +
                "\t\t\t\t\"explain\": \"\",\n" +
                "\t\t\t\t\"accuracy\": 50,\n" +
                "\t\t\t\t\"starLevel\": 3.5,\n" +
                "\t\t\t\t\"accuracyList\": null\n" +
                "\t\t\t}, {\n" +
                "\t\t\t\t\"title\": \"观察能力\",\n" +
                "\t\t\t\t\"explain\": \"\",\n" +
                "\t\t\t\t\"accuracy\": 50,\n" +
                "\t\t\t\t\"starLevel\": 3.5,\n" +
                "\t\t\t\t\"accuracyList\": null\n" +
                "\t\t\t}, {\n" +
                "\t\t\t\t\"title\": \"记忆力\",\n" +
                "\t\t\t\t\"explain\": \"\",\n" +
                "\t\t\t\t\"accuracy\": 50,\n" +
                "\t\t\t\t\"starLevel\": 3.5,\n" +
                "\t\t\t\t\"accuracyList\": null\n" +
                "\t\t\t}]\n" +
                "\t\t}]\n" +
                "\t}";

        // Read through the application context under "key_weekly_info".
        String cachedJson = (String) AppPrefs.getInstance().get(AppApplication.getAppContext(), "key_weekly_info", test);
        // A stored empty string skips the cached state entirely; malformed JSON makes Gson throw
        // JsonSyntaxException, which is not caught here.
        if (!TextUtils.isEmpty(cachedJson)) {
            WeeklyDetailBean localWeeklyBean = new Gson().fromJson(cachedJson, WeeklyDetailBean.class);
            showLocalDefault(localWeeklyBean);
        }
    }

    @Override
    public void handleError(Throwable e) {
        super.handleError(e);
        // The error state appears when the adapter has no data or no result has arrived yet; after
        // a success, with the adapter filled, later failures leave the page as it is.
        if (accuracyAdapter.getData() == null || accuracyAdapter.getData().size() == 0 || firstLoad == true) {//获取失败时显示网络问题（只针对加载初始错误）
            //重置firstLoad，防止下次其他网络错误进入
            firstLoad = false;

            applyWhiteTitleStyle();

            // Arguments for the error state: image, network error text, empty title, and a reload
            // button label with its listener.
            String desc = getString(R.string.toast_network_error_show);
            int imgId = R.mipmap.img_progress_error;
            String title = "";
            String reloadButton = getString(R.string.label_reload);
            mProgressLayout.showError(imgId, desc, title, reloadButton, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //重新加载（即为切换显示）
                    if (!ChannelUtils.isNetworkConnected(AppApplication.getAppContext())) {
                        // Offline taps only show a toast and leave the error state in place.
                        showToast(getString(R.string.toast_network_not));
                        return;
                    }

                    applyBlueTitleStyle();

                    //显示加载状态
                    mProgressLayout.showContent();
                    showLoading();
                    // Calls the refresh callback directly, so a reload sends the same
                    // loadWeeklyDetail(weekId, false) request as a pull.
                    onRefresh(mRefreshLayout);
                }
            });
            // White background to match the white title set above.
            mProgressLayout.setBackgroundColor(Color.WHITE);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Passes false, where the first request in initViews passes true.
        presenter.loadWeeklyDetail(weekId, false);
    }

}
