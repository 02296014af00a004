// Stand-in for mmin18 RealtimeBlurView 1.1.x: com.github.mmin18.widget.RealtimeBlurView (draws its overlay colour, no blur).
package com.github.mmin18.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class RealtimeBlurView extends View {
    /** The library's default overlay: translucent white. */
    private final int overlayColor = 0xAAFFFFFF;

    public RealtimeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(overlayColor);
    }
}
