/*
 * Fills comment rows from one layout: author name and avatar, message text, a nine-image grid, a
 * formatted comment time and a like count whose selected state follows the liked flag. Taps on the
 * comment and like views are registered as item child clicks, so the host handles them. fillData
 * calls buildNineGridInfos to turn image entries into grid descriptors, and does so only when the
 * item has at least one image. A lone image also gets a size and an aspect ratio chosen from its
 * orientation.
 */
package com.fensazo.android.child.adapter.resource;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.fensazo.android.child.R;
import com.fensazo.android.child.bean.resource.CommentBean;
import com.fensazo.android.child.util.ChannelUtils;
import com.fensazo.commonlib.utils.DateUtils;
import com.fensazo.commonlib.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BGARecyclerViewAdapter<CommentBean> {


    public CommentAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.recycler_item_comment_detail);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int position) {
        // Registering both ids sends their clicks, with the row position, to the item child click
        // listener set on this adapter.
        helper.setItemChildClickListener(R.id.iv_comment);
        helper.setItemChildClickListener(R.id.tv_like);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, CommentBean item) {
        Log.w("test", " filldata " + position);
       helper.setText(R.id.tv_name, item.getMember().getName())
                .setText(R.id.tv_comment_content, item.getMessage());
        SimpleDraweeView imageView = helper.getView(R.id.draweeView);
        if (!TextUtils.isEmpty(item.getMember().getAvatar())) {
            imageView.setImageURI(item.getMember().getAvatar());
        } else {
            // Falls back to the bundled default avatar when the member has no avatar link.
            imageView.setImageResource(R.mipmap.default_avatar);
        }
        NineGridView nineGrid = helper.getView(R.id.nineGrid);
        // A null or empty image list hides the grid, so the previous row's images are not left
        // visible.
        if (item.getImgs() != null && item.getImgs().size() > 0) {
            nineGrid.setVisibility(View.VISIBLE);
            // Only a single image gets a custom size: wide pictures get 240dp at ratio 1.4, tall
            // ones 200dp at ratio 0.65, and any other picture 150dp at ratio 1.
            if (item.getImgs().size() == 1) {
                if (item.getImgs().get(0).isWidthPicture()) {
                    nineGrid.setSingleImageSize(DensityUtils.dp2px(helper.getConvertView().getContext(), 240));
                    nineGrid.setSingleImageRatio(1.4f);
                } else if (item.getImgs().get(0).isHeightPicture()) {
                    nineGrid.setSingleImageSize(DensityUtils.dp2px(helper.getConvertView().getContext(), 200));
                    nineGrid.setSingleImageRatio(0.65f);
                } else {
                    nineGrid.setSingleImageSize(DensityUtils.dp2px(helper.getConvertView().getContext(), 150));
                    nineGrid.setSingleImageRatio(1f);
                }
            }
            nineGrid.setAdapter(new NineGridViewClickAdapter(helper.getConvertView().getContext(), buildNineGridInfos(item.getImgs())));
        } else {
            nineGrid.setVisibility(View.GONE);
        }
        helper.setText(R.id.tv_publish_time, DateUtils.formatCommentTime(item.getCommentTime()));

        TextView tv_like = helper.getView(R.id.tv_like);
        tv_like.setText(ChannelUtils.formatCount(item.getLikeNum()));
        // The selected state carries the liked flag, so the view's selector can show liked and
        // unliked states.
        tv_like.setSelected(item.isLike());

    }


    /**
     * Maps each image bean, in order, to an ImageInfo. The thumbnail URL comes from
     * ChannelUtils.formatThumbnailUrl, the full-size URL is the raw file link, and the bean's
     * width and height are carried over. An empty list yields an empty list, and a null list
     * throws.
     */
    public ArrayList<ImageInfo> buildNineGridInfos(List<CommentBean.ImgsBean> datas) {
        ArrayList<ImageInfo> imageInfo = new ArrayList<ImageInfo>();
        for (CommentBean.ImgsBean imgsBean : datas) {
            ImageInfo imageView = new ImageInfo();
            imageView.setThumbnailUrl(ChannelUtils.formatThumbnailUrl(imgsBean.getFileLink()));
            imageView.setBigImageUrl(imgsBean.getFileLink());
            imageView.setImageViewWidth(imgsBean.getWidth());
            imageView.setImageViewHeight(imgsBean.getHeight());
            imageInfo.add(imageView);
        }
        return imageInfo;
    }
}
