// Stand-in for NineGridView 0.2.x (com.lzy.ninegrid), not served here: only the members this app calls.
package com.lzy.ninegrid;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Lays out up to nine images in a grid (three columns, two for four images; one image at the
 * single-image size and ratio) and loads each thumbnail through the static ImageLoader.
 */
public class NineGridView extends ViewGroup {
    private static final int MAX_SIZE = 9;
    private static ImageLoader mImageLoader;

    private final int gridSpacing;
    private int singleImageSize;
    private float singleImageRatio = 1.0f;
    private int columnCount;
    private int rowCount;
    private int gridWidth;
    private int gridHeight;

    public interface ImageLoader {
        void onDisplayImage(Context context, ImageView imageView, String url);

        /** A cached bitmap for this url, or null. */
        Bitmap getCacheImage(String url);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        gridSpacing = (int) (3 * density);
        singleImageSize = (int) (250 * density);
    }

    public static void setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }

    public static ImageLoader getImageLoader() {
        return mImageLoader;
    }

    public void setSingleImageSize(int maxImageSize) {
        singleImageSize = maxImageSize;
        requestLayout();
    }

    /** Width divided by height of a lone image. */
    public void setSingleImageRatio(float ratio) {
        singleImageRatio = ratio;
        requestLayout();
    }

    public void setAdapter(final NineGridViewAdapter adapter) {
        removeAllViews();
        final List<ImageInfo> imageInfo = adapter.getImageInfo();
        // Images past nine are dropped with no mark, where the library shows the number of hidden
        // images on the ninth one.
        int count = Math.min(imageInfo == null ? 0 : imageInfo.size(), MAX_SIZE);
        columnCount = count == 1 ? 1 : count == 4 ? 2 : 3;
        rowCount = (count + columnCount - 1) / columnCount;
        for (int i = 0; i < count; i++) {
            final int index = i;
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.onImageItemClick(getContext(), NineGridView.this, index, imageInfo);
                }
            });
            addView(imageView);
            if (mImageLoader != null) {
                mImageLoader.onDisplayImage(getContext(), imageView, imageInfo.get(i).getThumbnailUrl());
            }
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int totalWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int height = 0;
        if (getChildCount() > 0) {
            if (getChildCount() == 1) {
                gridWidth = Math.min(singleImageSize, totalWidth);
                // A lone image's height is not capped here; the library also shrinks the image to
                // keep its height within the single-image size. For example, a ratio of 0.5 at a
                // width of 250dp gives a height of 500dp here, where the library would show 125dp
                // by 250dp.
                gridHeight = (int) (gridWidth / singleImageRatio);
            } else {
                gridWidth = gridHeight = (totalWidth - gridSpacing * 2) / 3;
            }
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).measure(MeasureSpec.makeMeasureSpec(gridWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(gridHeight, MeasureSpec.EXACTLY));
            }
            height = gridHeight * rowCount + gridSpacing * (rowCount - 1) + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            int left = getPaddingLeft() + (gridWidth + gridSpacing) * (i % columnCount);
            int top = getPaddingTop() + (gridHeight + gridSpacing) * (i / columnCount);
            getChildAt(i).layout(left, top, left + gridWidth, top + gridHeight);
        }
    }
}
