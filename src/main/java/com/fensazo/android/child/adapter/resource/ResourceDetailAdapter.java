/*
 * Lists resource items with a title and an image and marks one row as selected. The selected index
 * is held in selectedPosition. fillData compares each bound position with it and sets the title
 * view's selected state. setSelectedPosition changes the index and asks the list to rebind the
 * affected rows.
 */
package com.fensazo.android.child.adapter.resource;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGARecyclerViewHolder;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fensazo.android.child.R;
import com.fensazo.android.child.bean.resource.ResourceDetailBean;
import com.fensazo.android.child.util.ChannelUtils;

public class ResourceDetailAdapter extends BGARecyclerViewAdapter<ResourceDetailBean> {

    /**
     * -1 means no row is selected, because no adapter position matches it.
     */
    private int selectedPosition = -1;

    public ResourceDetailAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.recycler_item_resource_video);
    }

    @Override
    public BGARecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return super.onCreateViewHolder(viewGroup, viewType);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, ResourceDetailBean item) {
        helper.setText(R.id.tv_title, item.getTitle());
        View vSelected = helper.getView(R.id.tv_title);
        vSelected.setSelected(selectedPosition == position);

        SimpleDraweeView imageView = helper.getView(R.id.draweeView);
        if (!TextUtils.isEmpty(item.getImgLink())) {
            imageView.setImageURI(ChannelUtils.formatImageUrl(item.getImgLink()));
        } else {
            imageView.setImageResource(0);
        }
    }

    public void setSelectedPosition(int position) {
        // Both the previous and the new row are refreshed so the old highlight is removed: moving
        // from 2 to 5 rebinds rows 2 and 5, and only row 5 ends up selected.
        int old = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(old);
        notifyItemChanged(selectedPosition);
    }
}
