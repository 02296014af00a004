/*
 * Binds each story item into a recycler row built from one layout: title, subtitle, formatted read
 * count, creation date, an mm:ss play length and a 1-based order number, plus a cover image.
 * fillData calls the two private formatters to build the duration and order text. The Context kept
 * at construction is read only by the helper that attaches a left compound drawable to a TextView.
 */
package com.fensazo.android.child.adapter.resource;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fensazo.android.child.R;
import com.fensazo.android.child.bean.resource.ResourceThemeContListBean;
import com.fensazo.android.child.util.ChannelUtils;
import com.fensazo.commonlib.utils.DateUtils;

public class ChoiceStoryAdapter extends BGARecyclerViewAdapter<ResourceThemeContListBean> {

    private Context context;

    public ChoiceStoryAdapter(RecyclerView recyclerView, Context context) {
        super(recyclerView, R.layout.recycler_item_choice_story);
        this.context = context;
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, ResourceThemeContListBean item) {
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_subtitle, item.getSubTitle())
                .setText(R.id.tv_readNum, ChannelUtils.formatCount(item.getReadNum()))
                .setText(R.id.tv_date, DateUtils.formatDate(Long.parseLong("" + item.getCreateTime()) * 1000L))
                .setText(R.id.tv_time, formatDuration(item.getPlayTime()))
                .setText(R.id.tv_story_order, formatStoryOrder(position + 1));
        SimpleDraweeView imageView = helper.getView(R.id.draweeView);
        if (!TextUtils.isEmpty(item.getImgLink())) {
            imageView.setImageURI(item.getImgLink());
        } else {
            // Resource id 0 clears the image, so a recycled row does not keep the previous item's
            // cover.
            imageView.setImageResource(0);
        }
        helper.setText(R.id.tv_readNum, ChannelUtils.formatCount(item.getReadNum()))
                .setText(R.id.tv_subtitle, item.getSubTitle());
    }



    /**
     * Single-digit orders get two trailing spaces: 3 becomes "3  ", while 12 stays "12".
     */
    private String formatStoryOrder(int order) {
        if (order < 10) {
            return order + "  ";
        } else {
            return order + "";
        }
    }
    /**
     * 给控件设置Drawable
     */
    private void setCompoundDrawable(TextView textView, int resId) {

        Drawable mDrawable = context.getResources().getDrawable(resId);
        // setCompoundDrawables draws nothing unless bounds are set, so the drawable is first sized
        // to its minimum width and height and then placed on the left.
        mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
        textView.setCompoundDrawables(mDrawable, null, null, null);
    }

    /**
     * 格式化秒
     */
    private String formatDuration(int duration) {
        // Splits seconds into whole minutes and the remainder, each zero-padded to two digits, so
        // 125 gives "02:05". Minutes are not carried into hours, so 3725 gives "62:05".
        StringBuilder sb = new StringBuilder();
        int minute = duration / 60;
        if (minute >= 10) {
            sb.append(minute);
        } else {
            sb.append("0" + minute);
        }
        duration -= minute * 60;
        int second = duration;
        sb.append(":");
        if (second >= 10) {
            sb.append(second);
        } else {
            sb.append("0" + second);
        }

        return sb.toString();
    }
}
