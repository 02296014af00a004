/*
 * Shows the student's weekly reports as a paged list of ten per page, loaded through
 * HomePresenter. As the refresh listener, onRefresh restarts at page 1 and onLoadmore moves on, and
 * both request that page for the student id kept from UserPrefs. Results are handled in onEvent
 * when they arrive as WeeklyHistoryResult: tag 1 takes the first-page path with its empty state,
 * and any other tag the append path. The size of each reply decides the flag passed to
 * setLoadmoreFinished. An error shows a reload screen only while the list is empty; tapping a row
 * opens that report by its id.
 */
package com.fensazo.android.child.ui.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.baseadapter.BGAOnRVItemClickListener;

import com.fensazo.android.child.AppApplication;
import com.fensazo.android.child.R;
import com.fensazo.android.child.adapter.WeeklyHistoryAdapter;
import com.fensazo.android.child.bean.home.WeeklyHistoryBean;
import com.fensazo.android.child.bean.home.WeeklyHistoryResult;
import com.fensazo.android.child.prefs.UserPrefs;
import com.fensazo.android.child.injector.component.DaggerActivityComponent;
import com.fensazo.android.child.injector.provider.ActivityModule;
import com.fensazo.android.child.ui.BaseActivity;
import com.fensazo.android.child.ui.home.presenter.HomePresenter;
import com.fensazo.android.child.util.ChannelUtils;
import com.fensazo.android.child.util.Navigator;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.vlonjatg.progressactivity.ProgressLinearLayout;

import java.util.List;

/**
 * 周报历史
 */
public class WeeklyHistoryActivity extends BaseActivity implements OnRefreshLoadmoreListener {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_history)
    ImageView mIvHistory;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progressLayout)
    ProgressLinearLayout mProgressLayout;
    private HomePresenter mPresenter;

    private WeeklyHistoryAdapter mAdapter;
    /**
     * Last page loaded: starts at 1, reset to 1 by onRefresh and increased once a further page arrives.
     */
    private int mPageIndex = 1;
    /**
     * Must equal the literal 10 passed to loadWeeklyHistory, because a reply shorter than this
     * counts as the last page.
     */
    private static int PAGE_SIZE = 10;

    /**
     * Read once in initViews and reused for every page request.
     */
    private int mUserId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comm_activity_list);
        // The presenter is built through Dagger with this activity in ActivityModule; the views
        // are bound next, and initViews needs both.
        initPresenter();
        ButterKnife.bind(this);
        initViews();
    }

    private void initPresenter() {
        mPresenter = DaggerActivityComponent
                .builder().activityModule(new ActivityModule(this))
                .build().getHomePresenter();
    }

    @OnClick({R.id.tv_title})
    public void onViewClicked() {
        finish();
    }

    private void initViews() {
        mUserId = UserPrefs.getInstance().getStudentId();
        mIvHistory.setVisibility(View.GONE);
        mTvTitle.setText("历史记录");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new WeeklyHistoryAdapter(mRecyclerView);
        mAdapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup parent, View itemView, int position) {
                // position indexes the adapter's getData() list, so the tapped row's id is taken
                // from there.
                WeeklyHistoryBean bean = mAdapter.getData().get(position);
                int id = bean.getId();
                Navigator.startWeekly(WeeklyHistoryActivity.this, id, false);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshLoadmoreListener(this);
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void onEvent(Object event) {
        super.onEvent(event);
        if(event instanceof WeeklyHistoryResult){
            WeeklyHistoryResult result = (WeeklyHistoryResult) event;
            List<WeeklyHistoryBean> beans = result.getData();
            // Only this branch can show the empty image, so an empty later page never brings up
            // the empty state.
            if(result.getTag() == 1){
                mAdapter.setData(beans);
                if (beans.size() == 0) {
                    mProgressLayout.showEmpty(R.mipmap.img_progress_empty,
                            getString(R.string.label_empty_page), null);
                } else {
                    mProgressLayout.showContent();
                }
            }else{
                mAdapter.addMoreData(beans);
                mPageIndex++;
            }
            // Ten beans pass false; seven, or an empty reply, pass true.
            if(beans.size() < PAGE_SIZE){
                mRefreshLayout.setLoadmoreFinished(true);
            }else{
                mRefreshLayout.setLoadmoreFinished(false);
            }
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // Asks for the page after the last one loaded, so after page 1 the next call asks for page 2.
        mPresenter.loadWeeklyHistory(mUserId,mPageIndex + 1,10,false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mPageIndex = 1;
        mPresenter.loadWeeklyHistory(mUserId,mPageIndex,10,true);
    }

    @Override
    public void onError(Throwable error) {
        super.onError(error);
        // The error screen appears only when no rows are shown; loaded rows stay visible and only
        // super.onError runs.
        if (mAdapter.getData()==null||mAdapter.getData().size() == 0) {
            mProgressLayout.showError(R.mipmap.img_progress_error,
                    getString(R.string.toast_network_error_show), "",
                    getString(R.string.label_reload),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Without a network the error screen stays and a toast appears;
                            // otherwise the screen is cleared, loading shown and page 1 requested
                            // again through b.
                            if (!ChannelUtils.isNetworkConnected(AppApplication.getAppContext())) {
                                showToast(getString(R.string.toast_network_not));
                            } else {
                                mProgressLayout.showContent();
                                showLoading();
                                onRefresh(mRefreshLayout);
                            }
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mPresenter!=null){
            mPresenter.dispose();
        }
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        // Null-checked because the field stays null until ButterKnife.bind runs.
        if(mRefreshLayout!=null){
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadmore();
        }
    }
}
