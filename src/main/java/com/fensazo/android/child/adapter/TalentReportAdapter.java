/*
 * Binds report sections, each with an optional title and an explanation, separated by spacing and
 * a dashed line.
 */
package com.fensazo.android.child.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.fensazo.android.child.R;
import com.fensazo.android.child.bean.talent.GeniusTypeBean;

public class TalentReportAdapter extends BGARecyclerViewAdapter<GeniusTypeBean.GeniusModelBean> {

    public TalentReportAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.recycler_item_talent_report_text);
    }


    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, GeniusTypeBean.GeniusModelBean item) {

        TextView tvTitle = helper.getView(R.id.tv_title);
        // An empty or null title hides the title view instead of leaving a blank line. The other
        // branch turns it back on for recycled rows.
        if(TextUtils.isEmpty(item.getTitle())){
            tvTitle.setVisibility(View.GONE);
        }else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(item.getTitle());
        }






        helper.setText(R.id.tv_explain,item.getExplain());

        // The last section drops both the trailing space and the dashed line.
        if(getData().size()-1==position){
            helper.setVisibility(R.id.v_space,View.GONE);
            helper.setVisibility(R.id.dashView,View.GONE);
        }else {
            helper.setVisibility(R.id.v_space,View.VISIBLE);
            helper.setVisibility(R.id.dashView,View.VISIBLE);

        }

    }
}
