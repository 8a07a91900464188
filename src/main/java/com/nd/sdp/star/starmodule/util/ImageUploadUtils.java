/*
 * Three independent static helpers. getDegree reads a file's EXIF orientation and maps it to 0,
 * 90, 180 or 270, rotateBitmap turns a bitmap by such an angle, and transferToByteArray reads a
 * content URI fully into memory. getDegree's result fits rotateBitmap's degree argument.
 */
package com.nd.sdp.star.starmodule.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Pictures for upload: the rotation a photo's EXIF data asks for, turning a bitmap, a picture's
 * bytes.
 */
public class ImageUploadUtils {

    public static int getDegree(String path) {
        try {
            // A missing tag counts as normal, which yields 0.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Mirrored orientations and any other value also map to 0, so only plain rotations
                // are reported.
                default:
                    return 0;
            }
        } catch (IOException e) {
            // An unreadable file counts as unrotated instead of failing.
            return 0;
        }
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        // For null or 0 degrees the same instance comes back, so callers can't assume they got a
        // new bitmap.
        if (bitmap == null || degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // For 90 or 270 degrees width and height swap, e.g. 400x300 becomes 300x400; filter true
        // smooths the scaled pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static byte[] transferToByteArray(Uri uri) throws IOException {
        InputStream in = AppContextUtils.getContext().getContentResolver().openInputStream(uri);
        // When the resolver gives no stream, the method returns null instead of throwing.
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            // Closing in finally releases the stream even when a read throws.
            in.close();
        }
    }
}
