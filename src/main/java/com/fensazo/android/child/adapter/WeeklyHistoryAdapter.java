/*
 * Binds each weekly history record to a row. The row shows the honor title, a heading with the
 * year, week number and date range, a classmates-exceeded percentage, a circular ring of gold
 * earned against the total, and four statistics, each a bold dark number followed by a unit. Text
 * is built with SpanUtils, and dp sizes are converted to pixels with the application context
 * captured in the constructor.
 */
package com.fensazo.android.child.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.fensazo.android.child.AppApplication;
import com.fensazo.android.child.R;
import com.fensazo.android.child.bean.home.WeeklyHistoryBean;
import com.fensazo.android.child.view.CircleProgressBar;
import com.fensazo.commonlib.utils.DateUtils;
import com.fensazo.commonlib.utils.DensityUtils;
import com.fensazo.commonlib.utils.SpanUtils;

import java.util.Calendar;

/**
 * 周报历史记录
 */
public class WeeklyHistoryAdapter extends BGARecyclerViewAdapter<WeeklyHistoryBean> {

    private Context context;

    public WeeklyHistoryAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.recycler_item_weekly_history);
        context = AppApplication.getAppContext();
    }

    @Override
    protected void fillData(BGAViewHolderHelper viewHolder, int position, WeeklyHistoryBean item) {
        viewHolder.setText(R.id.tv_title, (CharSequence) ("荣获“" + item.getWeekHonor() + "”称号"));
        viewHolder.setText(R.id.tv_time, formatWeekRange(item.getWeekStartTime(), item.getWeekEndTime()));

        // 18dp is converted to pixels before being used as a span font size.
        int textSize = DensityUtils.dp2px(context, 18);
        SpanUtils span = new SpanUtils();
        span.append((CharSequence) "超过本班 ")
                .append((CharSequence) (item.getBeyond() + "%")).setFontSize(textSize)
                .append((CharSequence) " 同学");
        viewHolder.setText(R.id.tv_exceed, span.create());

        CircleProgressBar stepRound = viewHolder.getView(R.id.step_round);
        // Percentage of gold earned, truncated: 7 of 20 gives 35. A zero total makes the double
        // division NaN or infinite, which intValue turns into 0 or Integer.MAX_VALUE.
        stepRound.setProgress(Double.valueOf((item.getGoldNum() * 1.0 / item.getAllGoldNum()) * 100).intValue());

        viewHolder.setText(R.id.tv_gold, (CharSequence) (item.getGoldNum() + ""));
        viewHolder.setText(R.id.tv_core_num, formatValueWithUnit(item.getPublishNum() + "", " 个"));
        viewHolder.setText(R.id.tv_subject_num, formatValueWithUnit(item.getTaskNum() + "", " 题"));
        // useTime is shown after roundMinutes, so 150 displays as 3.
        viewHolder.setText(R.id.tv_time_minute, formatValueWithUnit(roundMinutes(item.getUseTime()) + "", " 分钟"));
        viewHolder.setText(R.id.tv_accuracy_value, formatValueWithUnit(item.getAccuracy() + "", " %"));

    }


    /**
     * 格式化显示前面时数字，后面是对应单位，比如
     * 10 个 或 88 %
     */
    private SpannableStringBuilder formatValueWithUnit(String value, String unit) {
        int textSize = DensityUtils.dp2px(context, 16);
        SpanUtils span = new SpanUtils();
        span.append((CharSequence) value)
                .setForegroundColor(ContextCompat.getColor(context, R.color.text_normal_dark))
                .setBold().setFontSize(textSize).append((CharSequence) unit);
        return span.create();
    }

    /**
     * 分钟的换算
     */
    private int roundMinutes(int useTime) {
        // Divides by 60 and rounds half up: 89 gives 1, 90 gives 2, 120 gives 2. The
        // zero-remainder branch returns the same value as the below-30 branch.
        int lastNum = useTime % 60;
        if (lastNum == 0) {
            return useTime / 60;
        } else {
            if (lastNum >= 30) {
                return useTime / 60 + 1;
            } else {
                return useTime / 60;
            }
        }
    }

    private SpannableStringBuilder formatWeekRange(int weekStartTime, int weekEndTime) {
        SpanUtils span = new SpanUtils();
        Calendar calendarStart = Calendar.getInstance();
        Calendar calendarEnd = Calendar.getInstance();
        // The long literal widens the int timestamp before multiplying, so an epoch-second value
        // times 1000 does not overflow int.
        calendarStart.setTimeInMillis(weekStartTime * 1000L);
        calendarEnd.setTimeInMillis(weekEndTime * 1000L);

        // The year comes from the end time and the week number from the start time, so a week that
        // spans a year boundary mixes both. WEEK_OF_YEAR follows the default locale's week rules
        // from Calendar.getInstance.
        String year = calendarEnd.get(Calendar.YEAR) + "年";
        int weekOfYear = calendarStart.get(Calendar.WEEK_OF_YEAR);
        String startDate = DateUtils.formatDate(weekStartTime * 1000L);
        String endDate = DateUtils.formatDate(weekEndTime * 1000L);
        String weekText = " 第" + DateUtils.formatNumber(weekOfYear) + "周 ";
        span.append((CharSequence) year)
                .append((CharSequence) weekText).setBold()
                .append((CharSequence) startDate).append((CharSequence) "-")
                .append((CharSequence) endDate);
        return span.create();
    }
}
