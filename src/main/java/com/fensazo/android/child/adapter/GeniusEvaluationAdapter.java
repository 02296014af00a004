/*
 * Binds each evaluation model into a card with an icon, a title and a nested vertical list of its
 * items, plus a state area. Depending on state, that area offers a start button, announces a start
 * time or links to a report. The state given to the constructor applies to every row and is passed
 * to each nested GeniusItemAdapter as its mode. Clicks on the start button and on the state text
 * reach the base adapter's item-child click listener.
 */
package com.fensazo.android.child.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fensazo.android.child.AppApplication;
import com.fensazo.android.child.R;
import com.fensazo.android.child.bean.talent.GeniusTypeBean;
import com.fensazo.commonlib.utils.TimeFormatUtils;

public class GeniusEvaluationAdapter extends BGARecyclerViewAdapter<GeniusTypeBean.GeniusModelBean> {
    private Context context;
    /**
     * Overwritten on every bind, so it holds only the nested adapter of the row bound last.
     */
    private GeniusItemAdapter studyTypeAdapter;
    /**
     * Fixed for all rows: 0 shows the start button, 1 the start time, 2 the report link.
     */
    private int state;

    public GeniusEvaluationAdapter(RecyclerView recyclerView, int state) {
        super(recyclerView, R.layout.recycler_item_evaluation);
        this.state = state;
        context = AppApplication.getAppContext();
    }


    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int layoutResId) {
        // Registering both views lets one item-child click listener handle both starting and
        // opening a report.
        helper.setItemChildClickListener(R.id.btn_start);
        helper.setItemChildClickListener(R.id.tv_evaluation_state);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, GeniusTypeBean.GeniusModelBean item) {


        RecyclerView rvStudyType = helper.getView(R.id.recycler_view);
        // A new layout manager and nested adapter are created on each bind, replacing those that a
        // recycled row held.
        rvStudyType.setLayoutManager(new LinearLayoutManager(context));
        studyTypeAdapter = new GeniusItemAdapter(rvStudyType, state);
        rvStudyType.setAdapter(studyTypeAdapter);
        SimpleDraweeView draweeView = helper.getView(R.id.draweeView);
        if (!TextUtils.isEmpty(item.getInsideIconLink())) {
            draweeView.setImageURI(item.getInsideIconLink());

        } else {
            // The placeholder keeps a recycled card from showing the previous icon when the link
            // is empty.
            draweeView.setImageResource(R.drawable.bg_solid_gray_13);
        }
        // The v_line view appears only under the last card.
        if (position == getData().size() - 1) {
            helper.setVisibility(R.id.v_line, View.VISIBLE);
        } else {
            helper.setVisibility(R.id.v_line, View.GONE);

        }

        TextView text = helper.getView(R.id.tv_evaluation_state);
        Button button = helper.getView(R.id.btn_start);
        updateState(text, button, item.getStartTime());
        helper.setText(R.id.tv_title, item.getTitleAbbd());
        studyTypeAdapter.setData(item.getGeniusItems());
    }

    private void updateState(TextView text, Button button, int startTime) {
        switch (state) {
            case 0:
                text.setText("");
                text.setVisibility(View.GONE);
                button.setVisibility(View.VISIBLE);
                break;

            case 1:
                // Multiplying by 1000L makes the product a long; done as an int, it would overflow
                // once startTime exceeds 2147483.
                String timeString = TimeFormatUtils.formatDateTime(startTime * 1000L) + "开始评测";

                text.setTextColor(context.getResources().getColor(R.color.blue_dark));
                text.setText(timeString);
                text.setVisibility(View.VISIBLE);

                button.setVisibility(View.GONE);
                break;
            case 2:
                //设置文字样式
                text.setTextColor(context.getResources().getColor(R.color.text_light));

                text.setText("报告");

                // setFlags replaces all paint flags with the underline flag alone, which is why
                // anti-aliasing is switched back on right after.
                text.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                text.getPaint().setAntiAlias(true);//抗锯齿
                text.setVisibility(View.VISIBLE);

                button.setVisibility(View.GONE);
                break;
            // Any other state leaves both views as they were.
            default:
                break;
        }
    }


}
