package com.fensazo.android.child.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.a.r;
import cn.bingoogolapple.a.u;

import com.fensazo.android.child.R;

public class ReportTextAdapter extends r<String> {
    public ReportTextAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.recycler_item_report_text);
    }

    @Override
    protected void a(u helper, int position, String str) {
        helper.a(R.id.tv_content, str);
        // The dashed separator is hidden under the last row only.
        if(b().size()-1==position){
            helper.b(R.id.dashView,View.GONE);
        }else {
            helper.b(R.id.dashView,View.VISIBLE);
        }
    }
}
