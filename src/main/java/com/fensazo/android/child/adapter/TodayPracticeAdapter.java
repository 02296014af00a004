/*
 * Binds each practice task into a card with a rotating background color, a title with its question
 * count, the course flag name, the suggestion text, a completion state and three star icons. The
 * stars come from the suggested star level: its text form is matched to a count from 1 to 7, and
 * that count picks full, half or empty images. When created with showHistoryDate, each card also
 * gets a date label, shown only by the first task recorded for each date.
 */
package com.fensazo.android.child.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.fensazo.android.child.R;
import com.fensazo.android.child.bean.home.TaskBean;
import com.fensazo.commonlib.utils.DensityUtils;
import com.fensazo.commonlib.utils.SpanUtils;
import com.fensazo.commonlib.utils.TimeFormatUtils;

import java.util.Calendar;
import java.util.HashMap;

public class TodayPracticeAdapter extends BGARecyclerViewAdapter<TaskBean> {

    /**
     * Set once in the constructor; when false, this adapter never touches the date label.
     */
    private boolean showHistoryDate;

    /**
     * Maps a task id to its formatted date for the first task bound with each date. Because it is
     * keyed by id, a task keeps its label even when its row position changes.
     */
    private HashMap<Integer, String> dateById = new HashMap<>();

    public TodayPracticeAdapter(RecyclerView recyclerView, boolean showHistoryDate) {
        super(recyclerView, R.layout.recycler_item_today_practice);
        this.showHistoryDate=showHistoryDate;
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, TaskBean item) {

         CharSequence title = buildTitle(item);


        helper.setBackgroundRes(R.id.ll_task, pickTaskBackground(position))
                .setText(R.id.tv_title, title)
                .setText(R.id.tv_sub_title, item.getCourseFlag().getName())
                .setText(R.id.tv_suggest_content, item.getCourseSuggest().getSuggestTemplate());

        if (showHistoryDate) {
            String date = formatDate(item.getCreateTime());
            recordDate(item.getId(), date);
            helper.setText(R.id.tv_history_date,date).setVisibility(R.id.tv_history_date, dateById.get(item.getId())==null?View.GONE:View.VISIBLE);
        }

        ImageView ivOne = helper.getView(R.id.iv_start_one);
        ImageView ivTwo = helper.getView(R.id.iv_start_two);
        ImageView ivThree = helper.getView(R.id.iv_start_three);

        // A missing submission marks the task unfinished in red; otherwise the rounded completion
        // time is shown in the normal color.
        if (item.getStudentSubmit() == null) {
            helper.setText(R.id.tv_state, "未完成").setTextColorRes(R.id.tv_state, R.color.red);
        } else {
            helper.setText(R.id.tv_state, formatCompleteTime(item.getStudentSubmit().getUseTime())).setTextColorRes(R.id.tv_state, R.color.text_normal);

        }

        int count;
        // The level is compared as text, so only the seven values 0.0 to 3.0 in steps of 0.5 are
        // recognised. The count is twice the level plus one, e.g. 1.5 gives 4. Any other text,
        // such as 3.5 or 0.25, gives -1.
        String starLevel = item.getCourseSuggest().getStarLevel() + "";

        switch (starLevel) {

            case "0.0":
                count = 1;
                break;
            case "0.5":
                count = 2;
                break;
            case "1.0":
                count = 3;
                break;
            case "1.5":
                count = 4;
                break;
            case "2.0":
                count = 5;
                break;
            case "2.5":
                count = 6;
                break;
            case "3.0":
                count = 7;
                break;
            default:
                count = -1;
                break;

        }

        // count minus one is the number of half stars out of six, with full stars filled first:
        // count 4 gives a full, a half and an empty star. Every case sets all three images,
        // because the views come from recycled rows.
        switch (count) {

            case 1:
                ivOne.setBackgroundResource(R.mipmap.task_star_no);
                ivTwo.setBackgroundResource(R.mipmap.task_star_no);
                ivThree.setBackgroundResource(R.mipmap.task_star_no);


                break;
            case 2:
                ivOne.setBackgroundResource(R.mipmap.task_star_half);
                ivTwo.setBackgroundResource(R.mipmap.task_star_no);
                ivThree.setBackgroundResource(R.mipmap.task_star_no);


                break;
            case 3:
                ivOne.setBackgroundResource(R.mipmap.task_star);
                ivTwo.setBackgroundResource(R.mipmap.task_star_no);
                ivThree.setBackgroundResource(R.mipmap.task_star_no);


                break;
            case 4:
                ivOne.setBackgroundResource(R.mipmap.task_star);
                ivTwo.setBackgroundResource(R.mipmap.task_star_half);
                ivThree.setBackgroundResource(R.mipmap.task_star_no);


                break;
            case 5:
                ivOne.setBackgroundResource(R.mipmap.task_star);
                ivTwo.setBackgroundResource(R.mipmap.task_star);
                ivThree.setBackgroundResource(R.mipmap.task_star_no);


                break;
            case 6:
                ivOne.setBackgroundResource(R.mipmap.task_star);
                ivTwo.setBackgroundResource(R.mipmap.task_star);
                ivThree.setBackgroundResource(R.mipmap.task_star_half);


                break;
            case 7:

                ivOne.setBackgroundResource(R.mipmap.task_star);
                ivTwo.setBackgroundResource(R.mipmap.task_star);
                ivThree.setBackgroundResource(R.mipmap.task_star);

                break;
            default:
                ivOne.setBackgroundResource(R.mipmap.task_star_no);
                ivTwo.setBackgroundResource(R.mipmap.task_star_no);
                ivThree.setBackgroundResource(R.mipmap.task_star_no);


                break;
        }


    }

    /**
     * Rounds like formatUseTime in DailyDetailAdapter, with a minimum of 1, and appends 分钟完成.
     */
    private String formatCompleteTime(int useTime) {

        int time = useTime / 60;
        if (useTime % 60 > 30)
            time++;
        if (time == 0) time = 1;
        return time + "分钟完成";
    }


    /**
     * 设置标题样式 带有题目数量
     */
    private CharSequence buildTitle(TaskBean task) {
        // Uses the base adapter's mContext to convert 18dp to pixels for the question-count
        // segment.
        int titleFont = DensityUtils.dp2px(mContext, 18);

        SpanUtils spanUtils = new SpanUtils();

        spanUtils.append(task.getCourse().getTitle() + " ").append("(" + task.getCourse().getTaskNum() + "题)")
                .setFontSize(titleFont);
        return spanUtils.create();
    }

    /**
     * Formats a value as zero-padded minutes and seconds: 65 gives 01:05 and 600 gives 10:00.
     */
    private String formatDuration(int time) {
        StringBuilder stringBuilder = new StringBuilder();

        int minutes = time / 60;

        if (minutes < 10) {
            stringBuilder.append("0");
        }

        stringBuilder.append(minutes + ":");

        int second = time % 60;
        if (second < 10) {
            stringBuilder.append("0");
        }
        stringBuilder.append(second + "");


        return stringBuilder.toString();

    }

    /**
     * t is multiplied by 1000L so the milliseconds are computed as a long. The current year with 年
     * is removed, then the day label is appended.
     */
    private String formatDate(int t){
        Long time=t*1000L;
        String date = TimeFormatUtils.formatDate(time).replace(Calendar.getInstance().get(Calendar.YEAR) + "年", "") + " " +
                TimeFormatUtils.formatDayLabel(time);
        return date;
    }

    /**
     * Cycles three backgrounds by position: 0, 3, 6 get blue, 1, 4, 7 dark blue, and the rest
     * orange.
     */
    private int pickTaskBackground(int position) {
        if (position % 3 == 0)
            return R.drawable.bg_solid_blue;
        if (position % 3 == 1)
            return R.drawable.bg_solid_blue_drak;
        return R.drawable.bg_solid_orange;
    }

    /**
     * Only the first id seen with a given date is stored, so later tasks on that day show no date
     * label.
     */
    private void recordDate(int id, String date) {
        if (!dateById.containsValue(date)) {
            dateById.put(id, date);
        }
    }



}
