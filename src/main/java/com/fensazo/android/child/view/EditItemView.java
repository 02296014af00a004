/*
 * Compound row that inflates an icon, a title, an editable content field, a red tip image and a
 * divider into itself, and configures them from XML attributes. Setters then adjust these
 * children, and getContent returns the field's text trimmed.
 */
package com.fensazo.android.child.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fensazo.android.child.R;
import com.fensazo.android.child.R2;
import com.fensazo.android.child.util.ChannelUtils;

public class EditItemView extends RelativeLayout {
    private ImageView icon;
    private TextView title;
    private EditText content;
    private ImageView redTip;
    private View divider;

    public EditItemView(Context context, AttributeSet atrs) {
        super(context, atrs);
        initView(context, atrs);
    }

    private void initView(Context context, AttributeSet atrs) {
        // Attributes are read by index into MyItemView: 4 supplies the content text, 14 the title,
        // 7 the hint, 13 the icon, 12 whether editing is enabled, and 11 whether the divider
        // shows.
        TypedArray a = context.obtainStyledAttributes(atrs, R2.Styleables.MyItemView);

        String ctString = a.getString(4);
        String taString = a.getString(14);
        String htString = a.getString(7);

        int iconRes = a.getResourceId(13, 0);
        boolean itemEnable = a.getBoolean(12, true);
        boolean divide = a.getBoolean(11, true);
        // Recycled before inflation, because every value has already been copied into locals.
        a.recycle();
        // Passing this as root attaches the layout to this view, and the returned v is this view
        // itself.
        View v = LayoutInflater.from(context).inflate(R.layout.view_my_item_edit, this);

        icon = v.findViewById(R.id.imageView_my_item_icon);
        title = v.findViewById(R.id.textView_my_item_title);
        content = v.findViewById(R.id.editText_my_item_content);
        redTip = v.findViewById(R.id.imageView_my_item_update_tip);
        divider = v.findViewById(R.id.view_my_item_divide);

        title.setText(taString);
        // An icon id of 0, the default, means no icon, and the image is removed from layout.
        if (iconRes == 0) {
            icon.setVisibility(View.GONE);

        } else {
            icon.setVisibility(View.VISIBLE);
            icon.setBackgroundResource(iconRes);
        }
        content.setText(ctString);
        content.setHint(htString);
        setDivide(divide);
        setItemEnable(itemEnable);

    }

    public void setItemEnable(boolean itemEnable) {
        content.setEnabled(itemEnable);
    }

    public void setContent(String c) {
        // Null or empty text is ignored, so this cannot clear the field; clearContent does that.
        if (TextUtils.isEmpty(c)) {
            return;
        }
        content.setText(c);
        ChannelUtils.moveCursorToEnd(content);

    }

    public void clearContent() {
        content.setText("");
    }

    public void setRedTipVisibility(int visibility) {
        redTip.setVisibility(visibility);
    }

    public void setDivide(boolean divide) {
        if (divide) {
            divider.setVisibility(VISIBLE);
        } else {
            divider.setVisibility(GONE);
        }
    }

    public String getContent() {
        // Leading and trailing spaces are dropped, so an entry of only spaces reads as empty.
        return content.getText().toString().trim();
    }

    public EditText getEditText() {
        return content;
    }
}
