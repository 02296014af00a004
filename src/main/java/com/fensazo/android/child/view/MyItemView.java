/*
 * Shows one settings-style row whose content is fixed when the layout is inflated. The constructor
 * reads the MyItemView attributes by index, inflates view_my_item into this view, looks up the
 * child views and fills them. After that, the public methods change the title, content text,
 * content colour and red tip of the row that already exists.
 */
package com.fensazo.android.child.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fensazo.android.child.R;
import com.fensazo.android.child.R2;

/**
 * Row with an optional icon, a title, a read-only value, a red tip and a divider, configured from
 * MyItemView attributes. The editable variant is EditItemView.
 */
public class MyItemView extends RelativeLayout {
    private ImageView icon;
    private TextView title;
    private TextView content;
    private ImageView redTip;
    private View divider;

    public MyItemView(Context context, AttributeSet atrs) {
        super(context, atrs);
        initView(context, atrs);
    }

    private void initView(Context context, AttributeSet atrs) {
        TypedArray a = context.obtainStyledAttributes(atrs, R2.Styleables.MyItemView);

        String ctString = a.getString(4);
        String taString = a.getString(14);
        String htString = a.getString(7);

        int iconRes = a.getResourceId(13, 0);
        // If the attribute at index 12 is absent, the content stays enabled, and if index 11 is
        // absent, the divider is shown.
        boolean itemEnable = a.getBoolean(12, true);
        boolean divide = a.getBoolean(11, true);
        // The values were copied into locals first, so the array can be recycled here and must not
        // be read afterwards.
        a.recycle();
        // Passing this as the root attaches the layout's children to this view, so v is this view
        // and the lookups below search its children.
        View v = LayoutInflater.from(context).inflate(R.layout.view_my_item, this);

        icon = v.findViewById(R.id.imageView_my_item_icon);
        title = v.findViewById(R.id.textView_my_item_title);
        content = v.findViewById(R.id.textView_my_item_content);
        redTip = v.findViewById(R.id.imageView_my_item_update_tip);
        divider = v.findViewById(R.id.view_my_item_divide);

        title.setText(taString);
        // A resource id of 0 means no icon, and the icon then takes no space.
        if (iconRes == 0) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setVisibility(View.VISIBLE);
            icon.setBackgroundResource(iconRes);
        }
        content.setText(ctString);
        content.setHint(htString);
        // Only the content view is disabled; the row and title keep their own enabled state.
        content.setEnabled(itemEnable);
        divider.setVisibility(divide ? VISIBLE : GONE);
    }

    public void setTitle(String t) {
        title.setText(t);
    }

    public void setTextContent(String c) {
        content.setText(c);
    }

    public String getTextContent() {
        // Surrounding whitespace is removed, so "  abc " gives "abc" and text of only spaces gives
        // "".
        return content.getText().toString().trim();
    }

    public TextView getTvContent() {
        return content;
    }

    public void setContentColor(Context context, int colorRes) {
        // colorRes is a colour resource id resolved through the context, not a colour value.
        content.setTextColor(ContextCompat.getColor(context, colorRes));
    }

    public void setRedTipVisibility(int visibility) {
        redTip.setVisibility(visibility);
    }
}
