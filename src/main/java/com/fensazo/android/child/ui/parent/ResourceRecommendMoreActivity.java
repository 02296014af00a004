/*
 * Lists the contents of one recommended resource page by page, as a two-column grid or a single
 * column depending on the type in the intent. Dagger supplies a ResourcePresenter. The activity's
 * own onRefresh callback calls loadRecommend for a full reload, and its onLoadmore callback calls
 * loadRecommendPage for the next page. Results arrive in onEvent as ResourceRecommendMoreResult,
 * and their tag decides whether the list goes to the adapter's setData() or addMoreData(). When a
 * load fails with nothing listed yet, an error page with a retry button is shown.
 */
package com.fensazo.android.child.ui.parent;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.bingoogolapple.baseadapter.BGAOnRVItemClickListener;

import com.fensazo.android.child.R;
import com.fensazo.android.child.adapter.resource.ResourceThemeAdapter;
import com.fensazo.android.child.bean.resource.ResourceRecommendMoreResult;
import com.fensazo.android.child.bean.resource.ResourceThemeContListBean;
import com.fensazo.android.child.injector.component.DaggerActivityComponent;
import com.fensazo.android.child.injector.provider.ActivityModule;
import com.fensazo.android.child.ui.BaseActivity;
import com.fensazo.android.child.ui.parent.presenter.ResourcePresenter;
import com.fensazo.android.child.util.Navigator;
import com.fensazo.commonlib.utils.DensityUtils;
import com.fensazo.commonlib.view.GridSpacingItemDecoration;
import com.fensazo.commonlib.view.HeaderView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.vlonjatg.progressactivity.ProgressLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：查看更多推荐资源的页面
 *
 */
public class ResourceRecommendMoreActivity extends BaseActivity implements OnRefreshLoadmoreListener {

    @BindView(R.id.headerView)
    HeaderView mHeaderView;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.progressLayout)
    ProgressLinearLayout mProgressLayout;


    private ResourceThemeAdapter adapter;
    private Unbinder unbinder;
    private ResourcePresenter presenter;
    /**
     * Keeps only the list from the latest tag-1 result; later pages go straight to the adapter.
     */
    private List<ResourceThemeContListBean> contList;
    /**
     * Copied from each result, so load-more asks for currPage + 1; before any result it is 0,
     * giving page 1.
     */
    private int currPage;       // 当前页码
    private int resourceId;     // 资源id
    private int listType;       // 列表展示类型
    /**
     * Never changed here, so every request passes true.
     */
    private boolean isRecommend = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resource_recommend_more);
        unbinder = ButterKnife.bind(this);
        initPresenter();
        initViews();
    }

    private void initViews() {
        // 3 is the default when the intent has no type; only 6 selects the grid.
        listType = getIntent().getIntExtra("type", 3);
        // resourceId falls back to 0 when key_id is absent.
        resourceId = getIntent().getIntExtra("key_id", 0);
        String title = getIntent().getStringExtra("key_title");
        mHeaderView.setTitle(title);
        //设置grid
        int spacing = DensityUtils.dp2px(this, 16.0F);
        if (listType == 6) {
            mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(spacing, 2, false));
        }else{
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        }
        // listType goes to the adapter as well as choosing the layout manager above.
        adapter = new ResourceThemeAdapter(mRecyclerView, listType);

        mRecyclerView.setAdapter(adapter);
        // The cast relies on the RecyclerView's default animator being a SimpleItemAnimator;
        // turning off change animations rebinds updated items without a cross-fade.
        SimpleItemAnimator animator = (SimpleItemAnimator) mRecyclerView.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        mRefreshLayout.setOnRefreshLoadmoreListener(this);
        mRefreshLayout.autoRefresh();
        adapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup parent, View view, int position) {
                // The clicked position indexes the adapter's current list as returned by getData().
                Navigator.startResourceContent(ResourceRecommendMoreActivity.this, adapter.getData().get(position));
            }
        });
    }

    @Override
    public void onError(Throwable e) {
        // The error page appears only when nothing is listed; if items are already shown, only
        // handleError runs and the existing list stays visible.
        if (adapter.getData() == null || adapter.getData().size() == 0) {
            mProgressLayout.showError(R.mipmap.img_progress_error,
                    getString(R.string.label_load_error), getString(R.string.label_check_network),
                    getString(R.string.label_reload), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retry calls the progress layout's showContent() and then the same
                            // autoRefresh() used at startup.
                            mProgressLayout.showContent();
                            mRefreshLayout.autoRefresh();
                        }
                    });
        }
        super.handleError(e);
    }

    @Override
    public void onEvent(Object event) {
        if (event instanceof ResourceRecommendMoreResult) {
            ResourceRecommendMoreResult result = (ResourceRecommendMoreResult) event;
            // getData() is dereferenced without a null check, so every result must carry data.
            List<ResourceThemeContListBean> contList = result.getData().getContList();
            currPage = result.getData().getCurrPage();
            // An empty page returns before super.onEvent; it marks load-more finished and, for
            // tag 1, empties the list.
            if (contList == null || contList.size() == 0) {
                mRefreshLayout.setLoadmoreFinished(true);
                if (result.getTag() == 1) {
                    this.contList = new ArrayList<ResourceThemeContListBean>();
                    adapter.setData(this.contList);
                }
                return;
            } else {

                mProgressLayout.showContent();

                // 10 or more items pass false to setLoadmoreFinished(), a shorter page true;
                // e.g. 7 items passes true.
                if (contList.size() >= 10) {
                    mRefreshLayout.setLoadmoreFinished(false);
                }else{
                    mRefreshLayout.setLoadmoreFinished(true);
                }
                // Tag 1 sends the list to setData() and keeps it in contList; any other tag hands
                // it to addMoreData().
                if (result.getTag() == 1) {
                    this.contList = contList;
                    adapter.setData(this.contList);
                }else{
                    adapter.addMoreData(contList);
                }
            }

        }

        // Reached for every event except an empty recommend page.
        super.onEvent(event);
    }


    @OnClick(R.id.layout_header_back)
    public void onBack() {
        finish();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Requests the page after the last one reported by a result.
        presenter.loadRecommendPage(isRecommend, resourceId, currPage + 1);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Unlike load-more, the refresh request carries no page number.
        presenter.loadRecommend(isRecommend, resourceId);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadmore();
        }
    }

    @Override
    protected void onDestroy() {
        // unbind runs before the presenter is detached; afterwards the view fields are null, which
        // is why hideLoading checks mRefreshLayout.
        unbinder.unbind();
        if (presenter != null) {
            presenter.dispose();
        }
        super.onDestroy();
    }

    private void initPresenter() {
        // No load starts here; the first request comes through the refresh layout set up in
        // initViews.
        presenter = DaggerActivityComponent.builder().activityModule(new ActivityModule(this)).build().getResourcePresenter();
    }
}
