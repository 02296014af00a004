package com.fensazo.android.child.adapter.resource;

import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.a.r;
import cn.bingoogolapple.a.u;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fensazo.android.child.R;

/**
 * Lists picked local image paths; each item is a bare file path.
 */
public class CommentImageAdapter extends r<String> {


    public CommentImageAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.recycler_item_comment_img);
    }

    @Override
    protected void a(u helper, int position) {
        helper.b(R.id.iv_close);
    }

    @Override
    protected void a(u helper, int position, String item) {
        SimpleDraweeView imageView = helper.f(R.id.draweeView);
        imageView.setImageURI("file://" + item);

    }
}
