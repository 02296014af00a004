/*
 * Lists past daily reports page by page. onCreate binds views and builds a HomePresenter, then
 * passes this activity to setOnRefreshLoadmoreListener and calls autoRefresh. Its onRefresh starts
 * again from page 1 and onLoadmore asks for the next page, both through loadDailyList with
 * PAGE_SIZE rows. Results come back through onEvent as a DailyListResult: tag 1 replaces the list
 * and any other tag appends to it. Tapping a row passes its date to Navigator.startDaily, and the
 * title works as the back button.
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
import com.fensazo.android.child.adapter.DailyListAdapter;
import com.fensazo.android.child.bean.home.DailyListBean;
import com.fensazo.android.child.bean.home.DailyListResult;
import com.fensazo.android.child.injector.provider.ActivityModule;
import com.fensazo.android.child.injector.component.DaggerActivityComponent;
import com.fensazo.android.child.ui.BaseActivity;
import com.fensazo.android.child.ui.home.presenter.HomePresenter;
import com.fensazo.android.child.util.ChannelUtils;
import com.fensazo.android.child.util.Navigator;
import com.fensazo.android.child.prefs.UserPrefs;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.vlonjatg.progressactivity.ProgressLinearLayout;

/**
 * 日常历史记录页面
 *
 */
public class HistoryDailyActivity extends BaseActivity implements OnRefreshLoadmoreListener {
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progressLayout)
    ProgressLinearLayout mProgressLayout;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_history)
    ImageView mIvHistory;

    private HomePresenter presenter;
    private DailyListAdapter adapter;
    /**
     * Read once in initViews and reused for every page request.
     */
    private int userId;
    /**
     * 1-based page number shared by a and b: a increments it before its request, and b resets it
     * to 1.
     */
    private int pageIndex = 1;
    private static int PAGE_SIZE = 10;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_practice);
        ButterKnife.bind(this);

        initPresenter();
        initViews();
    }

    private void initViews() {
        userId = UserPrefs.getInstance().getStudentId();
        mTvTitle.setText("历史记录");
        // This screen is itself the history, so the title is set in code and the history icon is
        // hidden.
        mIvHistory.setVisibility(View.GONE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new DailyListAdapter(mRecyclerView, this);
        adapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup parent, View view, int itemId) {
                // itemId is used as the index into the adapter's current list and must fall inside
                // it. That entry's date string goes to Navigator.startDaily together with true.
                DailyListBean.Daily daily = adapter.getData().get(itemId);
                String isDate = daily.getDailyDate();
                Navigator.startDaily(HistoryDailyActivity.this,true,isDate);
            }
        });
        mRecyclerView.setAdapter(adapter);
        mRefreshLayout.setOnRefreshLoadmoreListener(this);
        mRefreshLayout.autoRefresh();
    }

    private void initPresenter() {
        presenter = DaggerActivityComponent.builder()
                .activityModule(new ActivityModule(this))
                .build()
                .getHomePresenter();
    }

    @OnClick({R.id.tv_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_title:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onEvent(Object object) {
        super.onEvent(object);
        if (object instanceof DailyListResult) {
            DailyListResult dailyListResult = (DailyListResult) object;
            DailyListBean dailyListBean = dailyListResult.getData();
            // Tag 1 replaces the whole list and shows the empty panel when that page has no rows.
            // Any other tag appends and leaves the panel as it was.
            if (dailyListResult.getTag() == 1) {
                adapter.setData(dailyListBean.getContList());
                if (dailyListBean.getContList().size() == 0) {
                    mProgressLayout.showEmpty(R.mipmap.img_progress_empty, getString(R.string.label_empty_page),
                            null);
                } else {
                    mProgressLayout.showContent();
                }
            } else {
                adapter.addMoreData(dailyListBean.getContList());
            }

            // A page shorter than PAGE_SIZE passes true to setLoadmoreFinished, and a full page
            // passes false. For example, 7 rows gives true and 10 gives false, so an exactly full
            // last page is only seen as short once a later request returns fewer rows.
            if (dailyListBean.getContList().size() < PAGE_SIZE) {
                mRefreshLayout.setLoadmoreFinished(true);
            } else {
                mRefreshLayout.setLoadmoreFinished(false);
            }
        }
    }

    /**
     * Steps pageIndex back after a failed later page, and shows the error panel only while the
     * adapter is empty, so a failed later page leaves the rows already shown.
     * Retry checks the network, then calls onRefresh, which reloads from page 1.
     */
    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);

        if (pageIndex > 1) {
            pageIndex--;
        }
        if (adapter.getData() == null || adapter.getData().size() == 0) {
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
                            onRefresh(mRefreshLayout);

                        }
                    });
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.dispose();
        }
    }

    /**
     * The null check covers calls made while mRefreshLayout is not bound; otherwise both finishRefresh and
     * finishLoadmore are called on it.
     */
    @Override
    public void hideLoading() {
        super.hideLoading();
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadmore();
        }
    }

    /**
     * Increments pageIndex before requesting with false, so the first call after the opening page
     * asks for page 2.
     */
    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        pageIndex++;
        presenter.loadDailyList(userId, pageIndex, PAGE_SIZE, false);
    }

    /**
     * Resets pageIndex to 1 and requests with true, so the adapter is refilled from the first
     * page.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageIndex = 1;
        presenter.loadDailyList(userId, pageIndex, PAGE_SIZE, true);
    }
}
