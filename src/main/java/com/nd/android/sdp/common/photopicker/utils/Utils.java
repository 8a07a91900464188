package com.nd.android.sdp.common.photopicker.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.nd.android.sdp.common.photopicker.MediaContentDecoder;
import com.nd.android.sdp.common.photopicker.MediaContentDownloader;
import com.nd.android.sdp.common.photopicker.PhotoPickerImageLoader;
import com.nd.android.sdp.common.photoviewpager.iml.ImageLoaderIniter;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The picker's helpers: its image loaders set up, where a crop is saved, scaling a picture down and
 * telling a GIF.
 */
public final class Utils {
    /** The longest side scaleImage leaves a picture with. */
    private static final int SCALE_MAX_SIDE = 1280;
    private static final int SCALE_MAX_SAMPLE = 64;

    private Utils() {
    }

    /**
     * Sets up the picker's own loader (the media store's thumbnails through MediaContentDecoder and
     * MediaContentDownloader) and the viewer's, each once.
     */
    public static void initLoader(Context context) {
        Context app = context.getApplicationContext();
        if (!PhotoPickerImageLoader.getInstance().isInited()) {
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(app)
                    .imageDecoder(new MediaContentDecoder(app, false))
                    .imageDownloader(new MediaContentDownloader(app))
                    .build();
            PhotoPickerImageLoader.getInstance().init(config);
        }
        ImageLoaderIniter.INSTANCE.init(app);
    }

    /** A new file's address for a cropped picture, in the app's cache; null when none can be made. */
    @Nullable
    public static Uri getSaveUri(Context context) {
        File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File dir = new File(base, "crop");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return Uri.fromFile(new File(dir, "crop_" + System.nanoTime() + ".jpg"));
    }

    /**
     * Writes the picture at srcPath to dstPath as a JPEG whose longest side is at most
     * SCALE_MAX_SIDE (halving while larger); decoding again at a coarser sample when memory runs out.
     */
    public static void scaleImage(Context context, String srcPath, String dstPath) throws ScaleException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new ScaleException("not a picture: " + srcPath);
        }
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > SCALE_MAX_SIDE) {
            sample *= 2;
        }
        Bitmap bitmap = null;
        while (bitmap == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            try {
                bitmap = BitmapFactory.decodeFile(srcPath, options);
            } catch (OutOfMemoryError e) {
                if (sample >= SCALE_MAX_SAMPLE) {
                    throw new ScaleException(e, sample);
                }
                sample *= 2;
                continue;
            }
            if (bitmap == null) {
                throw new ScaleException("can't decode " + srcPath);
            }
        }
        File dst = new File(dstPath);
        if (dst.getParentFile() != null) {
            dst.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(dst)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        } catch (IOException e) {
            throw new ScaleException("can't write " + dstPath + ": " + e.getMessage());
        } finally {
            bitmap.recycle();
        }
    }

    /** Whether the file at path starts as a GIF does ("GIF87a" or "GIF89a"). */
    public static boolean isGifFile(String path) {
        if (path == null) {
            return false;
        }
        byte[] head = new byte[6];
        try (InputStream in = new FileInputStream(path)) {
            if (in.read(head) != head.length) {
                return false;
            }
        } catch (IOException e) {
            return false;
        }
        String text = new String(head);
        return "GIF87a".equals(text) || "GIF89a".equals(text);
    }
}
