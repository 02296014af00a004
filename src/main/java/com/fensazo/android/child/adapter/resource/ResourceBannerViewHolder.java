/*
 * Supplies banner pages for the banner view. createView inflates the page layout and keeps its
 * image view in a field, and onBind loads the item's banner image into that same view. onBind
 * therefore relies on createView having run first on this instance.
 */
package com.fensazo.android.child.adapter.resource;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fensazo.android.child.R;
import com.fensazo.android.child.bean.resource.ResourceThemeContListBean;
import com.fensazo.android.child.util.ChannelUtils;
import com.zhouwei.mzbanner.holder.MZViewHolder;

public class ResourceBannerViewHolder implements MZViewHolder<ResourceThemeContListBean> {

    private SimpleDraweeView imageView;

    @Override
    public View createView(Context context) {
        // 返回页面布局文件
        View view = LayoutInflater.from(context).inflate(R.layout.view_banner_conner_item, null);
        imageView = (SimpleDraweeView)view.findViewById(R.id.draweeView);
        return view;
    }

    @Override
    public void onBind(Context context, int position, ResourceThemeContListBean data) {
        if (!TextUtils.isEmpty(data.getImgLink())) {
            imageView.setImageURI(ChannelUtils.formatBannerImageUrl(data.getImgLink()));
        } else {
            // An empty link clears the image, so a reused page does not show stale artwork.
            imageView.setImageResource(0);
        }
    }

}
