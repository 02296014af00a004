package com.fensazo.commonlib.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fensazo.android.child.R;

/**
 * Title bar with a back button, a centred title and a right action that shows either a text or an
 * icon. The layout can set the title, the right text or icon and which of back and right show
 * (hvTitle, hvRightText, hvRightIcon, hvShowBack, hvShowRight).
 */
public class HeaderView extends RelativeLayout {
    private View layoutBack;
    private TextView textHeaderTitle;
    private View layoutRight;
    private TextView textHeaderRight;
    private ImageView imageHeaderRight;

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_header, this);
        layoutBack = findViewById(R.id.layout_header_back);
        textHeaderTitle = findViewById(R.id.text_header_title);
        layoutRight = findViewById(R.id.layout_header_right);
        textHeaderRight = findViewById(R.id.text_header_right);
        imageHeaderRight = findViewById(R.id.image_header_right);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HeaderView);
        String title = a.getString(R.styleable.HeaderView_hvTitle);
        String rightText = a.getString(R.styleable.HeaderView_hvRightText);
        int rightIcon = a.getResourceId(R.styleable.HeaderView_hvRightIcon, 0);
        boolean showBack = a.getBoolean(R.styleable.HeaderView_hvShowBack, true);
        // Without hvShowRight the right action shows when it has a text or an icon.
        boolean showRight = a.getBoolean(R.styleable.HeaderView_hvShowRight,
                !TextUtils.isEmpty(rightText) || rightIcon != 0);
        a.recycle();

        textHeaderTitle.setText(title);
        if (!TextUtils.isEmpty(rightText)) {
            setRightText(rightText);
        }
        if (rightIcon != 0) {
            setRightIcon(rightIcon);
        }
        setShowRight(showRight);
        setShowBack(showBack);
        // Back closes the hosting screen. A screen that binds its own click on layout_header_back
        // replaces this listener.
        layoutBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    public void setTitle(String title) {
        textHeaderTitle.setText(title);
    }

    public void setTitle(int resId) {
        textHeaderTitle.setText(resId);
    }

    public void setShowBack(boolean show) {
        layoutBack.setVisibility(show ? VISIBLE : GONE);
    }

    public void setShowRight(boolean show) {
        layoutRight.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Shows the text as the right action in place of any icon.
     */
    public void setRightText(String text) {
        textHeaderRight.setText(text);
        textHeaderRight.setVisibility(VISIBLE);
        imageHeaderRight.setVisibility(GONE);
        setShowRight(true);
    }

    /**
     * Shows the icon as the right action in place of any text.
     */
    public void setRightIcon(int resId) {
        imageHeaderRight.setImageResource(resId);
        imageHeaderRight.setVisibility(VISIBLE);
        textHeaderRight.setVisibility(GONE);
        setShowRight(true);
    }

    /**
     * @param colorRes a colour resource, e.g. R.color.blue_dark
     */
    public void setRightTextColor(int colorRes) {
        textHeaderRight.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public TextView getTextHeaderTitle() {
        return textHeaderTitle;
    }

    public TextView getTextHeaderRight() {
        return textHeaderRight;
    }
}
