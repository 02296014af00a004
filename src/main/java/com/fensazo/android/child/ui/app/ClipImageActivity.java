/*
 * Lets the user crop the image named by the intent's data into a circle and returns the saved file
 * to the caller. initCropView decodes the image downsampled toward the screen size, rotates it by
 * the angle read from the file, and shows it in the crop view. The header's right action saves the
 * crop to the image cache directory, and the save callback sets the file path as the result with
 * RESULT_OK and finishes. The save listener is registered in initCropView and cleared in
 * onDestroy.
 */
package com.fensazo.android.child.ui.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fensazo.android.child.R;
import com.fensazo.android.child.ui.BaseActivity;
import com.fensazo.android.child.util.ChannelUtils;
import com.fensazo.android.child.util.FileUtils;
import com.fensazo.android.child.view.CropImageView;

import java.io.File;

public class ClipImageActivity extends BaseActivity implements CropImageView.OnBitmapSaveCompleteListener {
  private static final String TAG2 = "ClipImageActivity";

  @BindView(R.id.cv_crop_image)
  CropImageView mCropImageView;

  /**
   * Upper bounds on the saved crop's size, passed to saveBitmapToFile.
   */
  private int maxWidth = 800;
  private int maxHeight = 800;
  private int focusWidth = 280;
  private int focusHeight = 280;
  private Bitmap bitmap;
  private String imagePath;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_clip_image);
    ButterKnife.bind(this);
    initCropView();
  }

  @OnClick(R.id.layout_header_back)
  public void onBack() {
    finish();
  }

  @OnClick(R.id.layout_header_right)
  public void selectImage() {
    mCropImageView.saveBitmapToFile(FileUtils.getImageCacheDir(this), maxWidth, maxHeight, true);
  }

  public void initCropView() {
    imagePath = getIntent().getData().toString();
    mCropImageView.setOnBitmapSaveCompleteListener(this);
    mCropImageView.setFocusStyle(CropImageView.FocusStyle.CIRCLE);

    BitmapFactory.Options options = new BitmapFactory.Options();
    // The first decode only fills outWidth and outHeight, so the sample size can be chosen before
    // any pixels are allocated.
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(imagePath, options);
    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
    options.inSampleSize =
            calculateInSampleSize(options, displayMetrics.widthPixels, displayMetrics.heightPixels);
    options.inJustDecodeBounds = false;
    bitmap = BitmapFactory.decodeFile(imagePath, options);

    mCropImageView.setImageBitmap(mCropImageView.rotateBitmapByDegree(bitmap, ChannelUtils.readPictureDegree(imagePath)));
  }

  /**
   * Divides the longer source side by the matching screen side using integer division; for
   * example, a 4000x3000 photo on a 1080x1920 screen gives 4000/1080 = 3, and a source within both
   * limits keeps 1.
   */
  public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
    // 源图片的高度和宽度
    final int srcWidth = options.outWidth;
    final int srcHeight = options.outHeight;
    int inSampleSize = 1;
    if (srcHeight > reqHeight || srcWidth > reqWidth) {
      if (srcWidth > srcHeight) {
        inSampleSize = (int) (srcWidth / reqWidth);
      } else {
        inSampleSize = (int) (srcHeight / reqHeight);
      }
    }
    return inSampleSize;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    mCropImageView.setOnBitmapSaveCompleteListener(null);
  }

  @Override
  public void onBitmapSaveComplete(File file) {
    Intent intent = new Intent();
    intent.setData(Uri.parse(file.getAbsolutePath()));
    setResult(Activity.RESULT_OK, intent);
    finish();
  }

  @Override
  public void onBitmapSaveError(File file) {

  }
}
