/*
 * Binds each accuracy group to a compact preview row. The row holds a small bar or line chart, an
 * icon and a bar color that cycle with position modulo 3, the group title and its overall
 * accuracy. Line charts show at most three points and bar charts at most four. The chart type is
 * replayed from row 0 on each bind. setHideAccuracy swaps the accuracy for a light "-- %"
 * placeholder and skips preselecting the maximum. Rows already bound change only when they are
 * bound again.
 */
package com.fensazo.android.child.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.fensazo.android.child.AppApplication;
import com.fensazo.android.child.R;
import com.fensazo.android.child.bean.ChartEntity;
import com.fensazo.android.child.bean.home.WeeklyDetailBean;
import com.fensazo.android.child.view.SmallBarChartNew;
import com.fensazo.android.child.view.SmallLineChartNew;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 周报首页
 */
public class WeeklyPreviewAdapter extends BGARecyclerViewAdapter<WeeklyDetailBean.AccuracyListBean> {

    /**
     * Holds the chart choice for the row being bound, recomputed from position 0 on every bind.
     */
    private boolean showLineChart = false;
    /**
     * Shared by all rows and read at bind time.
     */
    private boolean  hideAccuracy = false;
    private Context context;



    public WeeklyPreviewAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.recycler_item_weekly_preview);
        context = AppApplication.getAppContext();
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper viewHolder, int position) {
        // Registers ll_center as a child click target, so its clicks reach the adapter's
        // item-child click listener.
        viewHolder.setItemChildClickListener(R.id.ll_center);
    }

    @Override
    protected void fillData(BGAViewHolderHelper viewHolder, int position, WeeklyDetailBean.AccuracyListBean item) {
        SmallBarChartNew barChart = viewHolder.getView(R.id.bar_chart);
        SmallLineChartNew lineChart = viewHolder.getView(R.id.line_chart);

        // 上一项为折线图时本项用柱状图，否则数据多于一条时用折线图
        // 每次从第一项推到本项，行单独重新绑定时图表不变
        showLineChart = false;
        // Sizes 1, 2, 2 give a bar chart, then a line chart, then a bar chart.
        for (int i = 0; i <= position; i++) {
            showLineChart = !showLineChart && getItem(i).getAccuracyList().size() > 1;
        }

        if (showLineChart) {
            // The maximum is searched in the truncated entities, so the highlighted point is the
            // best among the three shown, not among the whole list.
            List<ChartEntity> chartEntities = toChartEntities(item.getAccuracyList(), 3);
            barChart.setVisibility(View.GONE);
            lineChart.setVisibility(View.VISIBLE);
            lineChart.setData(chartEntities);
            if (!hideAccuracy) {
                lineChart.setSelectIndex(findMaxIndex(chartEntities));
            }
            lineChart.startDashAnimation(300);
        } else {
            // Bar charts keep up to four entries and take a color picked by position.
            List<ChartEntity> chartEntities = toChartEntities(item.getAccuracyList(), 4);
            lineChart.setVisibility(View.GONE);
            barChart.setVisibility(View.VISIBLE);
            barChart.setData(chartEntities, getBarColor(position));
            if (!hideAccuracy) {
                barChart.setClicked(findMaxIndex(chartEntities));
            }
            barChart.startAnimation();
        }

        viewHolder.setImageResource(R.id.iv_study_type, getStudyIcon(position));
        viewHolder.setText(R.id.tv_study_name, (CharSequence) item.getTitle());
        // When hidden, the value and its color are both reset, because recycled views would
        // otherwise keep the last row's text and color.
        if (!hideAccuracy) {
            viewHolder.setText(R.id.tv_accuracy_value, (CharSequence) (item.getAccuracy() + " %"));
            viewHolder.setTextColorRes(R.id.tv_accuracy_value, R.color.text_normal_dark);
        } else {
            viewHolder.setText(R.id.tv_accuracy_value, (CharSequence) "-- %");
            viewHolder.setTextColorRes(R.id.tv_accuracy_value, R.color.text_light);
        }
    }

    /**
     * Affects only rows bound after the call.
     */
    public void setHideAccuracy(boolean hideAccuracy) {
        this.hideAccuracy = hideAccuracy;
    }

    private int getStudyIcon(int position) {
        // Icons cycle every three rows. For example, position 4 gives the character icon, and case
        // 2 shares the default branch.
        switch (position % 3) {
            case 0:
                return R.mipmap.weekly_study;
            case 1:
                return R.mipmap.weekly_character;
            case 2:
            default:
                return R.mipmap.weekly_ability;
        }
    }

    /**
     * 获取精确度最大列的索引
     *
     * @param accuracyList 列表
     * @return 索引
     */
    private int findMaxIndex(List<ChartEntity> accuracyList) {
        if (accuracyList.size() == 1) {
            return 0;
        }

        int maxIndex = 0;

        for (int i = 0; i < accuracyList.size(); i++) {
            // Re-reads the current maximum each pass, and only a strictly larger value moves it,
            // so ties keep the first: 80, 95, 95 gives 1. An empty list returns 0 without entering
            // the loop.
            int maxAccuracy = accuracyList.get(maxIndex).getyValue();

            int index = i + 1;
            if (index == accuracyList.size()) {
                return maxIndex;
            }

            int previousAccuracy = accuracyList.get(i + 1).getyValue();

            if (maxAccuracy < previousAccuracy) {
                maxIndex = i + 1;
            }
        }

        return maxIndex;
    }

    private int getBarColor(int position) {
        // Colors cycle every three rows. Only the first comes from a resource.
        switch (position % 3) {
            case 0:
                return ContextCompat.getColor(context, R.color.blue);
            case 1:
                return Color.parseColor("#FFB401");
            case 2:
            default:
                return Color.parseColor("#00CFBC");
        }
    }

    /**
     * 转换成图表所需的数据源
     *
     * @param accuracyList 需要展示的周报列表
     * @return 图表列表
     */
    private List<ChartEntity> toChartEntities(List<WeeklyDetailBean.AccuracyListBean> accuracyList, int size) {
        List<ChartEntity> mChartEntities = new ArrayList<>();
        for (WeeklyDetailBean.AccuracyListBean weeklyBean : accuracyList) {
            ChartEntity entity = new ChartEntity(weeklyBean.getTitle(), weeklyBean.getAccuracy());
            mChartEntities.add(entity);
            // Returns as soon as size entries are collected. With a size of 0 or less this check
            // never matches, so every entry is kept.
            if (mChartEntities.size() == size) {
                return mChartEntities;
            }
        }
        return mChartEntities;
    }
}
