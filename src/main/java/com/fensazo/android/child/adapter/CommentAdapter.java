/*
 * Renders each comment of a feed item as one coloured line: the sender name, an optional reply
 * marker with the recipient name, a colon and the content. The parts are built with SpanUtils and
 * set on a single TextView.
 */
package com.fensazo.android.child.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.fensazo.android.child.AppApplication;
import com.fensazo.android.child.R;
import com.fensazo.android.child.bean.home.HomeDataBean;
import com.fensazo.commonlib.utils.SpanUtils;

public class CommentAdapter extends BGARecyclerViewAdapter<HomeDataBean.Comment> {

    /**
     * Holds the application context, which is used for colour lookups.
     */
    private Context context;

    public CommentAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.recycler_item_circle_comment);
        context = AppApplication.getAppContext();
    }

    @Override
    protected void fillData(BGAViewHolderHelper holder, final int position, HomeDataBean.Comment model) {

        SpanUtils spanUtils = new SpanUtils();
        // Names and the colon are dark blue, while the reply marker and the content use the normal
        // text colour.
        spanUtils.append(model.getFromName())
                .setForegroundColor(ContextCompat.getColor(context, R.color.blue_dark));
        // The reply marker and recipient are added only when the comment targets a student or a
        // member; otherwise the line reads as name, colon and content.
        if (model.getToStudent() != null || model.getToMember() != null) {
            spanUtils.append("回复").setForegroundColor(ContextCompat.getColor(context, R.color.text_normal));
            spanUtils.append(model.getToName())
                    .setForegroundColor(ContextCompat.getColor(context, R.color.blue_dark));
        }
        spanUtils.append(": ")
                .setForegroundColor(ContextCompat.getColor(context, R.color.blue_dark));

        spanUtils.append(model.getContent())
                .setForegroundColor(ContextCompat.getColor(context, R.color.text_normal));
        // create() joins all appended spans in order into one styled text for the row.
        holder.setText(R.id.tv_comment_content, spanUtils.create());
    }
}
