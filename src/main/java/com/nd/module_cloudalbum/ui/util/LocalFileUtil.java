/*
 * Saves remote images into a local storage folder, and has helpers that take an extension or base
 * name from a URL or a file path. Both save methods follow one flow. They resolve the folder with
 * getBasePath and normalize the URL. Then they load the image synchronously through ImageLoader.
 * Last, they either copy the disk-cached file, keeping GIF data as .gif, or re-encode the bitmap
 * as JPEG. saveImageToGallery also asks for a media scan and can toast the outcome, while
 * saveImage returns the written path; errors are printed and become false or null.
 */
package com.nd.module_cloudalbum.ui.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.sdp.im.common.lib.Utils;
import com.nd.module_cloudalbum.R;
import com.nd.smartcan.appfactory.AppFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class LocalFileUtil {

    /**
     * Set on the first getBasePath call and reused for the rest of the process, so a later change
     * in storage state does not move it.
     */
    private static File mBasePath;
    private static final String PATH_UNDERLINE = "_";

    public LocalFileUtil(Context context)
    {

    }

    /**
     * Picks a folder on external storage when it is mounted, otherwise a subfolder of the app
     * cache directory. It only builds the File object and creates nothing, so callers check
     * exists() and create the folder themselves.
     */
    public static File getBasePath() throws IOException {
        if (null == mBasePath) {
            String cacheDir = PATH_UNDERLINE;

            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                mBasePath = new File(Environment.getExternalStorageDirectory().getPath() + "/99U");
            } else {
                mBasePath = new File(AppFactory.instance().getApplicationContext().getCacheDir(), cacheDir);
            }
        }
        return mBasePath;
    }

    public static String fileExt(String url) {
        if (url.indexOf("?") > -1) {
            url = url.substring(0, url.indexOf("?"));
        }
        if (url.lastIndexOf(".") == -1) {
            return null;
        } else {
            String ext = url.substring(url.lastIndexOf("."));
            // Cutting at '%' and then at '/' trims text after the extension: ".jpg%20a" becomes
            // ".jpg", and a last dot that sits before a slash, as in "a.b/c", yields ".b".
            if (ext.indexOf("%") > -1) {
                ext = ext.substring(0, ext.indexOf("%"));
            }
            if (ext.indexOf("/") > -1) {
                ext = ext.substring(0, ext.indexOf("/"));
            }
            return ext.toLowerCase();
        }
    }

    /**
     * 获取文件后缀名
     */
    public static String getFileExtensionName(String strFilePath) {
        // Unlike fileExt, this needs the file to exist on disk and returns the extension without
        // its dot. It returns an empty string when the file is missing, has no dot, or ends in a
        // dot: "pic.jpg" gives "jpg", "pic." gives "".
        File f = new File(strFilePath);
        Log.e("getFileExtensionName", "filePath=" + strFilePath);
        // 如果文件不存在
        if (!f.exists()) {
            return "";
        }
        String strTempFileName = f.getName();
        Log.e("getFileExtensionName", "filename=" + strTempFileName);
        if (strTempFileName != null && strTempFileName.length() > 0) {
            int ncount = strTempFileName.lastIndexOf('.');
            if (ncount > -1 && ncount < strTempFileName.length() - 1) {
                return strTempFileName.substring(ncount + 1);
            }
        }
        return "";

    }

    /**
     * 判定文件是否存在
     */
    public static boolean isExistFile(String strFilePath) {
        // Null or empty paths return false without touching the file system.
        if (TextUtils.isEmpty(strFilePath))
            return false;
        File f = new File(strFilePath);
        return f.exists();
    }

    /**
     * 保存照片到手机相册
     */
    public static boolean saveImageToGallery(String iconName, String iconUrl, boolean needToast) {
        // Becomes true only after the file is written; any IOException leaves it false, which
        // drives the failure toast after the finally block.
        boolean result = false;
        FileOutputStream fos = null;
        try {
            File dir = LocalFileUtil.getBasePath();
            if (!dir.exists()) {
                dir.mkdir();
            }
            iconUrl = CommonUtils.getImageNormalUrl(iconUrl);
            // Blocks until the bitmap loads or fails; the disk cache is looked up only after this
            // call, and the bitmap is used only when no cached file is found.
            Bitmap bm = ImageLoader.getInstance().loadImageSync(iconUrl);
            // A null or empty name falls back to the current time in milliseconds as the file
            // name.
            String photoName = null;
            if (!TextUtils.isEmpty(iconName)) {
                photoName = iconName;
            } else {
                photoName = String.valueOf(System.currentTimeMillis());
            }
            File cacheFile = DiskCacheUtils.findInCache(iconUrl, ImageLoader.getInstance().getDiskCache());
            File of;
            // Copying the cached file keeps its original bytes, so GIF data stays a GIF; any other
            // cached file is named .jpg.
            if (cacheFile != null && cacheFile.exists()) {
                String ext;
                if (Utils.isGifFile(cacheFile.getAbsolutePath())) {
                    ext = ".gif";
                } else {
                    ext = ".jpg";
                }
                of = new File(dir, photoName + ext);
                Utils.copyfile(cacheFile, of, true);
            } else {
                of = new File(dir, photoName + ".jpg");
                if (bm == null) {
                    throw new IOException("Image could not be loaded: " + iconUrl);
                }
                fos = new FileOutputStream(of);
                // Reached only when the image is not in the disk cache; a null bitmap from
                // loadImageSync is reported as an IOException above, before the file is created.
                bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
            }
            //更新系统图库
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // Asks the media scanner to index the saved file so it can appear in gallery apps.
            Uri contentUri = Uri.fromFile(of);
            mediaScanIntent.setData(contentUri);
            result = true;
            AppFactory.instance().getApplicationContext().sendBroadcast(mediaScanIntent);
            if (needToast && result) {
                // The tip string is formatted with the saved file's absolute path.
                String resultString = String.format(AppFactory.instance().getApplicationContext().getResources().getString(R.string.cloudalbum_photosave_tip), of.getAbsoluteFile());
                ToastUtils.display(AppFactory.instance().getApplicationContext(), resultString);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // fos is non-null only on the re-encode path; closing it here also covers an exception
            // thrown during compress or flush.
            if (null != fos) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if (needToast && !result) {
            ToastUtils.display(AppFactory.instance().getApplicationContext(), R.string.cloudalbum_save_image_failed);
        }
        return result;
    }

    /**
     * Uses the same load, cache-copy and JPEG fallback as saveImageToGallery, without the media
     * scan or toasts. Returns the absolute path of the written file, or null if resolving the
     * folder, loading or writing failed.
     */
    public static String saveImage(String iconName, String iconUrl) {
        String storePath = null;
        FileOutputStream fos = null;
        try {
            File dir = LocalFileUtil.getBasePath();
            if (false == dir.exists()) {
                dir.mkdir();

            }
            iconUrl = CommonUtils.getImageNormalUrl(iconUrl);
            Bitmap bm = ImageLoader.getInstance().loadImageSync(iconUrl);
            String photoName = null;
            if (!TextUtils.isEmpty(iconName)) {
                photoName = iconName;
            } else {
                photoName = String.valueOf(System.currentTimeMillis());
            }
            File cacheFile = DiskCacheUtils.findInCache(iconUrl, ImageLoader.getInstance().getDiskCache());
            File of;
            if (cacheFile != null && cacheFile.exists()) {
                String ext;
                if (Utils.isGifFile(cacheFile.getAbsolutePath())) {
                    ext = ".gif";
                } else {
                    ext = ".jpg";
                }
                of = new File(dir, photoName + ext);
                Utils.copyfile(cacheFile, of, true);
            } else {
                of = new File(dir, photoName + ".jpg");
                if (bm == null) {
                    throw new IOException("Image could not be loaded: " + iconUrl);
                }
                fos = new FileOutputStream(of);
                bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
            }
            storePath = of.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != fos) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return storePath;
    }

    /**
     * For an existing file, returns the name before its last dot. Returns an empty string when the
     * file is missing, has no dot or ends in a dot: "pic.jpg" gives "pic", and ".hidden" gives ""
     * because the dot is at index 0.
     */
    public static String getFileNameNoExt(String fileUrl) {
        File f = new File(fileUrl);
        if (!f.exists()) {
            return "";
        }
        String strTempFileName = f.getName();
        if (!TextUtils.isEmpty(strTempFileName)) {
            int ncount = strTempFileName.lastIndexOf('.');
            if (ncount > -1 && ncount < strTempFileName.length() - 1) {
                return strTempFileName.substring(0, ncount);
            }
        }
        return "";
    }

}
