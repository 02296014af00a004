/*
 * Shows roles with single selection. The selected role gets a blue ring background and full
 * opacity; all others get a transparent background and half opacity. selectItem leaves exactly one
 * role selected and redraws the list.
 */
package com.fensazo.android.child.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.fensazo.android.child.R;
import com.fensazo.android.child.bean.RoleBean;

public class RoleAdapter extends BGARecyclerViewAdapter<RoleBean> {


    public RoleAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.recycler_item_select_role);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, RoleBean item) {

        helper.setBackgroundRes(R.id.iv_head, item.getResId())
                .setText(R.id.tv_role_name, item.getName())
                .setBackgroundRes(R.id.ll_all, item.isSelect() ? R.drawable.bg_ring_blue : R.color.transparent);

        ImageView headView = helper.getView(R.id.iv_head);
        headView.setAlpha(item.isSelect() ? 1f : 0.5f);

    }


    public void selectItem(int position){
        clearSelection();
        // position must be within the data list. Clearing first ensures no other role stays
        // selected.
        getData().get(position).setSelect(true);
        // A full refresh is used because both the old and the new selected rows change.
        notifyDataSetChanged();
    }

    private void clearSelection(){
        for (RoleBean roleBean : getData()) {
            roleBean.setSelect(false);
        }
    }


}
