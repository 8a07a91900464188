/*
 * Stand-in for com.common.android.ui.gif.BitmapToolkit (common android library): rotation read
 * from EXIF, rotating, scaling and saving bitmaps.
 */
package com.common.android.ui.gif;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Static bitmap helpers: EXIF orientation maps to degrees, with 0 for unreadable files; rotate and
 * zoom pass null through; save writes JPEG at quality 100.
 */
public class BitmapToolkit {

    /** The clockwise rotation the EXIF data of the jpeg asks for: 0, 90, 180 or 270. */
    public static int getDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Height comes before width here, the reverse of createScaledBitmap's order.
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int height, int width) {
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** Saves as jpeg in directory/name, making the directory; false on failure. */
    public static boolean saveBitmap(String directory, String name, Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        File dir = new File(directory);
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, name));
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }
    }
}
