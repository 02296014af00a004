// Stand-in for NineGridView 0.2.x (com.lzy.ninegrid), not served here: only the members this app calls.
package com.lzy.ninegrid.preview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.NineGridViewAdapter;

import java.util.List;

/** A tap on an image opens a full-screen preview of the big images, starting at the tapped one; a tap closes it. */
public class NineGridViewClickAdapter extends NineGridViewAdapter {

    public NineGridViewClickAdapter(Context context, List<ImageInfo> imageInfo) {
        super(context, imageInfo);
    }

    @Override
    protected void onImageItemClick(final Context context, NineGridView nineGridView, int index, final List<ImageInfo> imageInfo) {
        // The preview is a full-screen dialog here, where the library starts its own preview
        // activity, which grows out of the tapped grid image.
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ViewPager pager = new ViewPager(context);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageInfo.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                ImageInfo info = imageInfo.get(position);
                NineGridView.ImageLoader loader = NineGridView.getImageLoader();
                if (loader != null) {
                    // The cached thumbnail shows while the big image loads.
                    Bitmap cached = loader.getCacheImage(info.getThumbnailUrl());
                    if (cached != null) {
                        imageView.setImageBitmap(cached);
                    }
                    loader.onDisplayImage(context, imageView, info.getBigImageUrl());
                }
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(index);
        dialog.setContentView(pager);
        dialog.show();
    }
}
