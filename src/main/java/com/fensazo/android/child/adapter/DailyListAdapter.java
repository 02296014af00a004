/*
 * Binds each day's practice summary into a card with an accuracy ring, styled counts of tasks,
 * completions and minutes, and a percentage label. A date header appears only on the first
 * position recorded for each formatted date, which recordDate tracks in a map shared across binds.
 */
package com.fensazo.android.child.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.fensazo.android.child.R;
import com.fensazo.android.child.bean.home.DailyListBean;
import com.fensazo.android.child.view.BGAProgressBar;
import com.fensazo.commonlib.utils.DensityUtils;
import com.fensazo.commonlib.utils.SpanUtils;
import com.fensazo.commonlib.utils.TimeFormatUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class DailyListAdapter extends BGARecyclerViewAdapter<DailyListBean.Daily> {


    /**
     * Maps an adapter position to its formatted date, but only for the first position that
     * produced each date string. Positions bound later with a date already present get no entry,
     * so fillData hides their date label. Entries are only ever added.
     */
    private HashMap<Integer, String> dateByPosition = new HashMap<>();

    private Context context;

    public DailyListAdapter(RecyclerView recyclerView, Context context) {
        super(recyclerView, R.layout.recycler_item_daily);
        this.context = context;
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, DailyListBean.Daily item) {


        BGAProgressBar bar = helper.getView(R.id.round_progressBar);
        // Accuracy is truncated to an int once and used for both the progress ring and the
        // percentage text, so the two always agree.
        int accuracy = (int) item.getAccuracy();
        bar.setProgress(accuracy);

        helper.setBackgroundRes(R.id.rl_bottom, R.drawable.bg_solid_gray_light_half_big)
                .setBackgroundRes(R.id.ll_all, R.drawable.practice_shadow)
                .setText(R.id.tv_subject_num, buildCountSpan(item.getTaskNum(), " 个"))
                .setText(R.id.tv_complete_num, buildCountSpan(item.getCompleNum(), " 个"))
                .setText(R.id.tv_use_time, buildCountSpan(toMinutes(item.getUseTime()), " 分钟"))
                .setText(R.id.tv_progress, buildAccuracySpan(accuracy));

        String date = formatDate(item.getDailyDate());
        recordDate(position, date);
        // recordDate must run before this lookup, so that a position binding a new date already
        // finds its own entry.
        helper.setText(R.id.tv_history_date, date).setVisibility(R.id.tv_history_date, dateByPosition.get(position) == null ? View.GONE : View.VISIBLE);
    }

    private CharSequence buildAccuracySpan(int accuracy) {

        int pro = DensityUtils.dp2px(context, 10);
        SpanUtils utils = new SpanUtils();

        utils.append(accuracy + "").setBold().append("%").setFontSize(pro);
        return utils.create();
    }

    /**
     * A remainder over 30 rounds up, e.g. 100 gives 1 remainder 40 and so 2. A value of 20 gives 0
     * and is raised to 1, while 0 itself stays 0, so a day with no time shows 0.
     */
    private int toMinutes(int useTime) {
        int time = useTime / 60;
        if (useTime % 60 > 30)
            time++;
        if (time == 0 && useTime != 0)
            time = 1;
        return time;
    }

    /**
     * Parses a yyyy-MM-dd string. If parsing fails, the stack trace is printed and d keeps the
     * current time, so the row shows today's label. The current year followed by 年 is then
     * removed, so only dates from other years keep their year, and the day label is appended after
     * a space.
     */
    private String formatDate(String createTime) {
        Date d = new Date();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            d = sdf.parse(createTime);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        String date = TimeFormatUtils.formatDate(d.getTime()).replace(Calendar.getInstance().get(Calendar.YEAR) + "年", "") + " " +
                TimeFormatUtils.formatDayLabel(d.getTime());
        return date;
    }

    /**
     * Builds a bold number followed by the unit in 11dp text_light, e.g. 5 followed by " 个".
     */
    private CharSequence buildCountSpan(int countStr, String unit) {
        int size = DensityUtils.dp2px(context, 11);
        SpanUtils utils = new SpanUtils();

        utils.append(countStr + "").setBold().append(unit).setFontSize(size).setForegroundColor(ContextCompat.getColor(context, R.color.text_light));

        return utils.create();
    }

    private void recordDate(int position, String date) {
        if (!dateByPosition.containsValue(date)) {
            dateByPosition.put(position, date);
        }
    }

}
