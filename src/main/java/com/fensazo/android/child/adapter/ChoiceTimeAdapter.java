package com.fensazo.android.child.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.a.r;
import cn.bingoogolapple.a.u;

import com.fensazo.android.child.R;
import com.fensazo.android.child.bean.RoleBean;

import java.util.List;

public class ChoiceTimeAdapter extends r<RoleBean> {

    public ChoiceTimeAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.recycler_item_choice_time);
    }

    @Override
    protected void a(u holder, int position, RoleBean model) {

        holder.e(R.id.rl_bg, model.isSelect() ? R.drawable.bg_storke_blue_radius_8 : R.drawable.bg_storke_gray_radius_8);
        holder.a(R.id.tv_content, model.getName());
        holder.b(R.id.iv_check, model.isSelect() ? View.VISIBLE : View.GONE);
        View lineView = holder.f(R.id.view_line);
        // Only the first two rows show the divider line, whatever the list size.
        if (position == 0 || position == 1) {
            lineView.setVisibility(View.VISIBLE);
        } else {
            lineView.setVisibility(View.GONE);
        }

    }

    /**
     * Clears every selection first, so exactly one item stays selected; posi must be a valid index
     * or get throws.
     */
    public void selectItem(int posi) {
        clearSelection();
        b().get(posi).setSelect(true);
        notifyDataSetChanged();
    }

    private void clearSelection() {
        List<RoleBean> list = b();
        for (RoleBean bean : list) {
            bean.setSelect(false);
        }
    }
}
