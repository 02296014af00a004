/*
 * Lists talent evaluation items in two layouts chosen by item type, each row showing an icon, a
 * 1-based rank taken from its adapter position and a short title. convert hands every row to
 * bindItem, which also hides the divider on the last row.
 */
package com.fensazo.android.child.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fensazo.android.child.R;
import com.fensazo.android.child.bean.talent.GeniusMultiItem;

import java.util.List;

public class TalentEvaluationAdapter extends BaseMultiItemQuickAdapter<GeniusMultiItem, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder holder, GeniusMultiItem item) {
        bindItem(holder,item);

    }

    /**
     * Type 0 maps to the talent_right layout and type 1 to talent_left; both are registered before
     * any binding.
     */
    public TalentEvaluationAdapter(List data) {
        super(data);
        this.addItemType(0, R.layout.recycler_item_talent_right);
        this.addItemType(1, R.layout.recycler_item_talent_left);
    }


    protected void bindItem(BaseViewHolder helper, GeniusMultiItem item) {
        SimpleDraweeView view = helper.getView(R.id.draweeView);
        // An empty link clears any image left by a recycled view and shows a placeholder
        // background; otherwise the background is removed behind the loaded image.
        if (TextUtils.isEmpty(item.getBigIconLink())) {
            view.setImageURI((String) null);
            view.setBackgroundResource(R.drawable.loading_default);
        } else {
            view.setImageURI(item.getBigIconLink());
            view.setBackground(null);
        }

        int position = helper.getAdapterPosition();
        // position + 1 + "" is evaluated left to right, so the numbers are added first: position 2
        // shows "3".
        helper.setText(R.id.tv_position, position + 1 + "");
        helper.setText(R.id.tv_name, item.getTitleAbbd());

        // Only the last row hides its divider; the else branch restores it on recycled views.
        if (position == getData().size() - 1) {
            helper.setVisible(R.id.line, false);
        }else {
            helper.setVisible(R.id.line, true);
        }

    }


}
