/*
 * Displays one accuracy entry received as the "key_bean" intent extra. Its sub-entries become a
 * bar chart and a list, and its star level, accuracy and encouragement fill the header texts.
 * onCreate sets the layout, binds the views and enlarges the title bar for a screen cutout, then
 * bindData does all the filling. The bar chosen by findMaxAccuracyIndex starts selected, and a
 * panel under the chart shows the selected bar's title in full only when that title is long. The
 * back text closes the screen, and the underlined read text opens a dialog with the entry's
 * explanation.
 */
package com.fensazo.android.child.ui.home;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fensazo.android.child.R;
import com.fensazo.android.child.adapter.WeeklyChartAdapter;
import com.fensazo.android.child.bean.ChartEntity;
import com.fensazo.android.child.bean.home.WeeklyDetailBean;
import com.fensazo.android.child.util.ChannelUtils;
import com.fensazo.android.child.prefs.AppPrefs;
import com.fensazo.android.child.ui.BaseActivity;
import com.fensazo.android.child.view.BarChartNew;
import com.fensazo.android.child.view.ConfirmDialogs;
import com.fensazo.android.child.view.ScrollRecyclerView;
import com.fensazo.commonlib.utils.SpanUtils;
import com.fensazo.commonlib.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class WeeklyDeatilActivity extends BaseActivity {
    @BindView(R.id.bar_chart)
    BarChartNew mBarChart;
    @BindView(R.id.rl_title)
    RelativeLayout mRlTitle;
    @BindView(R.id.recycler_view)
    ScrollRecyclerView mRecyclerView;
    @BindView(R.id.tv_weekly_name)
    TextView mTvTitle;
    @BindView(R.id.tv_back)
    TextView mtvTopTitile;
    @BindView(R.id.tv_weekly_desc)
    TextView mTvDesc;
    @BindView(R.id.tv_weekly_read)
    TextView mTvWeeklyRead;
    @BindView(R.id.tv_level)
    TextView mTvLevel;
    @BindView(R.id.tv_text_content)
    TextView mTextContent;
    @BindView(R.id.ll_text_all)
    LinearLayout mLinTextAll;

    /**
     * Read from the intent in bindData; the bar listener and the read dialog both use it later, so
     * it is kept for the life of the screen.
     */
    private WeeklyDetailBean.AccuracyListBean mAccuracyBean;
    private WeeklyChartAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekly_detail);
        adaptNotch();
        ButterKnife.bind(this);
        // Has to follow ButterKnife.bind because it uses mRlTitle, which is null until binding.
        adjustTitleForNotch();
        bindData();
    }

    private void bindData() {
        mAccuracyBean = (WeeklyDetailBean.AccuracyListBean) getIntent().getSerializableExtra("key_bean");

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);
        mAdapter = new WeeklyChartAdapter(mRecyclerView);
        //下划线
        mTvWeeklyRead.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mRecyclerView.setAdapter(mAdapter);
        mLinTextAll.setVisibility(View.GONE);

        if (mAccuracyBean != null){
            mtvTopTitile.setText(mAccuracyBean.getTitle());
            // Computed from the same list that feeds the chart, so the result is a valid bar position
            // for setClicked and a valid index for the first panel text.
            int maxPosiontSide = findMaxAccuracyIndex(mAccuracyBean.getAccuracyList());
            mTvTitle.setText(mAccuracyBean.getTitle());
            mBarChart.setData(toChartEntities(mAccuracyBean.getAccuracyList()));
            mBarChart.setmIsHidePoint(true);
            // Starts with the highest-accuracy bar selected.
            mBarChart.setClicked(maxPosiontSide);
            mBarChart.setOnItemBarClickListener(new BarChartNew.OnItemBarClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Bar positions equal list indices because toChartEntities keeps the list
                    // order, so the tapped bar's title is read straight from the bean list.
                    String title = mAccuracyBean.getAccuracyList().get(position).getTitle();
                    updateTextContent(title, mLinTextAll, mTextContent);

                }

                @Override
                public void onMove() {
                    mLinTextAll.setVisibility(View.GONE);
                }
            });
            // Redraws only after the data, the selection and the listener are all in place.
            mBarChart.startAnimation();
            mAdapter.setData(mAccuracyBean.getAccuracyList());
            // Fills the panel for the preselected bar at start, so the text matches the
            // highlighted bar before any tap.
            updateTextContent(mAccuracyBean.getAccuracyList().get(maxPosiontSide).getTitle(),
                    mLinTextAll, mTextContent);
            String levelText = mAccuracyBean.getStarLevel() + "";
            // The dot is escaped because split takes a regex; both halves are used, so the level
            // must print with a fraction, e.g. 3.5 gives "3." and " 5".
            String[] level = levelText.split("\\.");
            // 14dp converted to pixels, used as the span font size set after the fractional part
            // is appended.
            int textSize = DensityUtils.dp2px(this, 14f);
            SpanUtils levelSpans = new SpanUtils();
            levelSpans.append(level[0]+".")
                    .append(" "+level[1])
                    .setFontSize(textSize);
            mTvLevel.setText(levelSpans.create());
            // With accuracy 85 and an encouragement this becomes "准确率85%," followed by it; a null
            // or empty encouragement leaves "准确率85%".
            String desc = "准确率"+mAccuracyBean.getAccuracy()+"%";
            if(!TextUtils.isEmpty(mAccuracyBean.getEncourage())){
                desc += ","+mAccuracyBean.getEncourage();
            }
            mTvDesc.setText(desc);

        }

    }

    /**
     * The parameters shadow the fields of the same names. Only text longer than 8 by
     * ChannelUtils.getTextLength opens the panel; shorter text also clears the content, so a title
     * from an earlier bar cannot reappear.
     */
    private void updateTextContent(String text, LinearLayout mLinTextAll, TextView mTextContent) {
        if (ChannelUtils.getTextLength(text) > 8) {
            mLinTextAll.setVisibility(View.VISIBLE);
            mTextContent.setText(text);
        } else {
            mTextContent.setText("");
            mLinTextAll.setVisibility(View.GONE);
        }
    }
    /**
     * 从后台返回的数据中取出最长的坐标节点
     */
    private int findMaxAccuracyIndex(List<WeeklyDetailBean.AccuracyListBean> mAccuracy) {
        // Keeps the index of the largest accuracy so far and compares it with each following
        // element; the strict < keeps the first of equal maxima. With [60, 80, 80, 70] the index
        // moves 0 to 1, then stays at 1, so 1 is returned. One element or none returns 0.
        int index = 0;
        //大于1个坐标时进行判断
        if (mAccuracy.size() <= 1)
            return index;
        for (int i = 0; i < mAccuracy.size(); i++) {
            int next = i + 1;
            if (next == mAccuracy.size()) {
                break;
            }
            int nextAccuracy = mAccuracy.get(next).getAccuracy();
            //下一个坐标比当前最大值大
            if (mAccuracy.get(index).getAccuracy() < nextAccuracy) {
                //游标向前移动
                index = next;
            }
        }
        return index;
    }

    /**
     * 顶部适配刘海
     */
    private void adjustTitleForNotch() {
        // Cutout height saved under "key_notch_top"; the default 0 leaves the title bar at its
        // layout height.
        int cutoutTop = (int) AppPrefs.getInstance().get(this, "key_notch_top", 0);
        if (cutoutTop > 0) {
            // The cast holds only while the title bar's parent is a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
                    mRlTitle.getLayoutParams();
            // Half the cutout is added with integer division, e.g. 80 adds 40 and 81 also adds 40.
            params.height += cutoutTop / 2;
            mRlTitle.setLayoutParams(params);
        }
    }

    /**
     * Builds one ChartEntity per bean from its title and accuracy, in list order; an empty list
     * gives no bars.
     */
    private List<ChartEntity> toChartEntities(List<WeeklyDetailBean.AccuracyListBean> accuracys){
        List<ChartEntity> entities = new ArrayList<>();
        for(WeeklyDetailBean.AccuracyListBean bean : accuracys){
            ChartEntity chartEntity = new ChartEntity(bean.getTitle(),bean.getAccuracy());
            entities.add(chartEntity);
        }
        return entities;
    }

    @OnClick({R.id.tv_back, R.id.tv_weekly_read})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_weekly_read:
                if(mAccuracyBean!=null){
                    // Single "知道了" button with cancel hidden, titled with the entry title followed
                    // by "解读".
                    new ConfirmDialogs.ConfirmDialogBuilder(this)
                    .setContent(mAccuracyBean.getExplain())
                            .setCancelVisibility(View.GONE)
                            .setButtons("知道了","")
                            .setTitle(mAccuracyBean.getTitle()+"解读")
                            .show();
                }else{
                    showToast("当前没有内容");
                }
                break;
        }
    }
}
