/*
 * Binds talent entries into tiles with an icon and a short title. The frame depends on the list
 * size. With exactly 10 entries, tiles have no background and are joined by dashed lines, omitted
 * after position 9, the last. With any other count, each tile gets the dashed rectangle background
 * and no line.
 */
package com.fensazo.android.child.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fensazo.android.child.R;
import com.fensazo.android.child.bean.talent.GeniusMultiItem;
import com.fensazo.android.child.view.DashView;

public class TalentAdapter extends BGARecyclerViewAdapter<GeniusMultiItem> {

    public TalentAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.recycler_item_talent);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, GeniusMultiItem item) {
        SimpleDraweeView draweeView = helper.getView(R.id.draweeView);
        DashView dashView = helper.getView(R.id.dashView);
        LinearLayout linearLayout = helper.getView(R.id.ll_all);
        if (TextUtils.isEmpty(item.getIconLink())) {
            // Clearing the controller drops any image a recycled view was showing, so the loading
            // background becomes visible; the other branch clears that background again.
            draweeView.setController(null);
            draweeView.setBackgroundResource(R.drawable.loading_default);
        } else {
            draweeView.setImageURI(item.getIconLink());
            draweeView.setBackground(null);
        }


        if (getData().size() != 10) {
            linearLayout.setBackgroundResource(R.drawable.layer_dash_rect);
            dashView.setVisibility(View.GONE);
        } else {
            if (position == 9) {
                dashView.setVisibility(View.GONE);
            } else {
                dashView.setVisibility(View.VISIBLE);

            }
            linearLayout.setBackground(null);

        }


        helper.setText(R.id.tv_talent_name, item.getTitleAbbd());
    }
}
