/*
 * Scales GIF frame bitmaps to a width range or into a bounding box, keeping the aspect ratio, and
 * writes a bitmap to a file at full quality.
 */
package com.nd.android.weiboui.widget.gif;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * GIF帧图像的缩放与存盘
 */
public class BitmapToolkit {

    /**
     * 让宽落在 [minWidth, maxWidth] 内，按比例缩放；已在范围内的原样返回
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int maxWidth, int minWidth) {
        int width = bitmap.getWidth();
        // Example: with maxWidth 400 and minWidth 100, a 50x30 frame gets target 100 and height
        // 30*100/50 = 60.
        int target = width > maxWidth ? maxWidth : (width < minWidth ? minWidth : width);
        if (target == width || width == 0) {
            return bitmap;
        }
        // The height is at least 1 pixel, since createScaledBitmap needs positive sizes.
        int height = Math.max(1, bitmap.getHeight() * target / width);
        return Bitmap.createScaledBitmap(bitmap, target, height, true);
    }

    /**
     * 按比例缩小到 maxWidth x maxHeight 以内
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The smaller ratio wins: 800x600 into 400x400 gives scale min(0.5, 0.667) = 0.5, so
        // 400x300; a scale of 1 or more means it already fits.
        float scale = Math.min((float) maxWidth / width, (float) maxHeight / height);
        if (scale >= 1) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (width * scale)), Math.max(1, (int) (height * scale)), true);
    }

    public static void saveBitmap(File file, Bitmap bitmap, Bitmap.CompressFormat format) throws IOException {
        // The stream is closed in finally, even when compress or flush throws.
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(format, 100, out);
            out.flush();
        } finally {
            out.close();
        }
    }
}
