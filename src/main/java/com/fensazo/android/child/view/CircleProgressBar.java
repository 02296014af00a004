package com.fensazo.android.child.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The weekly report's tick ring; all drawing and setProgress come from CircleProgressView.
 */
public class CircleProgressBar extends CircleProgressView {

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
