/*
 * Builds equal-width tabs in code and keeps the index of the highlighted one. setTabData must run
 * first: it replaces every child with one TextView per title and resets the selection to tab 0. A
 * tap runs selectTab, which stores the index, repaints all tabs through updateTabs and then
 * notifies the listener.
 */
package com.fensazo.android.child.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fensazo.android.child.R;

/**
 * A row of equal-width tabs; the current tab sits on a white pill over the row's own background.
 * A tap on another tab reports onItemChanged, and every tap reports onItemSelected.
 */
public class SegmentTabLayout extends LinearLayout {
    private PositionListener listener;
    private int currentTab;

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabData(String[] titles) {
        removeAllViews();
        // For example, at density 3 this 4dp padding is 12px, and the tabs' vertical padding
        // becomes 24px.
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setPadding(0, padding * 2, 0, padding * 2);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(position);
                }
            });
            // A width of 0 with weight 1 splits the row evenly; for example, three tabs in 300px
            // of content width get 100px each.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // The reset does not notify the listener.
        currentTab = 0;
        updateTabs();
    }

    public void setOnTabSelectListener(PositionListener listener) {
        this.listener = listener;
    }

    private void selectTab(int position) {
        // This is computed before currentTab is overwritten, so tapping the current tab reports
        // only onItemSelected.
        boolean changed = position != currentTab;
        currentTab = position;
        updateTabs();
        if (listener != null) {
            if (changed) {
                listener.onItemChanged(position);
            }
            listener.onItemSelected(position);
        }
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            // This cast relies on every child being a TextView, as setTabData adds them.
            TextView tab = (TextView) getChildAt(i);
            if (i == currentTab) {
                // A new drawable is created for each repaint, so no drawable is shared between
                // tabs.
                GradientDrawable pill = new GradientDrawable();
                pill.setColor(Color.WHITE);
                // A 100dp radius exceeds half the tab height, which makes both ends fully round.
                pill.setCornerRadius(100 * getResources().getDisplayMetrics().density);
                tab.setBackground(pill);
                tab.setTextColor(ContextCompat.getColor(getContext(), R.color.blue_dark));
            } else {
                tab.setBackground(null);
                tab.setTextColor(ContextCompat.getColor(getContext(), R.color.text_normal));
            }
        }
    }
}
