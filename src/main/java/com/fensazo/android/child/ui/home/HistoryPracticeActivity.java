/*
 * Shows the current student's past practice tasks as a paged list, reusing the
 * activity_today_practice layout with the title text replaced and the history icon hidden.
 * Pull-to-refresh and load-more call presenter.loadTaskProgress with a page number. Each reply
 * comes back through onEvent as a TaskResult, which either replaces or appends the adapter's data
 * and decides whether more pages may be loaded. pageIndex is shared state between the listeners
 * and onEvent: refresh resets it to 1, and it rises only when an appended page arrives. A failed
 * load with nothing on screen shows an error panel with a reload action.
 */
package com.fensazo.android.child.ui.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.fensazo.android.child.adapter.TodayPracticeAdapter;
import com.fensazo.android.child.bean.home.TaskBean;
import com.fensazo.android.child.bean.home.TaskResult;
import com.fensazo.android.child.injector.component.DaggerActivityComponent;
import com.fensazo.android.child.injector.provider.ActivityModule;
import com.fensazo.android.child.ui.BaseActivity;
import com.fensazo.android.child.ui.home.presenter.HomePresenter;
import com.fensazo.android.child.util.ChannelUtils;
import com.fensazo.android.child.prefs.UserPrefs;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.vlonjatg.progressactivity.ProgressLinearLayout;

import java.util.List;

public class HistoryPracticeActivity extends BaseActivity implements OnRefreshLoadmoreListener{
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
	
	private TodayPracticeAdapter adapter;
	private HomePresenter presenter;
	/**
	 * Number of the last page shown; load-more asks for the page after it.
	 */
	private int pageIndex = 1;
	private int childId;
	/**
	 * Rows a full page holds; a reply shorter than this is taken as the last page.
	 */
	private static int pageSize = 10;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_today_practice);
		ButterKnife.bind(this);
		// The presenter is built before initViews so it already exists when autoRefresh leads into
		// onRefresh and the first request.
		initPresenter();
		initViews();
	}
	
	private void initViews() {
		// Read once here; every request on this screen uses this id.
		childId = UserPrefs.getInstance().getStudentId();
		mTvTitle.setText("历史记录");
		mIvHistory.setVisibility(View.GONE);
		
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		mRecyclerView.setLayoutManager(layoutManager);
		// The true flag sets this adapter apart from the today screen, which passes false.
		adapter = new TodayPracticeAdapter(mRecyclerView, true);
		mRecyclerView.setAdapter(adapter);
		
		mRefreshLayout.setOnRefreshLoadmoreListener(this);
		// autoRefresh invokes the registered onRefresh, so the first page load starts without user
		// input.
		mRefreshLayout.autoRefresh();
	}
	
	private void initPresenter() {
		presenter = DaggerActivityComponent.builder()
			.activityModule(new ActivityModule(this))
			.build()
			.getHomePresenter();
	}
	
	@OnClick(R.id.tv_title)
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.tv_title:
				finish();
				break;
		}
	}
	
	@Override
	public void onEvent(Object event) {
		super.onEvent(event);
		if (event instanceof TaskResult) {
			TaskResult result= (TaskResult)event;
			List<TaskBean> dataList = result.getData();
			// A tag of 1 replaces the whole list and picks between the empty view and the content;
			// any other tag is treated as a further page.
			if (result.getTag() == 1) {
				adapter.setData(dataList);
				if (dataList.size() == 0) {
					mProgressLayout.showEmpty(R.mipmap.img_progress_empty, getString(R.string.label_empty_page), null);
				} else {
					mProgressLayout.showContent();
				}
			} else {
				// pageIndex advances only once an appended page has arrived, so a failed load-more
				// leaves it as it was.
				pageIndex += 1;
				adapter.addMoreData(dataList);
			}
			// Example: a reply of 7 rows (7 < 10) turns load-more off; a reply of exactly 10
			// leaves it on, so one more request may return 0 rows.
			if (dataList.size() < pageSize) {
				mRefreshLayout.setLoadmoreFinished(true);
			} else {
				mRefreshLayout.setLoadmoreFinished(false);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (presenter != null) {
			presenter.dispose();
		}
	}
	
	@Override
	public void onError(Throwable e) {
		super.onError(e);
		// The error panel replaces the list only when nothing is shown yet; with rows already
		// loaded, the list stays as it is.
		if (adapter.getData() == null || adapter.getData().size() == 0) {
			mProgressLayout.showError(R.mipmap.img_progress_error, getString(R.string.toast_network_error_show), "", getString(R.string.label_reload), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					boolean isNetworkAvailable = ChannelUtils.isNetworkConnected(AppApplication.getAppContext());
					if (!isNetworkAvailable) {
						showToast(getString(R.string.toast_network_not));
					} else {
						mProgressLayout.showContent();
						showLoading();
						// Retry restarts from page 1 through onRefresh(), and only once the network is
						// reported available.
						onRefresh(mRefreshLayout);
					}
				}
			});
		}
	}
	
	@Override
	public void hideLoading() {
		super.hideLoading();
		// mRefreshLayout is null before binding and after the view binding's unbind clears it.
		if (mRefreshLayout != null) {
			// Both indicators are finished because hideLoading cannot tell whether a refresh or a
			// load-more was running.
			mRefreshLayout.finishRefresh();
			mRefreshLayout.finishLoadmore();
		}
	}
	
	// Load the next page
	@Override
	public void onLoadmore(RefreshLayout refreshlayout) {
		// The next page is requested; pageIndex is raised only once its reply arrives, so after page 1 this asks for page 2.
		presenter.loadTaskProgress(childId, pageIndex + 1, 10, false);
	}
	
	// Reload from the first page
	@Override
	public void onRefresh(RefreshLayout refreshlayout) {
		// Refresh always restarts at page 1, and the true flag marks it as a first-page request.
		pageIndex = 1;
		presenter.loadTaskProgress(childId, pageIndex, 10, true);
	}
}
