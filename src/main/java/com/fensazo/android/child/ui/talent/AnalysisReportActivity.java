/*
 * Shows a child's talent report: on start it asks the presenter for the total report for the id
 * passed in the intent, then handles the result event by rescaling every score against the
 * report's tallest score. It feeds the scores at or above the highlight threshold to a list at the
 * bottom and draws all the scaled scores on a radar chart. The scores are rescaled in place, so
 * the list, the filter and the radar all see the same 0–100 values.
 */
package com.fensazo.android.child.ui.talent;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fensazo.android.child.R;
import com.fensazo.android.child.adapter.TalentReportAdapter;
import com.fensazo.android.child.bean.talent.GeniusTotalReportBean;
import com.fensazo.android.child.bean.talent.GeniusTotalReportResult;
import com.fensazo.android.child.bean.talent.GeniusTypeBean;
import com.fensazo.android.child.injector.component.DaggerActivityComponent;
import com.fensazo.android.child.injector.provider.ActivityModule;
import com.fensazo.android.child.ui.BaseActivity;
import com.fensazo.android.child.ui.talent.presenter.GeniusPresenter;
import com.fensazo.android.child.view.RadarView;

import java.util.ArrayList;
import java.util.List;

public class AnalysisReportActivity extends BaseActivity {


    @BindView(R.id.tv_title)
    TextView                  mTvTitle;

    @BindView(R.id.radar_view)
    RadarView                 mRadarView;

    @BindView(R.id.recyclerView)
    RecyclerView              mRecyclerView;

    @BindView(R.id.ll_bottom)
    LinearLayout              mLlBottom;
    private GeniusPresenter   presenter;
    private TalentReportAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analysis_report);
        // Binding and injection must come before setupReport, which reads mRecyclerView and calls
        // the presenter; in the other order those fields would still be null.
        ButterKnife.bind(this);
        initInjector();
        adaptNotch();
        setupReport();
    }

    private void setupReport() {
        adapter=new TalentReportAdapter(mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        // If the extra is absent the report is requested for id 0.
        int ability_id=getIntent().getIntExtra("key_publish_id",0);
        presenter.loadGeniusTotalReport(ability_id);
    }

    private void initInjector() {
        presenter = DaggerActivityComponent.builder().activityModule(new ActivityModule
                (this)).build().getGeniusPresenter();
    }
    /**
     * Tapping the title closes the screen; tv_guide is bound but its case does nothing.
     */
    @OnClick({R.id.tv_title, R.id.tv_guide})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_title:
                finish();
                break;
            case R.id.tv_guide:
                break;
        }
    }

    @Override
    public void onEvent(Object event) {
        super.onEvent(event);
        if(event instanceof GeniusTotalReportResult){
            GeniusTotalReportBean scroe = ((GeniusTotalReportResult) event).getData();
            /**
             * 归一化对数据进行处理
             */
            List<GeniusTypeBean.GeniusModelBean> scaled = scaleScores(scroe.getGeniusMdeols(),scroe.getTallestScore());
            //根据highlightScore 阀值筛选出高分文案
            List<GeniusTypeBean.GeniusModelBean> result = filterHighlighted(scaled, scroe.getHighlightScore());
            // With nothing above the threshold, the adapter and the bottom layout are left as they
            // were.
            if (result.size() != 0) {
                adapter.setData(result);
                mLlBottom.setVisibility(View.VISIBLE);
            }
            // 数据少于3个时不画雷达图
            if(scaled.size()<3){
                return;
            }
            mRadarView.setDataList(scaled);
            //设置高亮阀值
            mRadarView.setHeightLightScroe(scroe.getHighlightScore());
            // 100 matches the top of the range scaleScores maps onto.
            mRadarView.setMaxValue(100);
        }
    }
    /**
     *  把所有的性格优势，进行归一化 处理
     */
    private List<GeniusTypeBean.GeniusModelBean> scaleScores(List<GeniusTypeBean.GeniusModelBean> results, double
            max) {
        // Each score becomes a percentage of max, e.g. 45 with max 90 gives 50. The same list is
        // returned, not a copy.
        for (GeniusTypeBean.GeniusModelBean bean : results) {
            double scale = max == 0 ? 0 : bean.getScore() / max * 100;
            bean.setScore(scale);
        }
        return results;
    }
    /**
     * 筛选出 超过阀值的 文案
     * @param results  性格优势数据
     * @param threshold 分数阀值
     * @return 超过阀值的 性格优势
     */
    private List<GeniusTypeBean.GeniusModelBean> filterHighlighted(List<GeniusTypeBean.GeniusModelBean> results, double
            threshold) {
        List<GeniusTypeBean.GeniusModelBean> filterList = new ArrayList<>();
        for (GeniusTypeBean.GeniusModelBean bean : results) {
            // The test is inclusive: with a threshold of 60, a score of exactly 60 is kept.
            if (bean.getScore() >= threshold) {
                filterList.add(bean);
            }
        }
        return filterList;
    }
}
