/*
 * Loads images into views through Universal Image Loader and saves or transforms bitmaps for the
 * collections UI. Three shared option sets fix placeholder, caching and decoding behavior: a
 * default with a loading image, a variant without one, and a circle variant whose preprocessor
 * crops to a circle. Each listener overload wraps the caller's ImgLoadingLintener in an adapter
 * that forwards every loader callback only when the listener is non-null, so callers may pass
 * null. savePhoto copies an image already in the loader's disk cache to a favorite-specific path
 * and asks the media scanner to index it.
 */
package com.nd.module_collections.ui.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.nd.android.sdp.im.common.lib.Utils;
import com.nd.module_collections.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.util.LocalFileUtil;
import com.nd.module_collections.ui.widget.CircleProcessor;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;
import java.io.IOException;

public class ImageUtils {
    private static final String EXT_JPG = ".jpg";
    private static final String EXT_GIF = ".gif";
    /**
     * Default options: loading and error placeholders, memory and disk caching, RGB_565 decoding
     * at two bytes per pixel instead of four for ARGB_8888, and EXACTLY scale type.
     */
    private static DisplayImageOptions mOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.general_picture_normal)
            .showImageForEmptyUri(R.drawable.general_picture_error).showImageOnFail(R.drawable.general_picture_error).cacheOnDisk(true).cacheInMemory(true)
            .writeLog(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY).build();
    /**
     * Same as the default options except that no loading placeholder is set.
     */
    public final static DisplayImageOptions mNoBgOptions = new DisplayImageOptions.Builder().showImageOnLoading(null)
            .showImageForEmptyUri(R.drawable.general_picture_error).showImageOnFail(R.drawable.general_picture_error).cacheOnDisk(true).cacheInMemory(true)
            .writeLog(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY).build();
    /**
     * A default circle drawable covers stub, empty and failure cases; CircleProcessor runs on the
     * decoded bitmap before it is cached in memory.
     */
    private static final DisplayImageOptions mCircleDisplayOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.contentservice_ic_circle_default)
            .showImageForEmptyUri(R.drawable.contentservice_ic_circle_default).showImageOnFail(R.drawable.contentservice_ic_circle_default)
            .cacheInMemory(true).cacheOnDisc(true).preProcessor(new CircleProcessor()).build();

    /***
     * 保存已下载的图片到本地
     * 
     * @param imgPath
     *            已经下载图片的地址
     * @param fav
     *            用于生成保存路径
     * @param ctx
     */
    public static void savePhoto(String imgPath, Favorite fav, Context ctx) {
        // A missing favorite or empty image path is reported as a failed save without touching the
        // cache.
        if (fav == null || TextUtils.isEmpty(imgPath)) {
            Toast.makeText(ctx, R.string.collections_save_image_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        // Only an image already fetched into the disk cache can be saved; nothing is downloaded
        // here, and a cache miss shows the not-downloaded toast instead.
        File file = DiskCacheUtils.findInCache(imgPath, ImageLoader.getInstance().getDiskCache());
        if (file != null && file.exists()) {
            File rootPath = null;
            try {
                // If getPath throws, the save is reported as failed and nothing is copied.
                rootPath = (new LocalFileUtil(ctx)).getPath(fav);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(ctx, R.string.collections_save_image_failed, Toast.LENGTH_SHORT).show();
                return;
            }
            // Copies the cached file to the favorite's target path; a false result ends with the
            // failure toast and no media scan.
            if (!Utils.copyfile(file, rootPath, true)) {
                Toast.makeText(ctx, R.string.collections_save_image_failed, Toast.LENGTH_SHORT).show();
                return;
            }
            // Asks the media scanner to add the copied file to the media database; this is only
            // reached after a successful copy.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(rootPath);
            mediaScanIntent.setData(contentUri);
            ctx.sendBroadcast(mediaScanIntent);
            Toast.makeText(ctx, R.string.imcommon_save_complete, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(ctx, R.string.imcommon_pic_not_dowloadyet, Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * 加载图片
     * @param img
     * @param imageUrl
     */
    public static void displayImage(final ImageView img, String imageUrl) {
        // No listener is passed, so the caller receives no load events.
        ImageLoader.getInstance().displayImage(imageUrl, img, mOptions, null);
    }

    public static void displayImage(ImageView img, String thumbUrl, String bigUrl) {
        // Hands both URLs to the loader's two-URL overload with the default options and no
        // listener.
        ImageLoader.getInstance().displayImage(thumbUrl, bigUrl, img, mOptions, null);
    }

    public static void displayCircleImage(final ImageView img, String imageUrl){
        // Uses the circle options, so the bitmap is cropped by CircleProcessor before display.
        ImageLoader.getInstance().displayImage(imageUrl, img, mCircleDisplayOptions);
    }
    
    /**
     * 加载图片
     * @param img
     * @param imageUrl
     * @param imgLoadingLintener
     */
    public static void displayImage(final ImageView img, String imageUrl, final ImgLoadingLintener imgLoadingLintener) {
        // Both progress paths and all four state callbacks are forwarded, each only when the
        // listener is non-null.
        ImageLoader.getInstance().displayImage(imageUrl, img, mOptions, new ImageLoadingListener() {
            
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                if (imgLoadingLintener != null) {
                    imgLoadingLintener.onLoadingStarted(imageUri,view);
                }
            }
            
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (imgLoadingLintener != null) {
                    imgLoadingLintener.onLoadingFailed(imageUri,view,failReason);
                }
            }
            
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (imgLoadingLintener != null) {
                    imgLoadingLintener.onLoadingComplete(imageUri,view,loadedImage);
                }
            }
            
            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                if (imgLoadingLintener != null) {
                    imgLoadingLintener.onLoadingCancelled(imageUri,view);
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
                public void onProgressUpdate(String imageUri, View view, int current, int total) {
                    if (imgLoadingLintener != null) {
                        imgLoadingLintener.onProgressUpdate(imageUri,view, current ,total);
                    }
                }
        });
    }

    public static void displayGifImage(final ImageView imageView, String url, final ImgLoadingLintener imgLoadingLintener) {
        // Goes through Utils.displayImage rather than ImageLoader directly, with the default
        // options and the same null-checked forwarding of every callback.
        Utils.displayImage(imageView, url, mOptions, new com.nostra13.universalimageloader.core.assist.ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                if (imgLoadingLintener != null) {
                    imgLoadingLintener.onLoadingStarted(imageUri,view);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (imgLoadingLintener != null) {
                    imgLoadingLintener.onLoadingFailed(imageUri,view,failReason);
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (imgLoadingLintener != null) {
                    imgLoadingLintener.onLoadingComplete(imageUri,view,loadedImage);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                if (imgLoadingLintener != null) {
                    imgLoadingLintener.onLoadingCancelled(imageUri,view);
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
            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                if (imgLoadingLintener != null) {
                    imgLoadingLintener.onProgressUpdate(imageUri,view, current ,total);
                }
            }
        });
    }
    
    public static void displayImage(final ImageView img, String imageUrl,DisplayImageOptions options, final ImgLoadingLintener imgLoadingLintener) {
        // Same forwarding as the listener overload above but with caller-chosen options, such as
        // mNoBgOptions.
        ImageLoader.getInstance().displayImage(imageUrl, img, options, new ImageLoadingListener() {
            
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                if (imgLoadingLintener != null) {
                    imgLoadingLintener.onLoadingStarted(imageUri,view);
                }
            }
            
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (imgLoadingLintener != null) {
                    imgLoadingLintener.onLoadingFailed(imageUri,view,failReason);
                }
            }
            
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (imgLoadingLintener != null) {
                    imgLoadingLintener.onLoadingComplete(imageUri,view,loadedImage);
                }
            }
            
            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                if (imgLoadingLintener != null) {
                    imgLoadingLintener.onLoadingCancelled(imageUri,view);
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
            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                if (imgLoadingLintener != null) {
                    imgLoadingLintener.onProgressUpdate(imageUri,view, current ,total);
                }
            }
        });
    }

    /**
     * 图片加载事件监听
     * 
     */
    public interface ImgLoadingLintener {
        public void onLoadingStarted(String imageUri, View view);

        void onLoadingCancelled(String imageUri, View view);

        /**
         * Fed from the loader's ImageLoadingProgressListener, with int counts.
         */
        void onProgressUpdate(String imageUri, View view, int current, int total);

        public void onLoadingFailed(String imageUri, View view, FailReason failReason);

        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

        /**
         * Fed from the loader listener's own onLoadingProgress, with long values.
         */
        public void onLoadingProgress(long progress, long max);
    }

    /**
     * 图片按比例大小压缩方法
     * @param bitmap
     * @param w
     * @param h
     * @return
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int w, int h) {
        // Scales each axis independently to reach w by h, so aspect ratio is kept only when w/h
        // matches the source: 200x100 to 100x100 uses factors 0.5 and 1.0 and squeezes the width.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidht = ((float) w / width);
        float scaleHeight = ((float) h / height);
        matrix.postScale(scaleWidht, scaleHeight);
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return newBitmap;
    }

    public static Bitmap rotateBitmapNotRecycle(Bitmap bitmap, int degrees) {
        // Zero degrees returns the same instance without allocating.
        if (degrees != 0) {
            // 旋转图片 动作
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            // 创建新的图片
            Bitmap tempBmp = bitmap;
            // On OutOfMemoryError the unrotated input is returned; in either case the input bitmap
            // is not recycled here, so the caller still owns it.
            try {
                tempBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            bitmap = tempBmp;
        }
        return bitmap;
    }
}
