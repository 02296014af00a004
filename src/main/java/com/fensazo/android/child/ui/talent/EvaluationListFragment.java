/*
 * Shows one list of evaluation models in a pull-to-refresh list, and opens either a subject detail
 * screen or a report from it. Refreshing asks the presenter for the list. Results come back
 * through onEvent as GeniusResult (the list) or GeniusReportResult (a report). Tapping a row's
 * state text stores that row's title and position before requesting its report, and onEvent reads
 * those values when the report arrives. Network errors show an error view with a reload button
 * only while the list is still empty.
 */
package com.fensazo.android.child.ui.talent;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.bingoogolapple.baseadapter.BGAOnItemChildClickListener;

import com.fensazo.android.child.R;
import com.fensazo.android.child.adapter.GeniusEvaluationAdapter;
import com.fensazo.android.child.bean.talent.GeniusBean;
import com.fensazo.android.child.bean.talent.GeniusReportBean;
import com.fensazo.android.child.bean.talent.GeniusReportResult;
import com.fensazo.android.child.bean.talent.GeniusResult;
import com.fensazo.android.child.bean.talent.GeniusTypeBean;
import com.fensazo.android.child.injector.component.DaggerActivityComponent;
import com.fensazo.android.child.injector.provider.ActivityModule;
import com.fensazo.android.child.ui.BaseFragment;
import com.fensazo.android.child.ui.talent.presenter.GeniusPresenter;
import com.fensazo.android.child.util.Navigator;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.vlonjatg.progressactivity.ProgressLinearLayout;

import java.util.List;

public class EvaluationListFragment  extends BaseFragment implements OnRefreshLoadmoreListener {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progressLayout)
    ProgressLinearLayout mProgressLayout;

    private int evaluationType; //评测试类型
    private int index = 0;  //第几个评测试
    /**
     * Position of the row whose report was last requested. It stays -1 until one is tapped, and in
     * that case the report opens with an empty icon link.
     */
    private int selectedPosition =-1;
    private GeniusEvaluationAdapter adapter;
    /**
     * List from the last GeniusResult. selectedPosition indexes into it when a report arrives.
     */
    private List<GeniusTypeBean.GeniusModelBean> models;
    private GeniusPresenter presenter;
    private String reportTitle;
    Unbinder unbinder;

    /**
     * Both values are written into fields and into the arguments, which restore them when the
     * system recreates the fragment. initViews
     * passes evaluationType to the adapter, and the click and refresh handlers send index to the
     * presenter and navigator.
     */
    public static EvaluationListFragment newInstance(int evaluationType,int index) {
        EvaluationListFragment evaluationListFragment = new EvaluationListFragment();
        Bundle args = new Bundle();
        args.putInt("evaluationType", evaluationType);
        args.putInt("index", index);
        evaluationListFragment.setArguments(args);
        evaluationListFragment.evaluationType = evaluationType;
        evaluationListFragment.index = index;
        return evaluationListFragment;
    }


    private void initPresenter(){
        presenter = DaggerActivityComponent.builder().activityModule(new ActivityModule(this))
                .build().getGeniusPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            evaluationType = args.getInt("evaluationType", evaluationType);
            index = args.getInt("index", index);
        }
        View view = inflater.inflate(R.layout.fragment_evaluation_list,null);
        unbinder = ButterKnife.bind(this,view);
        // initViews runs before initPresenter, so presenter is read only inside the click and
        // refresh handlers, when they fire.
        initViews();
        initPresenter();
        return view;
    }

    private void initViews() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new GeniusEvaluationAdapter(mRecyclerView,evaluationType);
        adapter.setOnItemChildClickListener(new BGAOnItemChildClickListener() {
            @Override
            public void onItemChildClick(ViewGroup parent, View view, int position) {
                if (view.getId() == R.id.btn_start) {
                    GeniusTypeBean.GeniusModelBean modelBean = adapter.getData().get(position);
                    // A model with no configured observation items shows a toast instead of
                    // opening. With items, the detail screen opens only when index is non-zero, so
                    // index 0 makes the button do nothing.
                    if (modelBean.getGeniusItems().size() == 0) {
                        showToast("没有配置观察项");
                    } else {
                        if (index != 0 ){
                            Navigator.startSubjectDetail(getActivity(), index, adapter.getData().get(position));
                        }
                    }
                }else if(view.getId() == R.id.tv_evaluation_state){
                    // only the report list (type 2) opens a report
                    if (evaluationType != 2) return;
                    GeniusTypeBean.GeniusModelBean modelBean = adapter.getData().get(position);
                    // Title and position are saved here because the report comes back later as a
                    // GeniusReportResult in onEvent, which needs them to start the report screen.
                    reportTitle = modelBean.getTitle();
                    selectedPosition = position;
                    presenter.loadGeniusReport(index,modelBean.getId());
                }
            }
        });
        mRecyclerView.setAdapter(adapter);
        mRefreshLayout.setOnRefreshListener((com.scwang.smartrefresh.layout.listener.OnRefreshListener) this);
        mRefreshLayout.setEnableLoadmore(false);
        mRefreshLayout.autoRefresh();
    }


    @Override
    public void onEvent(Object event) {
        super.onEvent(event);
        if(event instanceof GeniusResult){
            GeniusResult result = (GeniusResult) event;
            GeniusBean geniusBean = result.getData();
            // A result with no data or no genius part is ignored, leaving models and the progress
            // layout unchanged.
            if (geniusBean != null && geniusBean.getGenius() != null) {
                models = geniusBean.getGenius().getGeniusMdeols();
                adapter.setData(models);
                if (mProgressLayout == null) return;
                // An empty list switches the progress layout to the empty-state image and text.
                if(models.size()>0){
                    mProgressLayout.showContent();
                }else {
                    mProgressLayout.showEmpty(R.mipmap.img_progress_empty,"暂无数据~",null);
                }
            }
        }else if(event instanceof GeniusReportResult){
            GeniusReportResult result = (GeniusReportResult) event;
            GeniusReportBean reportBean = result.getData();
            String iconLink = "";
            // The icon link stays empty while selectedPosition is -1. Otherwise it comes from
            // models at that position; for example, tapping the third row gives models.get(2).
            if (selectedPosition!=-1) {
                iconLink = models.get(selectedPosition).getBigIconLink();
            }
            Navigator.startGeniusReport(getActivity(),reportBean,reportTitle,iconLink);
        }
    }

    // refresh callback: reloads the list
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        presenter.loadGenius(evaluationType, index);
    }

    // load-more callback: not used
    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {}


    public void scrollToTop(){
        // Returns early while views are not bound, such as before onCreateView or after the
        // bindings have been cleared.
        if (mRefreshLayout==null)return;
        mRecyclerView.scrollToPosition(0);
        mRefreshLayout.autoRefresh();
    }


    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // An error view is shown only when the list holds nothing yet. Rows that are already
        // loaded stay on screen.
        if (mProgressLayout != null && (adapter.getData() == null || adapter.getData().size() == 0)) {
            mProgressLayout.showError(R.mipmap.img_progress_error,getString(R.string.label_check_network),
                    "",getString(R.string.label_reload), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reload shows the loading state and repeats the refresh callback,
                            // which asks the presenter for the same type and index again.
                            showLoading();
                            onRefresh(mRefreshLayout);
                        }
                    });
        }
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        // Null once the views are unbound, and then the refresh layout is skipped while hiding the
        // loading state.
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadmore();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
