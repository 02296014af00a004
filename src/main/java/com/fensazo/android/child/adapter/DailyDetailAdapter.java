/*
 * Binds each task detail of a daily report into a row showing a title with its question count, the
 * type name, an explanation with one highlighted figure, a rounded time and a practice count. Rows
 * with zero practice frequency switch to a gray not-completed style. The constructor stores the
 * Context that the span builders use for dp conversion and color lookup.
 */
package com.fensazo.android.child.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.fensazo.android.child.R;
import com.fensazo.android.child.bean.home.DailyDetailBean;
import com.fensazo.commonlib.utils.DensityUtils;
import com.fensazo.commonlib.utils.SpanUtils;

public class DailyDetailAdapter extends BGARecyclerViewAdapter<DailyDetailBean.TaskDetail> {


    /**
     * Used by buildTitle to convert 12dp to pixels, and by buildPracticeNum and buildContent to
     * resolve color resources, so it must stay valid while rows are bound.
     */
    private Context context;

    public DailyDetailAdapter(RecyclerView recyclerView, Context context) {
        super(recyclerView, R.layout.recycler_item_course_detail);
        this.context = context;

    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, DailyDetailBean.TaskDetail item) {
        // Every bind sets all five texts, so a recycled row never keeps the previous task's
        // values.
        helper.setText(R.id.tv_title, buildTitle(item))
                .setText(R.id.tv_type, item.getFlagName())
                .setText(R.id.tv_content, buildContent(item.getFlagExplain()))
                .setText(R.id.tv_use_time, formatUseTime(item.getUseTime()))
                .setText(R.id.tv_test_num, buildPracticeNum(item.getFrequency()));

        // A frequency of zero means the task was not practised: the not-completed label replaces
        // the time and count, and both backgrounds turn gray. Each branch sets all three
        // visibilities and both backgrounds, because a recycled row may still carry the other
        // branch's styling.
        if (item.getFrequency() == 0) {
            helper.setVisibility(R.id.tv_no_complete, View.VISIBLE)
                    .setVisibility(R.id.tv_use_time, View.GONE)
                    .setVisibility(R.id.tv_test_num, View.GONE)
                    .setBackgroundRes(R.id.rl_type, R.drawable.bg_solid_gray_half_24)
                    .setBackgroundRes(R.id.rl_all, R.drawable.bg_rect_gray_24);
        } else {
            helper.setVisibility(R.id.tv_no_complete, View.GONE)
                    .setVisibility(R.id.tv_use_time, View.VISIBLE)
                    .setVisibility(R.id.tv_test_num, View.VISIBLE)
                    .setBackgroundRes(R.id.rl_type, R.drawable.bg_solid_blue_half_24)
                    .setBackgroundRes(R.id.rl_all, R.drawable.bg_solid_white_24);
        }

    }


    /**
     * Divides useTime by 60 and rounds up only when the remainder exceeds 30. For example, 95
     * gives 1 remainder 35 and so 2, while 90 stays 1. A result of 0, including for useTime 0, is
     * raised to 1.
     */
    private String formatUseTime(int useTime) {
        int time = useTime / 60;
        if (useTime % 60 > 30)
            time++;
        if (time == 0) time = 1;
        return time + "分钟";
    }


    /**
     * 设置标题样式 带有题目数量
     */
    private CharSequence buildTitle(DailyDetailBean.TaskDetail course) {
        int titleFont = DensityUtils.dp2px(context, 12);

        SpanUtils spanUtils = new SpanUtils();

        // The size set with setFontSize applies to the last appended segment only, the question count in
        // brackets.
        spanUtils.append(course.getTitle() + " ").append("(" + course.getTaskNum() + "题)")
                .setFontSize(titleFont);
        return spanUtils.create();
    }

    /**
     * 设置练习频次样式
     */
    private CharSequence buildPracticeNum(int frequency) {

        SpanUtils spanUtils = new SpanUtils();

        // Produces text such as 练习频次 3次; the color and bold chained after the second append style
        // the count segment.
        spanUtils.append("练习频次").append(" " + frequency + "次")
                .setForegroundColor(ContextCompat.getColor(context, R.color.text_normal))
                .setBold();

        return spanUtils.create();
    }

    /**
     * content must not be null. Only the text before the first <color> tag and the first tagged
     * part are read. For example, "a<color>5</color>b" yields a, then a bold dark-blue " 5 ", then
     * b.
     */
    private CharSequence buildContent(String content) {

        String[] contents = content.split("<color>");

        if (contents.length > 1) {
            String cont1 = contents[0];
            String[] text = contents[1].split("</color>");

            String number = text[0];


            // Without a closing tag, text has one element, so nothing follows the number.
            String cont2 = text.length > 1 ? text[1] : "";

            SpanUtils utils = new SpanUtils();


            utils.append(cont1).setForegroundColor(ContextCompat.getColor(context, R.color.text_light))
                    .append(" " + number + " ").setForegroundColor(ContextCompat.getColor(context, R.color.blue_dark)).setBold()
                    .append(cont2).setForegroundColor(ContextCompat.getColor(context, R.color.text_light));

            return utils.create();

        }

        // Without a <color> tag, the explanation is returned as plain, unstyled text.
        return content;
    }


}
