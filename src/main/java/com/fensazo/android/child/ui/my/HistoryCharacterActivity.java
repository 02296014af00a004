/*
 * Shows a paged list of past character test results with pull-to-refresh and load-more. A refresh
 * sets pageIndex to 1 and a load-more increments it, and both ask CharacterPresenter for PAGE_SIZE
 * items. In onEvent, results with tag 1 replace the list and choose between the empty and content
 * views, while other results append. A page shorter than PAGE_SIZE closes load-more. On error,
 * onError undoes the page increment, and the error page with its reload button appears only while
 * the list has no items.
 */
package com.fensazo.android.child.ui.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.baseadapter.BGAOnRVItemClickListener;

import com.fensazo.android.child.R;
import com.fensazo.android.child.adapter.CharacterHistoryAdapter;
import com.fensazo.android.child.bean.character.CharacterListBean;
import com.fensazo.android.child.bean.character.CharacterListResult;
import com.fensazo.android.child.injector.component.DaggerActivityComponent;
import com.fensazo.android.child.injector.provider.ActivityModule;
import com.fensazo.android.child.prefs.UserPrefs;
import com.fensazo.android.child.ui.BaseActivity;
import com.fensazo.android.child.ui.my.character.presenter.CharacterPresenter;
import com.fensazo.android.child.util.ChannelUtils;
import com.fensazo.android.child.util.Navigator;
import com.fensazo.android.child.AppApplication;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.vlonjatg.progressactivity.ProgressLinearLayout;

/**
 * 个性测试历史记录页面
 */

public class HistoryCharacterActivity extends BaseActivity implements OnRefreshLoadmoreListener {

  @BindView(R.id.recycler_view)
  RecyclerView mRecyclerView;

  @BindView(R.id.refreshLayout)
  SmartRefreshLayout mRefreshLayout;

  @BindView(R.id.progressLayout)
  ProgressLinearLayout mProgressLayout;

  private CharacterHistoryAdapter adapter;

  private CharacterPresenter presenter;

  /**
   * A returned page with fewer items than this marks the end of the data.
   */
  private static int PAGE_SIZE = 10;
  /**
   * The page number sent with each request, starting at 1. onLoadmore raises it before asking, and
   * onError lowers it again.
   */
  private int pageIndex = 1;

  /**
   * Filled from the student id in UserPrefs and passed as the first argument to every history
   * request.
   */
  private int userType;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_character_history);
    ButterKnife.bind(this);
    // The presenter must exist before setupList registers this activity with the refresh layout,
    // because the onLoadmore and onRefresh callbacks call it.
    initPresenter();
    setupList();
  }

  private void setupList() {
    userType = UserPrefs.getInstance().getStudentId();
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    mRecyclerView.setLayoutManager(layoutManager);
    adapter = new CharacterHistoryAdapter(mRecyclerView);
    adapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
      @Override
      public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        // The clicked position indexes the adapter's current data, so the report opens for that
        // row's publishId and roleType.
        int publishId = adapter.getData().get(position).getPublishId();
        int roleType = adapter.getData().get(position).getRoleType();
        Navigator.startCharacterReport(HistoryCharacterActivity.this, publishId, roleType, 2,false);
      }
    });
    mRecyclerView.setAdapter(adapter);
    mRefreshLayout.setOnRefreshLoadmoreListener(this);
    // Starts the first load: the layout calls onRefresh, which requests page 1.
    mRefreshLayout.autoRefresh();
  }

  private void initPresenter() {
    presenter = DaggerActivityComponent
        .builder()
        .activityModule(new ActivityModule(this))
        .build()
        .getCharacterPresenter();
  }

  @OnClick({R.id.layout_header_back})
  public void onViewClicked(View view) {
    if (view.getId() == R.id.layout_header_back) {
      finish();
    }
  }

  @Override
  public void onEvent(Object data) {
    super.onEvent(data);
    if (data instanceof CharacterListResult) {
      CharacterListResult result = (CharacterListResult) data;
      CharacterListBean characterListBean = result.getData();
      if (characterListBean == null) {
        return;
      }

      // An empty first page shows the empty view instead of a blank list.
      if (result.getTag() == 1) {
        adapter.setData(characterListBean.getContList());
        if (characterListBean.getContList().size() == 0) {
          mProgressLayout.showEmpty(R.mipmap.img_progress_empty,
              getString(R.string.label_empty_page),
              null);
        } else {
          mProgressLayout.showContent();
        }
      } else {
        adapter.addMoreData(characterListBean.getContList());
      }

      // For example, a page of 7 items closes load-more. A full page of 10 keeps it open, and if
      // the next page is empty the next response closes it.
      if (characterListBean.getContList().size() < PAGE_SIZE) {
        mRefreshLayout.setLoadmoreFinished(true);
      } else {
        mRefreshLayout.setLoadmoreFinished(false);
      }
    }
  }

  @Override
  public void onError(Throwable throwable) {
    super.onError(throwable);
    // Lets a retry request the same page. For example, a failed load of page 3 sets pageIndex back
    // to 2, so the next load-more asks for 3 again, and a failed refresh leaves it at 1.
    if (pageIndex > 1) {
      pageIndex--;
    }
    // The error page is shown only when getData() is null or empty. Otherwise the current screen
    // is kept.
    if (adapter.getData() == null || adapter.getData().size() == 0) {
      mProgressLayout.showError(
          R.mipmap.img_progress_error,
          getString(R.string.toast_network_error_show),
          "",
          getString(R.string.label_reload),
          new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // The reload button does nothing but show a toast while there is no network.
              if (!ChannelUtils.isNetworkConnected(AppApplication.getAppContext())) {
                showToast(getString(R.string.toast_network_not));
                return;
              }
              // Switches back to the content view, shows loading, and restarts from page 1 through
              // onRefresh.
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

  @Override
  public void hideLoading() {
    super.hideLoading();
    // Stops both the refresh and load-more animations, since either one may be running when
    // loading ends.
    if (mRefreshLayout != null) {
      mRefreshLayout.finishRefresh();
      mRefreshLayout.finishLoadmore();
    }
  }

  @Override
  public void onLoadmore(RefreshLayout refreshLayout) {
    pageIndex += 1;
    presenter.loadHistoryCharacter(userType, pageIndex, PAGE_SIZE, false);
  }

  @Override
  public void onRefresh(RefreshLayout refreshLayout) {
    pageIndex = 1;
    presenter.loadHistoryCharacter(userType, pageIndex, PAGE_SIZE, true);
  }
}
