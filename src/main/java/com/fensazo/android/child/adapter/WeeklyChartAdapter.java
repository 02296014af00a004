/*
 * Binds each weekly accuracy group to a row that draws its sub-items as either a bar chart or a
 * line chart, with the highest-accuracy sub-item preselected. The chart type for a row is found by
 * replaying the choice from row 0 up to the bound position. A caption container shows a sub-item's
 * title only when the title's measured length is above 8. Touching or scrolling a chart hides the
 * caption, and selecting a bar or point shows that sub-item's title again.
 */
package com.fensazo.android.child.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.fensazo.android.child.AppApplication;
import com.fensazo.android.child.R;
import com.fensazo.android.child.bean.ChartEntity;
import com.fensazo.android.child.bean.home.WeeklyDetailBean;
import com.fensazo.android.child.util.ChannelUtils;
import com.fensazo.android.child.view.BarChartNew;
import com.fensazo.android.child.view.LineChartNew;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 周报图表Adapter
 */
public class WeeklyChartAdapter extends BGARecyclerViewAdapter<WeeklyDetailBean.AccuracyListBean> {

    /**
     * The chart choice of the row being bound, worked out from position 0 on each bind, so a row
     * bound again on its own keeps its chart.
     */
    private boolean showLineChart = false;

    public WeeklyChartAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.recycler_item_weekly_chart);
        // Overwrites the inherited context with the application context.
        mContext = AppApplication.getAppContext();
    }

    @Override
    protected void fillData(BGAViewHolderHelper viewHolder, int position, WeeklyDetailBean.AccuracyListBean item) {
        BarChartNew barChart = viewHolder.getView(R.id.bar_chart);
        LineChartNew lineChart = viewHolder.getView(R.id.line_chart);
        LinearLayout llTextAll = viewHolder.getView(R.id.ll_text_all);
        TextView tvTextContent = viewHolder.getView(R.id.tv_text_content);

        viewHolder.setText(R.id.tv_chart_name, (CharSequence) item.getTitle());

        // 上一项为折线图时本项用柱状图，否则数据多于一条时用折线图
        // Position 0 starts the chain: a single data point gets the bar chart, more than one the
        // line chart. A line chart is never followed by another line chart.
        showLineChart = false;
        // Example with group sizes 3, 3, 1, 2: row 0 is a line chart (3 > 1), row 1 a bar chart
        // because row 0 was a line, row 2 a bar chart (one point), row 3 a line chart. Each bind
        // costs position + 1 list reads.
        for (int i = 0; i <= position; i++) {
            showLineChart = !showLineChart && getItem(i).getAccuracyList().size() > 1;
        }

        // 找到准确率最高的位置
        int maxIndex = findMaxIndex(item.getAccuracyList());

        // Needs a non-empty accuracy list: for an empty one findMaxIndex returns 0 and this get
        // throws IndexOutOfBoundsException.
        WeeklyDetailBean.AccuracyListBean maxData = item.getAccuracyList().get(maxIndex);
        showTitle(maxData.getTitle(), llTextAll, tvTextContent);

        if (showLineChart) {
            // INVISIBLE rather than GONE keeps the hidden chart occupying its layout space.
            barChart.setVisibility(View.INVISIBLE);
            lineChart.setVisibility(View.VISIBLE);
            lineChart.setData(toChartEntities(item.getAccuracyList()));
            lineChart.setSelectIndex(maxIndex);
            lineChart.animateDash(300);
            // The listener is replaced on every bind and captures this row's item. Its position
            // argument indexes the item's accuracy list, which lines up with the chart because
            // toChartEntities keeps the order.
            lineChart.setOnItemSelectListener(new LineChartNew.OnItemSelectListener() {
                @Override
                public void onItemSelected(int position) {
                    WeeklyDetailBean.AccuracyListBean data = item.getAccuracyList().get(position);
                    String title = data.getTitle();
                    showTitle(title, llTextAll, tvTextContent);
                }

                @Override
                public void onScrollChanged() {
                    llTextAll.setVisibility(View.GONE);
                }
            });
        } else {
            lineChart.setVisibility(View.INVISIBLE);
            barChart.setVisibility(View.VISIBLE);
            barChart.setOnItemBarClickListener(new BarChartNew.OnItemBarClickListener() {
                @Override
                public void onMove() {
                    llTextAll.setVisibility(View.GONE);
                }

                @Override
                public void onItemClick(int position) {
                    WeeklyDetailBean.AccuracyListBean data = item.getAccuracyList().get(position);
                    String text = data.getTitle();
                    showTitle(text, llTextAll, tvTextContent);
                    Log.i("test", "position" + position);
                }
            });
            barChart.setData(toChartEntities(item.getAccuracyList()));
            // Preselects the highest-accuracy bar before the animation, as setSelectIndex does for
            // the line chart.
            barChart.setClicked(maxIndex);
            barChart.startAnimation();
        }
    }

    /**
     * 判断是否展示出文字提示
     *
     * @param title     文字标题
     * @param llTextAll 文字容器
     * @param tvTextContent 文字内容view
     */
    private void showTitle(String title, LinearLayout llTextAll, TextView tvTextContent) {
        int titleLenght = ChannelUtils.getTextLength(title);
        // Above 8 the caption is shown with the title. Otherwise the text is cleared and the
        // container hidden, so an earlier long title never stays visible.
        if (titleLenght > 8) {
            llTextAll.setVisibility(View.VISIBLE);
            tvTextContent.setText(title);
        } else {
            tvTextContent.setText("");
            llTextAll.setVisibility(View.GONE);
        }
    }

    /**
     * 获取精确度最大列的索引
     *
     * @param accuracyList 列表
     * @return 索引
     */
    private int findMaxIndex(List<WeeklyDetailBean.AccuracyListBean> accuracyList) {
        // Linear scan that keeps the first index of the largest accuracy, since only a strictly
        // greater value moves maxIndex. Example: accuracies 70, 90, 90, 60 give 1.
        if (accuracyList.size() == 1) {
            return 0;
        }

        int maxIndex = 0;

        for (int i = 0; i < accuracyList.size(); i++) {
            int index = i + 1;
            // Each pass compares element i + 1, so for a non-empty list the scan ends here once i
            // is the last index.
            if (index == accuracyList.size()) {
                return maxIndex;
            }

            int previousAccuracy = accuracyList.get(i + 1).getAccuracy();

            WeeklyDetailBean.AccuracyListBean maxData = accuracyList.get(maxIndex);
            if (maxData.getAccuracy() < previousAccuracy) {
                maxIndex = i + 1;
            }
        }

        return maxIndex;
    }


    /**
     * 转换成图表所需的数据源
     *
     * @param accuracyList 需要展示的周报列表
     * @return 图表列表
     */
    private List<ChartEntity> toChartEntities(List<WeeklyDetailBean.AccuracyListBean> accuracyList) {
        // Maps every sub-item to a title/accuracy entity in the same order, with no limit on
        // count.
        List<ChartEntity> mChartEntities = new ArrayList<>();
        for (WeeklyDetailBean.AccuracyListBean weeklyBean : accuracyList) {
            ChartEntity entity = new ChartEntity(weeklyBean.getTitle(), weeklyBean.getAccuracy());
            mChartEntities.add(entity);
        }
        return mChartEntities;
    }


}
