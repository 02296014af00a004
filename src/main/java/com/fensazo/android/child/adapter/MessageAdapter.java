/*
 * Binds each message into a notice row with its title, push time formatted by TimeFormatUtils,
 * body and image, plus a reminder marker that shows only while the message is unread.
 */
package com.fensazo.android.child.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fensazo.android.child.R;
import com.fensazo.android.child.bean.message.MessageBean;
import com.fensazo.commonlib.utils.TimeFormatUtils;

public class MessageAdapter extends BGARecyclerViewAdapter<MessageBean> {

    public MessageAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.recycler_item_message_notice);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, MessageBean item) {

        helper.setText(R.id.tv_message_title, item.getTitle())
                .setText(R.id.tv_message_time, TimeFormatUtils.formatTimestamp(item.getPushTime()))

                .setVisibility(R.id.tv_message_remind, item.isReadState() ? View.GONE : View.VISIBLE)
                .setText(R.id.tv_message_content, item.getBody());


        SimpleDraweeView draweeView = helper.getView(R.id.draweeView);

        String imgLink=item.getImgLink();
        // An empty or null link falls back to the default avatar, which also replaces any image
        // left in a recycled row.
        if(!TextUtils.isEmpty(imgLink)){
            draweeView.setImageURI(imgLink);
        }else {
            draweeView.setImageResource(R.mipmap.default_avatar);

        }


    }
}
