package com.fensazo.android.child.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows an image under a centred focus frame (a rectangle or a circle) with the outside dimmed.
 * The image can be dragged and pinched but always covers the frame. saveBitmapToFile cuts out the
 * part under the frame, scales it down to the given maximum size and writes it to a new file on a
 * worker thread; the listener hears about it on the main thread.
 */
public class CropImageView extends ImageView {

    public enum FocusStyle {
        RECTANGLE, CIRCLE
    }

    public interface OnBitmapSaveCompleteListener {
        void onBitmapSaveComplete(File file);

        void onBitmapSaveError(File file);
    }

    /**
     * Side of the focus frame in dp; it is reduced to the view size on small screens.
     */
    private static final int FOCUS_SIZE_DP = 280;
    /**
     * How far the image may be zoomed in beyond the size that just covers the frame.
     */
    private static final float MAX_ZOOM = 4f;

    private FocusStyle focusStyle = FocusStyle.RECTANGLE;
    private OnBitmapSaveCompleteListener listener;
    private final RectF focusRect = new RectF();
    private final Matrix imageMatrix = new Matrix();
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path maskPath = new Path();
    private ScaleGestureDetector scaleDetector;
    private float minScale;
    private float lastX, lastY;
    private boolean saving;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        maskPaint.setColor(0xAA000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = currentScale();
                float factor = detector.getScaleFactor();
                // The factor is clamped so the zoom stays between covering the frame and
                // MAX_ZOOM times that.
                factor = Math.max(minScale / scale, Math.min(factor, minScale * MAX_ZOOM / scale));
                imageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepFocusCovered();
                return true;
            }
        });
    }

    public void setFocusStyle(FocusStyle focusStyle) {
        this.focusStyle = focusStyle;
        invalidate();
    }

    public void setOnBitmapSaveCompleteListener(OnBitmapSaveCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float size = Math.min(FOCUS_SIZE_DP * getResources().getDisplayMetrics().density, Math.min(w, h));
        focusRect.set((w - size) / 2, (h - size) / 2, (w + size) / 2, (h + size) / 2);
        fitImage();
    }

    /**
     * Scales the image so it just covers the frame and centres it on the frame.
     */
    private void fitImage() {
        Drawable drawable = getDrawable();
        if (drawable == null || focusRect.isEmpty()) {
            return;
        }
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        minScale = Math.max(focusRect.width() / dw, focusRect.height() / dh);
        imageMatrix.setScale(minScale, minScale);
        imageMatrix.postTranslate(focusRect.centerX() - dw * minScale / 2, focusRect.centerY() - dh * minScale / 2);
        setImageMatrix(imageMatrix);
    }

    private float currentScale() {
        float[] values = new float[9];
        imageMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private RectF imageBounds() {
        Drawable drawable = getDrawable();
        RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        imageMatrix.mapRect(bounds);
        return bounds;
    }

    /**
     * Moves the image back so that no part of the frame is left uncovered.
     */
    private void keepFocusCovered() {
        RectF bounds = imageBounds();
        float dx = 0, dy = 0;
        if (bounds.left > focusRect.left) {
            dx = focusRect.left - bounds.left;
        } else if (bounds.right < focusRect.right) {
            dx = focusRect.right - bounds.right;
        }
        if (bounds.top > focusRect.top) {
            dy = focusRect.top - bounds.top;
        } else if (bounds.bottom < focusRect.bottom) {
            dy = focusRect.bottom - bounds.bottom;
        }
        imageMatrix.postTranslate(dx, dy);
        setImageMatrix(imageMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only one-finger moves drag; a pinch is handled by the scale detector.
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    imageMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepFocusCovered();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The remaining finger continues the drag from where it is.
                int index = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(index);
                lastY = event.getY(index);
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        maskPath.reset();
        maskPath.setFillType(Path.FillType.EVEN_ODD);
        maskPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (focusStyle == FocusStyle.CIRCLE) {
            maskPath.addCircle(focusRect.centerX(), focusRect.centerY(), focusRect.width() / 2, Path.Direction.CW);
            canvas.drawPath(maskPath, maskPaint);
            canvas.drawCircle(focusRect.centerX(), focusRect.centerY(), focusRect.width() / 2, borderPaint);
        } else {
            maskPath.addRect(focusRect, Path.Direction.CW);
            canvas.drawPath(maskPath, maskPaint);
            canvas.drawRect(focusRect, borderPaint);
        }
    }

    /**
     * Writes the part under the frame to a new file in folder, no larger than expectWidth x
     * expectHeight. A circle frame is saved as a round PNG unless isSaveRectangle asks for the
     * square around it, which is saved as a JPEG. Calls made while a save is running are ignored.
     */
    public void saveBitmapToFile(File folder, int expectWidth, int expectHeight, final boolean isSaveRectangle) {
        if (saving) {
            return;
        }
        saving = true;
        final Bitmap cropped = cropFocus(expectWidth, expectHeight, isSaveRectangle);
        final boolean png = focusStyle == FocusStyle.CIRCLE && !isSaveRectangle;
        final File file = new File(folder, "IMG_" + System.currentTimeMillis() + (png ? ".png" : ".jpg"));
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean saved;
                FileOutputStream out = null;
                try {
                    folder.mkdirs();
                    out = new FileOutputStream(file);
                    saved = cropped.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
                } catch (IOException e) {
                    e.printStackTrace();
                    saved = false;
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                final boolean success = saved;
                post(new Runnable() {
                    @Override
                    public void run() {
                        saving = false;
                        if (listener == null) {
                            return;
                        }
                        if (success) {
                            listener.onBitmapSaveComplete(file);
                        } else {
                            listener.onBitmapSaveError(file);
                        }
                    }
                });
            }
        }).start();
    }

    private Bitmap cropFocus(int expectWidth, int expectHeight, boolean isSaveRectangle) {
        Bitmap source = ((BitmapDrawable) getDrawable()).getBitmap();
        Drawable drawable = getDrawable();
        // The frame is mapped back into drawable coordinates, then into bitmap pixels, which can
        // differ from the drawable size when the bitmap's density differs from the screen's.
        Matrix inverse = new Matrix();
        imageMatrix.invert(inverse);
        RectF area = new RectF(focusRect);
        inverse.mapRect(area);
        float toPixelsX = source.getWidth() / (float) drawable.getIntrinsicWidth();
        float toPixelsY = source.getHeight() / (float) drawable.getIntrinsicHeight();
        int left = Math.max(0, Math.round(area.left * toPixelsX));
        int top = Math.max(0, Math.round(area.top * toPixelsY));
        int width = Math.min(source.getWidth() - left, Math.round(area.width() * toPixelsX));
        int height = Math.min(source.getHeight() - top, Math.round(area.height() * toPixelsY));
        Bitmap cropped = Bitmap.createBitmap(source, left, top, width, height);

        if (width > expectWidth || height > expectHeight) {
            float scale = Math.min(expectWidth / (float) width, expectHeight / (float) height);
            cropped = Bitmap.createScaledBitmap(cropped, Math.round(width * scale), Math.round(height * scale), true);
        }
        if (focusStyle == FocusStyle.CIRCLE && !isSaveRectangle) {
            Bitmap round = Bitmap.createBitmap(cropped.getWidth(), cropped.getHeight(), Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(cropped, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            float radius = Math.min(cropped.getWidth(), cropped.getHeight()) / 2f;
            new Canvas(round).drawCircle(cropped.getWidth() / 2f, cropped.getHeight() / 2f, radius, paint);
            cropped = round;
        }
        return cropped;
    }

    /**
     * Returns the bitmap turned clockwise by degree; 0 returns it unchanged. The original is
     * recycled when a new bitmap is made.
     */
    public Bitmap rotateBitmapByDegree(Bitmap bitmap, int degree) {
        if (degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }
}
