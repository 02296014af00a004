/*
 * Blurs a bitmap by shrinking it by SCALE per side, then running a horizontal and a vertical
 * box-average pass over its ARGB pixels, which together give a square box blur; the small result
 * is returned. Example: a 1000×600 image with radius 10 becomes 250×150 and is blurred with r = 3,
 * a window of 7 pixels.
 */
package com.fensazo.android.child.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 图片模糊（缩小后做横、竖两遍均值模糊）
 */
public class BlurUtils {

    private static final int SCALE = 4;

    /**
     * @param radius 模糊半径（原图像素）
     * @return 模糊后的图，大小为原图的1/4
     */
    public static Bitmap blur(Context context, Bitmap bitmap, float radius) {
        int width = Math.max(1, bitmap.getWidth() / SCALE);
        int height = Math.max(1, bitmap.getHeight() / SCALE);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, width, height, true);
        // radius is in original pixels, so it is divided by SCALE; Math.round(2.5f) gives 3, and
        // any result below 1 is raised to 1.
        int r = Math.max(1, Math.round(radius / SCALE));
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] temp = new int[pixels.length];
        // The first pass runs along rows into temp; the second reads temp down columns (length
        // height, step width) and writes back into pixels.
        boxBlur(pixels, temp, width, height, r, 1, width);
        boxBlur(temp, pixels, height, width, r, width, 1);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * 沿一个方向做均值模糊：每条线有length个像素，线内相邻像素相距step，相邻的线相距lineStep
     */
    private static void boxBlur(int[] in, int[] out, int length, int lines, int r, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, red = 0, green = 0, blue = 0, count = 0;
                // The window is clipped at the line ends, so count is smaller there and the
                // average uses only pixels inside the line.
                for (int k = Math.max(0, i - r); k <= Math.min(length - 1, i + r); k++) {
                    int color = in[start + k * step];
                    // >>> keeps alpha unsigned; the other channels are masked to 0–255, and the
                    // integer division below truncates.
                    a += color >>> 24;
                    red += (color >> 16) & 0xff;
                    green += (color >> 8) & 0xff;
                    blue += color & 0xff;
                    count++;
                }
                out[start + i * step] = (a / count) << 24 | (red / count) << 16 | (green / count) << 8 | blue / count;
            }
        }
    }
}
