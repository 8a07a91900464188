/*
 * Wraps the shared Universal Image Loader singleton for the cloud album screens. A set of prebuilt
 * DisplayImageOptions fixes the placeholder drawables, caching and bitmap format, and the display
 * methods hand a URL, an ImageView and one of those option sets to the loader. The variants that
 * take a listener wrap the caller's ImgLoadingLintener in the loader's own listener types and
 * forward each callback, skipping it when the caller passed null. savePhoto and
 * clearImageloaderCach both work on that loader's caches: the first copies an already cached
 * download into the public Pictures folder, and the second evicts a URL so it loads afresh.
 * getLoacalBitmap decodes a file path directly, without the loader, and all other calls assume the
 * loader singleton was configured beforehand.
 */
package com.nd.module_cloudalbum.ui.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nd.android.sdp.im.common.lib.Utils;
import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.ui.widget.CircleProcessor;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ImageUtils {

    /**
     * Appended to the saved file name in savePhoto; which one is used depends on Utils.isGifFile
     * applied to the cached file.
     */
    private static final String EXT_JPG = ".jpg";
    private static final String EXT_GIF = ".gif";

    /**
     * Default option set, used by displayImage and displayGifImage. It shows the default icon
     * while loading and the failure icon for an empty URI or a failed load, and it caches both in
     * memory and on disk. RGB_565 stores two bytes per pixel and drops alpha, which is half the
     * memory of ARGB_8888. EXACTLY makes the loader decode the image scaled down to the target
     * size.
     */
    public static final DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.cloudalbum_home_icon_default)
            .showImageForEmptyUri(R.drawable.cloudalbum_home_icon_default_failure)
            .showImageOnFail(R.drawable.cloudalbum_home_icon_default_failure)
            .cacheOnDisk(true)
            .cacheInMemory(true)
            .writeLog(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.EXACTLY)
            .build();

    /**
     * Same as mOptions except that no bitmapConfig is set, so the loader's default ARGB_8888
     * applies. That is four bytes per pixel with alpha, so a 1000x1000 image takes about 4 MB
     * instead of 2 MB.
     */
    public static final DisplayImageOptions mOptions8888 = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.cloudalbum_home_icon_default)
            .showImageForEmptyUri(R.drawable.cloudalbum_home_icon_default_failure)
            .showImageOnFail(R.drawable.cloudalbum_home_icon_default_failure)
            .cacheOnDisk(true)
            .cacheInMemory(true)
            .writeLog(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .build();

    /**
     * Writes to neither cache, so each display reloads from the source. No loading, empty-URI or
     * failure drawable is set.
     */
    public static final DisplayImageOptions mOptionsForPortrait = new DisplayImageOptions.Builder()
            .showImageOnLoading(null)
            .cacheOnDisk(false)
            .cacheInMemory(false)
            .writeLog(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .build();

    /**
     * Like mOptions but with no loading placeholder, so the view is not switched to an icon while
     * a load runs. An empty URI shows the normal default icon rather than the failure icon.
     */
    public static final DisplayImageOptions mNoBgOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(null)
            .showImageForEmptyUri(R.drawable.cloudalbum_home_icon_default)
            .showImageOnFail(R.drawable.cloudalbum_home_icon_default_failure)
            .cacheOnDisk(true)
            .cacheInMemory(true)
            .writeLog(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.EXACTLY)
            .build();

    /**
     * Used only by displayCircleImage. One circle placeholder covers loading, an empty URI and
     * failure alike. The CircleProcessor pre-processor runs on the decoded bitmap before it enters
     * the memory cache, so cached entries are already processed. No bitmapConfig or scale type is
     * set, so the loader's defaults apply.
     */
    private static final DisplayImageOptions mCircleDisplayOptions = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.contentservice_ic_circle_default)
            .showImageForEmptyUri(R.drawable.contentservice_ic_circle_default)
            .showImageOnFail(R.drawable.contentservice_ic_circle_default)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .preProcessor(new CircleProcessor())
            .build();

    public static void savePhoto(Context context, String url, String fileName) {
        if (TextUtils.isEmpty(url) || (!url.startsWith("http://") && !url.startsWith("https://"))) {
            ToastUtils.display(context, R.string.cloudalbum_save_image_failed);
            return;
        }
        // Looks the URL up by its disk cache key. A null result means the image was never cached
        // or has since been evicted.
        File file = DiskCacheUtils.findInCache(url, ImageLoader.getInstance().getDiskCache());
        if (file != null && file.exists()) {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            // The extension comes from checking the cached file itself, not from the URL, so a GIF
            // served from a URL without a .gif suffix still gets .gif.
            String ext = Utils.isGifFile(file.getAbsolutePath()) ? EXT_GIF : EXT_JPG;
            String name;
            if (!TextUtils.isEmpty(fileName)) {
                name = fileName;
            } else {
                name = file.getName();
            }
            File desformFile = new File(dir, name + ext);
            Utils.copyfile(file, desformFile, true);
            // The scan broadcast points at the new file. The success toast is shown only when the
            // copied file is present with the cached file's length.
            if (!desformFile.exists() || desformFile.length() != file.length()) {
                ToastUtils.display(context, R.string.cloudalbum_save_image_failed);
                return;
            }
            // The scan request asks the media scanner to index the new file, so that gallery apps
            // can list it.
            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            Uri uri = Uri.fromFile(desformFile);
            intent.setData(uri);
            context.sendBroadcast(intent);
            ToastUtils.display(context, R.string.cloudalbum_save_complete);
        }else {
            ToastUtils.display(context, R.string.cloudalbum_save_image_failed);
        }
    }

    /**
     * Plain display with mOptions and no listener.
     */
    public static void displayImage(ImageView img, String url) {
        ImageLoader.getInstance().displayImage(url, img, mOptions, null);
    }

    public static void display8888dImage(ImageView img, String url) {
        ImageLoader.getInstance().displayImage(url, img, mOptions8888, null);
    }

    /**
     * Passes both the small URL and the full URL, in that order, to the loader's two-URL display
     * overload, with mOptions.
     */
    public static void displayImage(ImageView img, String smalUrl, String url) {
        ImageLoader.getInstance().displayImage(smalUrl, url, img, mOptions, null);
    }

    /**
     * The image is pre-processed by the CircleProcessor set in mCircleDisplayOptions, and the
     * circle placeholder shows on failure.
     */
    public static void displayCircleImage(ImageView img, String url) {
        ImageLoader.getInstance().displayImage(url, img, mCircleDisplayOptions);
    }

    /**
     * Loads with mOptions and forwards every loader callback to the caller's listener. Passing
     * null is allowed and simply disables the callbacks.
     */
    public static void displayImage(ImageView img, String uri, final ImgLoadingLintener imgLoadingLintener) {
        ImageLoader.getInstance().displayImage(uri, img, mOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                if (imgLoadingLintener != null) {
                    imgLoadingLintener.onLoadingStarted(s,view);
                }
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                if (imgLoadingLintener != null) {
                    imgLoadingLintener.onLoadingFailed(s,view,failReason);
                }
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                if (imgLoadingLintener != null) {
                    imgLoadingLintener.onLoadingComplete(s,view,bitmap);
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
                if (imgLoadingLintener != null) {
                    imgLoadingLintener.onLoadingCancelled(s, view);
                }
            }

            @Override
            public void onLoadingProgress(long current, long total) {
                if (imgLoadingLintener != null) {
                    imgLoadingLintener.onLoadingProgress(current,total);
                }
            }
        }, new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String s, View view, int i, int i2) {
                if (imgLoadingLintener != null) {
                    // The int progress values from the loader widen to the long parameters of
                    // ImgLoadingLintener.
                    imgLoadingLintener.onProgressUpdate(s, view, i, i2);
                }
            }
        });
    }

    /**
     * Same forwarding as the three-argument overload, but the caller picks the options, for
     * example mOptionsForPortrait or mNoBgOptions.
     */
    public static void displayImage(ImageView img, String uri, DisplayImageOptions options, final ImgLoadingLintener imgLoadingLintener) {
        ImageLoader.getInstance().displayImage(uri, img, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                if (imgLoadingLintener != null) {
                    imgLoadingLintener.onLoadingStarted(s,view);
                }
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                if (imgLoadingLintener != null) {
                    imgLoadingLintener.onLoadingFailed(s,view,failReason);
                }
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                if (imgLoadingLintener != null) {
                    imgLoadingLintener.onLoadingComplete(s,view,bitmap);
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
                if (imgLoadingLintener != null) {
                    imgLoadingLintener.onLoadingCancelled(s, view);
                }
            }

            @Override
            public void onLoadingProgress(long current, long total) {
                if (imgLoadingLintener != null) {
                    imgLoadingLintener.onLoadingProgress(current,total);
                }
            }
        }, new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String s, View view, int i, int i2) {
                if (imgLoadingLintener != null) {
                    imgLoadingLintener.onProgressUpdate(s, view, i, i2);
                }
            }
        });
    }

    /**
     * Forwards callbacks exactly as the four-argument displayImage does, with the options supplied
     * by the caller.
     */
    public static void displayForPortraitImage(ImageView img, String uri, DisplayImageOptions options, final ImgLoadingLintener imgLoadingLintener) {
        ImageLoader.getInstance().displayImage(uri, img, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                if (imgLoadingLintener != null) {
                    imgLoadingLintener.onLoadingStarted(s,view);
                }
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                if (imgLoadingLintener != null) {
                    imgLoadingLintener.onLoadingFailed(s,view,failReason);
                }
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                if (imgLoadingLintener != null) {
                    imgLoadingLintener.onLoadingComplete(s,view,bitmap);
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
                if (imgLoadingLintener != null) {
                    imgLoadingLintener.onLoadingCancelled(s, view);
                }
            }

            @Override
            public void onLoadingProgress(long current, long total) {
                if (imgLoadingLintener != null) {
                    imgLoadingLintener.onLoadingProgress(current,total);
                }
            }
        }, new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String s, View view, int i, int i2) {
                if (imgLoadingLintener != null) {
                    imgLoadingLintener.onProgressUpdate(s, view, i, i2);
                }
            }
        });
    }

    /**
     * Routes the load through Utils.displayImage instead of calling the loader directly, with
     * mOptions. It adapts the callbacks to the listener type that method takes; forwarding and
     * null handling match the other variants.
     */
    public static void displayGifImage(ImageView imageView, String path_url, final ImgLoadingLintener imgLoadingLintener) {
        Utils.displayImage(imageView, path_url, mOptions, new com.nostra13.universalimageloader.core.assist.ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                if (imgLoadingLintener != null) {
                    imgLoadingLintener.onLoadingStarted(s,view);
                }
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                if (imgLoadingLintener != null) {
                    imgLoadingLintener.onLoadingFailed(s,view,failReason);
                }
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                if (imgLoadingLintener != null) {
                    imgLoadingLintener.onLoadingComplete(s,view,bitmap);
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
                if (imgLoadingLintener != null) {
                    imgLoadingLintener.onLoadingCancelled(s, view);
                }
            }

            @Override
            public void onLoadingProgress(long current, long total) {
                if (imgLoadingLintener != null) {
                    imgLoadingLintener.onLoadingProgress(current,total);
                }
            }
        }, new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String s, View view, int i, int i2) {
                if (imgLoadingLintener != null) {
                    imgLoadingLintener.onProgressUpdate(s, view, i, i2);
                }
            }
        });
    }

    /**
     * Takes a local file path, not a network URL, and decodes it into a full-size bitmap with no
     * sampling or caching. Returns null when the file cannot be opened; BitmapFactory also yields
     * null for data it cannot decode.
     */
    public static Bitmap getLoacalBitmap(String url) {
        Bitmap bitmap = null;
        FileInputStream fis = null;
        try {
            // The stream is closed once decoding ends.
            fis = new FileInputStream(url);
            bitmap = BitmapFactory.decodeStream(fis);  ///把流转化为Bitmap图片
        } catch (FileNotFoundException e) {
            // A missing file is only logged, so bitmap stays null and null is returned.
            e.printStackTrace();
        } finally {
            // fis is still null when the constructor threw, and then there is nothing to close.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * Callback set that callers implement in place of the loader's listener types. The display
     * methods relay each loader event to the matching method here. onProgressUpdate takes longs
     * where the loader reports ints.
     */
    public interface ImgLoadingLintener {
        void onLoadingCancelled(String url, View view);

        void onLoadingComplete(String url, View view, Bitmap bitmap);

        void onLoadingFailed(String url, View view, FailReason failReason);

        void onLoadingProgress(long current, long total);

        void onLoadingStarted(String url, View view);

        void onProgressUpdate(String url, View view, long current, long total);
    }

    /**
     * Evicts the URL from both cache layers so its next display goes back to the source. Clearing
     * only the disk cache would leave a memory hit that is still shown. Null or empty input is
     * ignored.
     */
    public static void clearImageloaderCach(String path_url) {
        if (TextUtils.isEmpty(path_url)) {
            return;
        }
        DiskCacheUtils.removeFromCache(path_url, ImageLoader.getInstance().getDiskCache());
        MemoryCacheUtils.removeFromCache(path_url, ImageLoader.getInstance().getMemoryCache());
    }
}
