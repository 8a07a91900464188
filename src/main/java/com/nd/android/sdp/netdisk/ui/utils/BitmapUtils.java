/*
 * Decides whether an extension names a picture and, for images whose EXIF orientation tag records
 * a rotation, writes a processed copy into a temporary cache subdirectory and returns that copy's
 * path. checkImageDegree drives the flow: readPictureDegree reads the rotation,
 * getUploadTempDirPath picks external or internal cache and creates "netdiskTemp", then
 * Utils.scaleImage is given the source and target paths. On any failure the original path comes
 * back unchanged.
 */
package com.nd.android.sdp.netdisk.ui.utils;

import android.content.Context;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.sdp.im.common.lib.Utils;
import com.nd.android.sdp.im.common.lib.exception.ScaleException;

import java.io.File;
import java.io.IOException;

import utils.SdCardUtils;

public class BitmapUtils {
    /**
     * Fallback extension list, used only when the picture strategy yields no list; entries are
     * upper case because the input is upper-cased before matching.
     */
    public static String[] picStrs = {"JPG","JPEG","GIF","PNG","BMP","WBMP"};
    /**
     * Shares FileIconManager's picture extension list, so editing that list changes both the
     * picture icon and this check.
     */
    private static FileIconManager.PictureStragedy mPictureStragedy = new FileIconManager.PictureStragedy();


    /**
     * A case-insensitive suffix test, so both "png" and "photo.Png" return true; an empty or null
     * ext returns false.
     */
    public static boolean checkIsPicture(String ext) {
        boolean result = false;
        String[] tempStr;

        if (mPictureStragedy != null && mPictureStragedy.getExts() != null) {
            tempStr = mPictureStragedy.getExts();
        } else {
            tempStr = picStrs;
        }

        if (TextUtils.isEmpty(ext) || tempStr == null) {
            return result;
        }

        for (String picExt : tempStr) {
            if (ext.toUpperCase().endsWith(picExt)) {
                result = true;
                break;
            }
        }

        return result;

    }

    /**
     * Prefers the external cache when the SD card is mounted and the external cache dir exists,
     * otherwise the internal cache. A mkdirs failure is only logged and the path is still
     * returned; null comes back only if the cache path is empty.
     */
    private static String getUploadTempDirPath(Context ctx) {
        StringBuilder cacheDirPath = new StringBuilder();
        if (SdCardUtils.isSdCardMounted() && ctx.getExternalCacheDir() != null) {
            cacheDirPath.append(ctx.getExternalCacheDir().getAbsolutePath());
        } else {
            cacheDirPath.append(ctx.getCacheDir().getAbsolutePath());
        }

        String result;
        if (TextUtils.isEmpty(cacheDirPath.toString())) {
            result = null;
        } else {
            cacheDirPath.append("/netdiskTemp");
            File cacheDir = new File(cacheDirPath.toString());
            if (!cacheDir.exists() && !cacheDir.mkdirs()) {
                Log.e("netdiskTemp", "mkdirs failed dir:" + cacheDir.getAbsolutePath());
            }
            result = cacheDir.getAbsolutePath();
        }

        return result;
    }

    /**
     * The path is returned unchanged when it is empty, no rotation is recorded, the name ends in
     * "gif" in any case, the temp dir is unavailable, the target cannot be created or scaling
     * throws.
     */
    public static String checkImageDegree(Context context,String imagePath) {
        if(TextUtils.isEmpty(imagePath)){
            return imagePath;
        }

        if (readPictureDegree(imagePath) > 0) {
            File file = new File(imagePath);
            if(file.getName().toLowerCase().endsWith("gif")) {
                return imagePath;
            }

            String tempUrl = BitmapUtils.getUploadTempDirPath(context);
            if (TextUtils.isEmpty(tempUrl)) {
                return imagePath;
            }

            // The copy keeps the source's file name, so two sources with the same name write to
            // the same target file.
            File file1 = new File(tempUrl + File.separator + file.getName());
            if (!file1.exists()) {
                try {
                    file1.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    return imagePath;
                }
            }

            try {
                Utils.scaleImage(context, imagePath, file1.getAbsolutePath());
                Log.e("checkImageDegree", "file.getAbsolutePath()=" + file1.getAbsolutePath());
            } catch (ScaleException e) {
                // Removes the file created above so a failed attempt leaves no empty output
                // behind.
                if (!file1.delete()) {
                    Log.e("checkImageDegree", "delete file failed filepath:" + file1.getAbsolutePath());
                }
                return imagePath;
            }

            imagePath = file1.getAbsolutePath();
        }
        return imagePath;
    }

    /**
     * 读取图片属性：旋转的角度
     *
     * @param path 图片绝对路径
     * @return degree旋转的角度
     */
    public static int readPictureDegree(String path) {
        // Stays 0 when EXIF cannot be read, because the IOException is swallowed, or when the
        // orientation is not one of the three rotations below.
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Example: ORIENTATION_ROTATE_90 gives 90. Mirrored orientations fall to default and
            // give 0, so checkImageDegree treats them as unrotated.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }
}
