/*
 * Shows picked local images as thumbnails, one file path per item, each with a close view whose
 * taps are reported as item child clicks.
 */
package com.fensazo.android.child.adapter.resource;

import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fensazo.android.child.R;

public class CommentImageAdapter extends BGARecyclerViewAdapter<String> {


    public CommentImageAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.recycler_item_comment_img);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int position) {
        helper.setItemChildClickListener(R.id.iv_close);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, String item) {
        SimpleDraweeView imageView = helper.getView(R.id.draweeView);
        // Items are bare file system paths, so the file scheme is prefixed to give the image view
        // a loadable URI.
        imageView.setImageURI("file://" + item);

    }
}
