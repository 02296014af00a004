/*
 * Binds the items of one evaluation model, each showing its 1-based position and title, with a
 * dashed separator between rows. Mode 0 uses blue text on a light-blue background and shows the
 * title alone. Any other mode uses gray text and appends a strength suffix taken from the item's
 * answer.
 */
package com.fensazo.android.child.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.fensazo.android.child.R;
import com.fensazo.android.child.bean.talent.GeniusTypeBean;
import com.fensazo.android.child.view.DashView;

public class GeniusItemAdapter extends BGARecyclerViewAdapter<GeniusTypeBean.GeniusItemsBean> {

    private int mode;


    public GeniusItemAdapter(RecyclerView recyclerView, int mode) {
        super(recyclerView, R.layout.recycler_item_study_type);
        this.mode = mode;
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, GeniusTypeBean.GeniusItemsBean item) {

        DashView dashView = helper.getView(R.id.dashView_center);
        // The dashed line is hidden on the last row, so it only ever separates items.
        if (position == getData().size() - 1) {
            dashView.setVisibility(View.GONE);
        } else {
            dashView.setVisibility(View.VISIBLE);
        }


        if (mode == 0) {
            helper.setBackgroundRes(R.id.ll_layout, R.drawable.bg_solid_alpha_light_blue)
                    .setTextColorRes(R.id.tv_position, R.color.blue_dark)
                    .setTextColorRes(R.id.tv_content, R.color.blue_dark)
                    .setText(R.id.tv_content, item.getTitle())
                    .setText(R.id.tv_position, (position + 1) + "");
        }else {

            String answerStr = answerSuffix(item.getAnswer());

            answerStr=item.getTitle()+answerStr;



            helper.setBackgroundRes(R.id.ll_layout, R.drawable.bg_solid_bg_view)
                    .setTextColorRes(R.id.tv_position, R.color.subject_gray)
                    .setTextColorRes(R.id.tv_content, R.color.subject_gray)
                    .setText(R.id.tv_content, answerStr)
                    .setText(R.id.tv_position, (position + 1) + "");
        }
    }

    /**
     * Maps answers 0, 1 and 2 to 强, 中 and 弱 after " --", so a title T with answer 1 shows "T --中".
     * Any other answer adds nothing.
     */
    private String answerSuffix(int answer) {


        switch (answer) {
            case 0:

                return " --强";
            case 1:
                return " --中";


            case 2:
                return " --弱";

        }

        return "";
    }


}
