/*
 * Shows a single-choice list of RoleBean options. Each row's border, check mark and divider come
 * from the bean's select flag and its position. selectItem moves the one selection by rewriting
 * the flags in the data list and then redrawing every row.
 */
package com.fensazo.android.child.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.fensazo.android.child.R;
import com.fensazo.android.child.bean.RoleBean;

import java.util.List;

public class ChoiceTimeAdapter extends BGARecyclerViewAdapter<RoleBean> {

    public ChoiceTimeAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.recycler_item_choice_time);
    }

    @Override
    protected void fillData(BGAViewHolderHelper holder, int position, RoleBean model) {

        // The same select flag drives both the blue border and the check icon, so the two always
        // agree.
        holder.setBackgroundRes(R.id.rl_bg, model.isSelect() ? R.drawable.bg_storke_blue_radius_8 : R.drawable.bg_storke_gray_radius_8);
        holder.setText(R.id.tv_content, model.getName());
        holder.setVisibility(R.id.iv_check, model.isSelect() ? View.VISIBLE : View.GONE);
        View lineView = holder.getView(R.id.view_line);
        // Only the first two positions get the divider line; position 2 and later hide it, which
        // also resets recycled views.
        if (position == 0 || position == 1) {
            lineView.setVisibility(View.VISIBLE);
        } else {
            lineView.setVisibility(View.GONE);
        }

    }

    /**
     * Clears every flag first, so at most one item is selected. A posi outside the list throws
     * from get. A full refresh is used because both the old and the new row change.
     */
    public void selectItem(int posi) {
        clearSelection();
        getData().get(posi).setSelect(true);
        notifyDataSetChanged();
    }

    private void clearSelection() {
        List<RoleBean> list = getData();
        for (RoleBean bean : list) {
            bean.setSelect(false);
        }
    }
}
