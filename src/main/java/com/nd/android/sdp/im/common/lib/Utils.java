package com.nd.android.sdp.im.common.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.widget.ImageView;

import com.nd.android.sdp.im.common.lib.exception.ScaleException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File and image helpers shared by the social components: copying files, telling GIFs by their
 * content, scaling a picture for upload, showing an image through the image loader.
 */
public final class Utils {
    /** Longest side of a picture scaled for upload. */
    private static final int MAX_SIDE = 1280;
    private static final int JPEG_QUALITY = 85;

    private Utils() {
    }

    public static int dip2px(Context context, float dip) {
        return dip2px(dip, context.getResources().getDisplayMetrics().density);
    }

    /** dip in pixels at the given screen density. */
    public static int dip2px(float dip, float density) {
        return (int) (dip * density + 0.5f);
    }

    /**
     * Copies from to to (an existing to is replaced only when rewrite); false when from is not a
     * readable file or the copy fails.
     */
    public static boolean copyfile(File from, File to, boolean rewrite) {
        if (from == null || to == null || !from.isFile() || !from.canRead()) {
            return false;
        }
        if (to.exists() && !rewrite) {
            return false;
        }
        File parent = to.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    /** True when the file's content is a GIF image (it starts with "GIF8"), whatever its name. */
    public static boolean isGifFile(String path) {
        if (path == null) {
            return false;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            byte[] head = new byte[4];
            return in.read(head) == 4 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F' && head[3] == '8';
        } catch (IOException e) {
            return false;
        } finally {
            close(in);
        }
    }

    /**
     * Writes the picture at src to dst as a JPEG, turned upright as its EXIF orientation says and
     * scaled down so that its longest side is at most 1280 pixels.
     */
    public static void scaleImage(Context context, String src, String dst) throws ScaleException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new ScaleException("not an image: " + src);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        int longest = Math.max(bounds.outWidth, bounds.outHeight);
        options.inSampleSize = 1;
        while (longest / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(src, options);
        if (bitmap == null) {
            throw new ScaleException("cannot decode " + src);
        }
        Matrix matrix = new Matrix();
        float scale = Math.min(1f, (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        matrix.postScale(scale, scale);
        int degree = readDegree(src);
        if (degree != 0) {
            matrix.postRotate(degree);
        }
        Bitmap result = bitmap;
        if (!matrix.isIdentity()) {
            result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(dst);
            if (!result.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)) {
                throw new ScaleException("cannot write " + dst);
            }
        } catch (IOException e) {
            throw new ScaleException("cannot write " + dst, e);
        } finally {
            close(out);
            if (result != bitmap) {
                result.recycle();
            }
            bitmap.recycle();
        }
    }

    /** How far the picture is turned, as its EXIF orientation says; 0 when it says nothing. */
    private static int readDegree(String path) {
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

    /** Shows the image at url in the view through the image loader. */
    /** Shows the image at url in the view. */
    public static void displayImage(ImageView imageView, String url, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    public static void displayImage(ImageView imageView, String url, DisplayImageOptions options, ImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage(url, imageView, options, listener);
    }

    /** Shows the image at url in the view, telling the progress of its download. */
    public static void displayImage(ImageView imageView, String url, DisplayImageOptions options, ImageLoadingListener listener,
                                    com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener progressListener) {
        ImageLoader.getInstance().displayImage(url, imageView, options, listener, progressListener);
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // closed already
            }
        }
    }
}
