package com.fensazo.android.child.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.a.r;
import cn.bingoogolapple.a.u;

import com.fensazo.android.child.R;
import com.fensazo.android.child.bean.talent.GeniusTypeBean;
import com.fensazo.android.child.view.DashView;

public class GeniusItemAdapter extends r<GeniusTypeBean.GeniusItemsBean> {

    private int mode;


    public GeniusItemAdapter(RecyclerView recyclerView, int mode) {
        super(recyclerView, R.layout.recycler_item_study_type);
        this.mode = mode;
    }

    @Override
    protected void a(u helper, int position, GeniusTypeBean.GeniusItemsBean item) {

        DashView dashView = helper.f(R.id.dashView_center);
        // The dashed separator is hidden under the last item.
        if (position == b().size() - 1) {
            dashView.setVisibility(View.GONE);
        } else {
            dashView.setVisibility(View.VISIBLE);
        }


        // Mode 0 shows titles only in blue; any other mode appends the answer strength and uses
        // gray.
        if (mode == 0) {
            helper.e(R.id.ll_layout, R.drawable.bg_solid_alpha_light_blue)
                    .c(R.id.tv_position, R.color.blue_dark)
                    .c(R.id.tv_content, R.color.blue_dark)
                    .a(R.id.tv_content, item.getTitle())
                    .a(R.id.tv_position, (position + 1) + "");
        }else {

            String answerStr = answerSuffix(item.getAnswer());

            answerStr=item.getTitle()+answerStr;



            helper.e(R.id.ll_layout, R.drawable.bg_solid_bg_view)
                    .c(R.id.tv_position, R.color.subject_gray)
                    .c(R.id.tv_content, R.color.subject_gray)
                    .a(R.id.tv_content, answerStr)
                    .a(R.id.tv_position, (position + 1) + "");
        }
    }

    /**
     * Answers 0, 1 and 2 map to the strong, medium and weak suffixes; any other value adds no
     * suffix.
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
