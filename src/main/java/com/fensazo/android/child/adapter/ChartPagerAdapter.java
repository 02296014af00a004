/*
 * Pages through a list of prebuilt views. Each page's key object is the view itself: it is added
 * at index 0 of the container when instantiated and removed when destroyed, which is why
 * isViewFromObject only compares references.
 */
package com.fensazo.android.child.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ChartPagerAdapter extends PagerAdapter {

    private List<View> views;

    public ChartPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages, so the pager shows nothing instead of failing.
        if (views != null) {
            return views.size();
        } else {
            return 0;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == (View) object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position), 0);
        return views.get(position);
    }
}
