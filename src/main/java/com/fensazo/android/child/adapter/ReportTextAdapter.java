/*
 * Lists plain strings, one per row, with a dashed separator between rows that is hidden under the
 * last string.
 */
package com.fensazo.android.child.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.fensazo.android.child.R;

public class ReportTextAdapter extends BGARecyclerViewAdapter<String> {
    public ReportTextAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.recycler_item_report_text);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, String str) {
        helper.setText(R.id.tv_content, str);
        if(getData().size()-1==position){
            helper.setVisibility(R.id.dashView,View.GONE);
        }else {
            helper.setVisibility(R.id.dashView,View.VISIBLE);
        }
    }
}
