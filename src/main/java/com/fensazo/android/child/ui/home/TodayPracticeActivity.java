/*
 * Lists today's practice tasks for the current student with paging, and links to the history
 * screen through the header icon. Refresh and load-more call presenter.loadTasks. Replies arrive
 * in onEvent as a TaskResult that replaces or appends the adapter's rows and turns load-more on or
 * off. pageIndex is raised when a page is requested and lowered again when a load fails. Leaving
 * through back or the title always returns RESULT_OK.
 */
package com.fensazo.android.child.ui.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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
import com.fensazo.android.child.util.Navigator;
import com.fensazo.android.child.prefs.UserPrefs;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.vlonjatg.progressactivity.ProgressLinearLayout;

import java.util.List;

public class TodayPracticeActivity extends BaseActivity implements OnRefreshLoadmoreListener{
	@BindView(R.id.recycler_view)
	RecyclerView mRecyclerView;
	@BindView(R.id.refreshLayout)
	SmartRefreshLayout mRefreshLayout;
	@BindView(R.id.progressLayout)
	ProgressLinearLayout mProgressLayout;
	
	private HomePresenter presenter;
	private TodayPracticeAdapter adapter;
	
	/**
	 * Page last requested: load-more raises it before calling the presenter, and onError takes it
	 * back.
	 */
	private int pageIndex = 1;
	private int childId;
	private static int pageSize = 10;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_today_practice);
		
		ButterKnife.bind(this);
		// The presenter must exist before initViews, whose autoRefresh leads into onRefresh and
		// loadTasks.
		initPresenter();
		initViews();
	}
	
	private void initViews() {
		childId = UserPrefs.getInstance().getStudentId();
		
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		mRecyclerView.setLayoutManager(layoutManager);
		adapter = new TodayPracticeAdapter(mRecyclerView, false);
		mRecyclerView.setAdapter(adapter);
		
		mRefreshLayout.setOnRefreshLoadmoreListener(this);
		// Starts the first load through onRefresh without the user pulling.
		mRefreshLayout.autoRefresh();
	}
	
	private void initPresenter() {
		presenter = DaggerActivityComponent.builder()
			.activityModule(new ActivityModule(this))
			.build()
			.getHomePresenter();
	}
	
	@OnClick({R.id.tv_title, R.id.iv_history})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.tv_title:
				// A title tap goes through onBackPressed so it also sets RESULT_OK.
				onBackPressed();
				break;
			case R.id.iv_history:
				Navigator.startHistoryPractice(this);
				break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// The result is set before finish so the caller receives RESULT_OK whichever way the
		// screen is left.
		setResult(RESULT_OK);
		finish();
	}
	
	@Override
	public void onEvent(Object event) {
		super.onEvent(event);
		if (event instanceof TaskResult) {
			TaskResult result= (TaskResult)event;
			List<TaskBean> dataList = result.getData();
			// A tag of 1 replaces the list; any other tag appends rows without touching pageIndex,
			// which was raised when the request was sent.
			if (result.getTag() == 1) {
				adapter.setData(dataList);
				if (dataList.size() == 0) {
					mProgressLayout.showEmpty(R.mipmap.img_progress_empty, "今日老师还没有发布训练题哦~", null);
				} else {
					mProgressLayout.showContent();
				}
				// The key_today_message flag is set to false once a tag-1 reply has been shown,
				// even when that reply is empty.
				UserPrefs.getInstance().put(this, "key_today_message", false);
			} else {
				adapter.addMoreData(dataList);
			}
			// Example: 4 rows (4 < 10) end load-more; 10 rows keep it open for another request.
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
		// Undoes the raise from onLoadmore: with pageIndex at 3 after a failed page-3 load, it
		// drops back to 2, so the next load-more asks for page 3 again. At 1 it is left alone.
		if (pageIndex > 1) {
			pageIndex -= 1;
		}
		// The error panel is shown only when the list has no rows; rows already loaded stay
		// visible.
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
						// Retry resets to page 1 through onRefresh(), and only when the network is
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
		// mRefreshLayout is null before binding and after the view binding's unbind.
		if (mRefreshLayout != null) {
			mRefreshLayout.finishRefresh();
			mRefreshLayout.finishLoadmore();
		}
	}
	
	// Load the next page
	@Override
	public void onLoadmore(RefreshLayout refreshlayout) {
		// Raised before the request; onError lowers it if the page fails.
		pageIndex += 1;
		presenter.loadTasks(childId, pageIndex, 10, false);
	}
	
	// Reload from the first page
	@Override
	public void onRefresh(RefreshLayout refreshlayout) {
		// Refresh restarts at page 1, and the true flag marks it as a first-page request.
		pageIndex = 1;
		presenter.loadTasks(childId, pageIndex, 10, true);
	}
}
