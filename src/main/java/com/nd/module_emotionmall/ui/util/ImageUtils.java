/*
 * Wraps the shared Universal Image Loader singleton for the emotion mall screens. The two preset
 * option sets both cache on disk and in memory, decode as RGB_565 and scale exactly; they differ
 * only in the placeholder shown while loading. The display overloads pass a URL and an ImageView
 * to a loader, and some adapt the loader callbacks to ImgLoadingLintener, calling each method only
 * when a listener was given. Further helpers decode a local file directly and evict one URL from
 * both loader caches, so the next display fetches it again.
 */
package com.nd.module_emotionmall.ui.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nd.android.sdp.im.common.lib.Utils;
import com.nd.module_emotionmall.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Description:三方图片加载的工具类
 *
 */
public class ImageUtils {
    /**
     * Default options show a placeholder drawable while loading and an error drawable for an empty
     * URI or a failed load. RGB_565 uses two bytes per pixel and keeps no alpha channel.
     */
    public static final DisplayImageOptions mOptions = new
            DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.general_picture_normal)
            .showImageForEmptyUri(R.drawable.general_picture_error)
            .showImageOnFail(R.drawable.general_picture_error)
            .cacheOnDisk(true)
            .cacheInMemory(true)
            .writeLog(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.EXACTLY)
            .build();
    /**
     * Same as mOptions, except that the loading placeholder is a colour resource instead of a
     * picture.
     */
    public static final DisplayImageOptions mOptionsGif = new
            DisplayImageOptions.Builder()
            .showImageOnLoading(R.color.emotionmall_show_image_onloading_gif)
            .showImageForEmptyUri(R.drawable.general_picture_error)
            .showImageOnFail(R.drawable.general_picture_error)
            .cacheOnDisk(true)
            .cacheInMemory(true)
            .writeLog(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.EXACTLY)
            .build();

    /**
     * 调用imageview加载图片
     */
    public static void displayImage(ImageView img, String imageUrl) {
        // Returns at once; the loader fills the view asynchronously using mOptions.
        ImageLoader.getInstance().displayImage(imageUrl, img, mOptions);

    }

    public static void displayImage(ImageView img, String thumbUrl, String imageUrl) {
        // Hands both a thumbnail URL and the full image URL to the loader, with mOptions and no
        // listener.
        ImageLoader.getInstance().displayImage(thumbUrl, imageUrl, img, mOptions, null);
    }

    /**
     * The listener may be null. Every callback checks it, so with null the load still runs but
     * nothing is reported.
     */
    public static void displayImage(ImageView img, String imageUrl, final ImageUtils.ImgLoadingLintener imgLoadingLintener) {

        // Registers two adapters that both forward to the same ImgLoadingLintener. One covers
        // lifecycle events and byte progress; the other covers view progress updates.
        ImageLoader.getInstance().displayImage(imageUrl, img, mOptions, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                if (imgLoadingLintener != null) {
                    imgLoadingLintener.onLoadingStarted(imageUri, view);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (imgLoadingLintener != null) {
                    imgLoadingLintener.onLoadingFailed(imageUri, view, failReason);
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (imgLoadingLintener != null) {
                    imgLoadingLintener.onLoadingComplete(imageUri, view, loadedImage);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                if (imgLoadingLintener != null) {
                    imgLoadingLintener.onLoadingCancelled(imageUri, view);
                }
            }

            @Override
            public void onLoadingProgress(long bytesWritten, long totalSize) {
                if (imgLoadingLintener != null) {
                    imgLoadingLintener.onLoadingProgress(bytesWritten, totalSize);
                }
            }
        }, new ImageLoadingProgressListener() {

            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                // The int values current and total widen to the long parameters of
                // ImgLoadingLintener.onProgressUpdate.
                if (imgLoadingLintener != null) {
                    imgLoadingLintener.onProgressUpdate(imageUri, view, current, total);
                }
            }
        });
    }

    /**
     * 调用imageview按指定的显示选项加载图片
     */
    public static void displayImage(ImageView img, String imageUrl, DisplayImageOptions optionsGif, final ImageUtils.ImgLoadingLintener imgLoadingLintener) {

        // Forwards callbacks the same way as the previous overload, but the caller chooses the
        // display options, for example mOptionsGif.
        ImageLoader.getInstance().displayImage(imageUrl, img, optionsGif, new ImageLoadingListener() {


            @Override
            public void onLoadingStarted(String imageUri, View view) {
                if (imgLoadingLintener != null) {
                    imgLoadingLintener.onLoadingStarted(imageUri, view);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (imgLoadingLintener != null) {
                    imgLoadingLintener.onLoadingFailed(imageUri, view, failReason);
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (imgLoadingLintener != null) {
                    imgLoadingLintener.onLoadingComplete(imageUri, view, loadedImage);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                if (imgLoadingLintener != null) {
                    imgLoadingLintener.onLoadingCancelled(imageUri, view);
                }
            }

            @Override
            public void onLoadingProgress(long bytesWritten, long totalSize) {
                if (imgLoadingLintener != null) {
                    imgLoadingLintener.onLoadingProgress(bytesWritten, totalSize);
                }
            }
        }, new ImageLoadingProgressListener() {

            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                if (imgLoadingLintener != null) {
                    imgLoadingLintener.onProgressUpdate(imageUri, view, current, total);
                }
            }
        });
    }

    /**
     * 展示GIF
     */
    public static void displayGifImage(ImageView simpleDraweeView, String url, final ImgLoadingLintener imgLoadingLintener) {

        // Goes through Utils.displayImage instead of calling the loader directly, always with
        // mOptionsGif. It uses the assist package's listener type, and its callbacks are forwarded
        // in the same null-checked way.
        Utils.displayImage(simpleDraweeView, url, mOptionsGif, new com.nostra13.universalimageloader.core.assist.ImageLoadingListener() {


            @Override
            public void onLoadingStarted(String imageUri, View view) {
                if (imgLoadingLintener != null) {
                    imgLoadingLintener.onLoadingStarted(imageUri, view);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (imgLoadingLintener != null) {
                    imgLoadingLintener.onLoadingFailed(imageUri, view, failReason);
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (imgLoadingLintener != null) {
                    imgLoadingLintener.onLoadingComplete(imageUri, view, loadedImage);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                if (imgLoadingLintener != null) {
                    imgLoadingLintener.onLoadingCancelled(imageUri, view);
                }
            }

            @Override
            public void onLoadingProgress(long bytesWritten, long totalSize) {
                if (imgLoadingLintener != null) {
                    imgLoadingLintener.onLoadingProgress(bytesWritten, totalSize);
                }
            }
        }, new ImageLoadingProgressListener() {

            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                if (imgLoadingLintener != null) {
                    imgLoadingLintener.onProgressUpdate(imageUri, view, current, total);
                }
            }
        });
    }


    /**
     * Callback contract for callers of this class. It merges both loader listener types into one
     * interface, so an implementer receives lifecycle, byte-progress and view-progress events
     * together.
     */
    public interface ImgLoadingLintener {

        public void onLoadingStarted(String imageUri, View view);

        public void onLoadingFailed(String imageUri, View view, FailReason failReason);

        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

        public void onLoadingCancelled(String imageUri, View view);

        /**
         * Declared with long counts; the adapters pass int values, which widen automatically.
         */
        public void onProgressUpdate(String imageUri, View view, long current, long total);

        /**
         * Fed by the lifecycle adapter's onLoadingProgress with bytes written and total size,
         * separately from onProgressUpdate.
         */
        public void onLoadingProgress(long bytesWritten, long totalSize);
    }

    /**
     * Decodes a local file path; returns null if the file is missing or cannot be decoded. The
     * stream is closed before returning.
     */
    public static Bitmap getLoacalBitmap(String url) {
        Bitmap bitmap = null;
        // Declared outside the try so the finally block can reach it. It stays null when opening
        // the file fails, and the null check guards the close.
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(url);
            bitmap = BitmapFactory.decodeStream(fis);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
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
     * Null or empty paths are ignored. The path must be the same string that was used to display
     * the image, because both caches are keyed by it.
     */
    public static void clearImageloaderCach(String imgPath) {
        if (!TextUtils.isEmpty(imgPath)) {
            // Removes both the disk and the memory entry; clearing only one would let the next
            // display reuse the other copy.
            DiskCacheUtils.removeFromCache(imgPath, ImageLoader.getInstance().getDiskCache());
            MemoryCacheUtils.removeFromCache(imgPath, ImageLoader.getInstance().getMemoryCache());
        }

    }


}
