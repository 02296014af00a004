package com.fensazo.android.child.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.bingoogolapple.a.r;
import cn.bingoogolapple.a.u;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fensazo.android.child.R;
import com.fensazo.android.child.bean.message.MessageBean;
import com.fensazo.commonlib.utils.TimeFormatUtils;

/**
 * Image links that are empty or null fall back to the default avatar.
 */
public class MessageAdapter extends r<MessageBean> {

    public MessageAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.recycler_item_message_notice);
    }

    @Override
    protected void a(u helper, int position, MessageBean item) {

        helper.a(R.id.tv_message_title, item.getTitle())
                .a(R.id.tv_message_time, TimeFormatUtils.formatTimestamp(item.getPushTime()))

                .b(R.id.tv_message_remind, item.isReadState() ? View.GONE : View.VISIBLE)
                .a(R.id.tv_message_content, item.getBody());


        SimpleDraweeView draweeView = helper.f(R.id.draweeView);

        String imgLink=item.getImgLink();
        if(!TextUtils.isEmpty(imgLink)){
            draweeView.setImageURI(imgLink);
        }else {
            draweeView.setImageResource(R.mipmap.default_avatar);

        }


    }
}
