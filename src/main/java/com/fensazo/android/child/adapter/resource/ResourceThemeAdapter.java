/*
 * Binds theme content items into rows whose layout and extra fields depend on a list type fixed at
 * construction. No layout is passed to the base adapter; instead getItemViewType returns a layout
 * resource id for every position. fillData then fills the shared title and image, plus the
 * subtitle, the read count and, for type 3, a lecture label. The divider under each row is hidden
 * on the last item.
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
import com.fensazo.android.child.bean.resource.ResourceThemeContListBean;
import com.fensazo.android.child.util.ChannelUtils;

public class ResourceThemeAdapter extends BGARecyclerViewAdapter<ResourceThemeContListBean> {
    private int viewType;// 列表类型，决定条目布局

    public ResourceThemeAdapter(RecyclerView recyclerView, int viewType) {
        super(recyclerView);
        this.viewType = viewType;
    }


    @Override
    public int getItemViewType(int position) {
        // Every position gets the same layout: type 6 uses recycler_item_resource_2_teach, while
        // type 3 and any other value use recycler_item_resource_1_teacher.
        switch (viewType) {
            case 3:
                return R.layout.recycler_item_resource_1_teacher;
            case 6:
                return R.layout.recycler_item_resource_2_teach;
            default:
                return R.layout.recycler_item_resource_1_teacher;
        }

    }

    @Override
    public BGARecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return super.onCreateViewHolder(viewGroup, viewType);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, ResourceThemeContListBean item) {
        helper.setText(R.id.tv_title, item.getTitle());
        SimpleDraweeView imageView = helper.getView(R.id.draweeView);
        if (!TextUtils.isEmpty(item.getImgLink())) {
            imageView.setImageURI(ChannelUtils.formatImageUrl(item.getImgLink()));
        } else {
            imageView.setImageResource(0);
        }

        switch (viewType) {
            case 3:
                helper.setText(R.id.tv_subtitle, item.getSubTitle())
                        .setText(R.id.tv_readNum, ChannelUtils.formatCount(item.getReadNum()));
                // When the current lecture number equals the total, the series is shown as
                // complete, so 12 of 12 gives "12讲全"; otherwise 5 of 12 gives "第5讲".
                if (item.getNodeNum() == item.getTotalNodeNum()) {
                    helper.setText(R.id.tv_nodeNum, String.format("%1$d讲全", item.getNodeNum()));
                } else {
                    helper.setText(R.id.tv_nodeNum, String.format("第%1$d讲", item.getNodeNum()));
                }
                break;
            default:
                helper.setText(R.id.tv_subtitle, item.getSubTitle())
                        .setText(R.id.tv_readNum, ChannelUtils.formatCount(item.getReadNum()));
        }
        View divide = helper.getView(R.id.view_divide);
        // A layout may lack the divider, so a missing view is skipped. With four items, only
        // position 3 hides it.
        if (divide != null) {
            if (position == getData().size() - 1) {
                divide.setVisibility(View.GONE);
            } else {
                divide.setVisibility(View.VISIBLE);
            }
        }


    }

}
