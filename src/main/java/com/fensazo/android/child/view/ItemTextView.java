/*
 * Subclass of the JZVideoPlayerStandard video player whose two constructors pass straight to the
 * parent, so it behaves exactly as that player.
 */
package com.fensazo.android.child.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayerStandard;

/**
 * Custom text item
 */

public class ItemTextView extends JZVideoPlayerStandard {

    private LinearLayout rootLayout;
    private TextView titleView, subtitleView;

    public ItemTextView(Context context) {
        super(context);
    }

    public ItemTextView(Context context, AttributeSet atr) {
        super(context, atr);
    }

}
