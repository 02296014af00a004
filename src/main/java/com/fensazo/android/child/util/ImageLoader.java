/*
 * Wraps Glide to load an image path into an ImageView using one of three fixed option sets. Each
 * method builds RequestOptions, binds the request to the given context with Glide.with and targets
 * the view. The methods differ only in placeholder, disk caching and transformation.
 */
package com.fensazo.android.child.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.fensazo.android.child.R;
import com.fensazo.commonlib.utils.DensityUtils;

public class ImageLoader {


    public static void loadCornerImage(Context context, ImageView iv, String path) {
        // Center-cropped with the loading_default_conner placeholder and automatic disk caching.
        // No rounding transform is applied, so the placeholder is the only difference from
        // loadImage.
        RequestOptions options = new RequestOptions()
                .dontAnimate()
                .centerCrop()
                .placeholder(R.drawable.loading_default_conner)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        Glide.with(context)
                .load(path)
                .apply(options)
                .into(iv);
    }


    public static void loadImage(Context context, ImageView iv, String path) {
        RequestOptions options = new RequestOptions().dontAnimate().centerCrop().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        Glide.with(context)
                .load(path)
                .apply(options)
                .into(iv);
    }

    public static void loadBannerImage(Context context, ImageView iv, String path) {
        // DiskCacheStrategy.ALL keeps both the source data and the transformed result on disk.
        RequestOptions options = new RequestOptions().centerCrop().dontAnimate().placeholder(R.drawable.loading_default_banner).diskCacheStrategy(DiskCacheStrategy.ALL);
        // Crops to the view first, then rounds the corners with a radius of 6 dp converted to
        // pixels by DensityUtils.dp2px, e.g. 18 px at density 3.
        options.transform(new MultiTransformation<Bitmap>(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(context, 6.0F))));
        Glide.with(context)
                .load(path)
                .apply(options)
                .into(iv);
    }
}
