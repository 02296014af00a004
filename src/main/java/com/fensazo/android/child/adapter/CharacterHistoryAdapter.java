/*
 * Binds each assessment history record to one row: the record's role type picks the assessor label
 * and head image, and its creation time is shown as a formatted date.
 */
package com.fensazo.android.child.adapter;

import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.fensazo.android.child.R;
import com.fensazo.android.child.bean.character.CharacterListBean;
import com.fensazo.commonlib.utils.DateUtils;

public class CharacterHistoryAdapter extends BGARecyclerViewAdapter<CharacterListBean.ContList> {


    public CharacterHistoryAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.recycler_item_character_history);
    }

    @Override
    protected void fillData(BGAViewHolderHelper holder, int position, CharacterListBean.ContList model) {
        // Role type 1 is shown as the father; every other value, including unexpected ones, falls
        // through to the mother label and image.
        if (model.getRoleType() == 1) {
            holder.setText(R.id.tv_name, "测评人：爸爸");
            holder.setImageResource(R.id.iv_head, R.mipmap.father);
        } else {
            holder.setText(R.id.tv_name, "测评人：妈妈");
            holder.setImageResource(R.id.iv_head, R.mipmap.mother);
        }

        // createTime is taken as seconds and multiplied by 1000L into milliseconds before
        // formatting, so 1500000000 becomes 1500000000000.
        holder.setText(R.id.tv_time, DateUtils.formatDate(model.getCreateTime() * 1000L));
    }
}
