// Stand-in for NineGridView 0.2.x (com.lzy.ninegrid), not served here: only the members this app calls.
package com.lzy.ninegrid;

import android.content.Context;

import java.util.List;

/** The images a NineGridView shows, and what a tap on one of them does. */
public abstract class NineGridViewAdapter {
    private final List<ImageInfo> imageInfo;

    public NineGridViewAdapter(Context context, List<ImageInfo> imageInfo) {
        this.imageInfo = imageInfo;
    }

    public List<ImageInfo> getImageInfo() {
        return imageInfo;
    }

    protected abstract void onImageItemClick(Context context, NineGridView nineGridView, int index, List<ImageInfo> imageInfo);
}
