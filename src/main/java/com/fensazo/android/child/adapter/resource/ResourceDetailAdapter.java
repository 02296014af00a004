package com.fensazo.android.child.adapter.resource;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.a.r;
import cn.bingoogolapple.a.s;
import cn.bingoogolapple.a.u;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fensazo.android.child.R;
import com.fensazo.android.child.bean.resource.ResourceDetailBean;
import com.fensazo.android.child.util.ChannelUtils;

public class ResourceDetailAdapter extends r<ResourceDetailBean> {

    /**
     * -1 means no row is selected.
     */
    private int selectedPosition = -1;

    public ResourceDetailAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.recycler_item_resource_video);
    }

    @Override
    public s a(ViewGroup viewGroup, int viewType) {
        return super.a(viewGroup, viewType);
    }

    @Override
    protected void a(u helper, int position, ResourceDetailBean item) {
        helper.a(R.id.tv_title, item.getTitle());
        View vSelected = helper.f(R.id.tv_title);
        // Selection is read from the adapter field, so each rebind shows the current choice.
        vSelected.setSelected(selectedPosition == position);

        SimpleDraweeView imageView = helper.f(R.id.draweeView);
        if (!TextUtils.isEmpty(item.getImgLink())) {
            imageView.setImageURI(ChannelUtils.formatImageUrl(item.getImgLink()));
        } else {
            imageView.setImageResource(0);
        }
    }

    /**
     * Refreshes the old and new rows only; with no previous selection the first call passes -1 as
     * the old position.
     */
    public void setSelectedPosition(int position) {
        int old = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(old);
        notifyItemChanged(selectedPosition);
    }
}
