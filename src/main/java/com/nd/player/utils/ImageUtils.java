/*
 * Wraps Universal Image Loader display calls for ImageViews and upgrades cached GIFs to animated
 * drawables. displayGifImage adapts the loader's callbacks to the local ImgLoadingLintener
 * interface and passes the shared options through. When the loader finishes, the private overload
 * looks up the downloaded file in the disk cache. If the file starts with a GIF signature, it
 * replaces the view content with a GifDrawable. When no cache file is found, it drops the URL's
 * memory-cache entry and loads once more, with retrying turned off for that second attempt.
 * isGifFile is the header check behind that decision.
 */
package com.nd.player.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nd.player.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.MemoryCacheUtil;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifDrawableBuilder;

/**
 * Image Util
 */
public class ImageUtils
{

    /**
     * Shared options: a failure drawable for empty or failing URIs, caching in memory and on disk,
     * and RGB_565. The disk cache matters to displayImage, which reads the cached file to detect
     * GIFs.
     */
    public static final DisplayImageOptions mOptions = new DisplayImageOptions.Builder().showImageOnLoading(null)
            .showImageForEmptyUri(R.drawable.interactionplayer_img_failure)
            .showImageOnFail(R.drawable.interactionplayer_img_failure).cacheOnDisk(true).cacheInMemory(true)
            .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY).build();

    /**
     * Callback set for displayGifImage; it mirrors the loader's listener but adds a url argument
     * on completion and reports progress as long values.
     */
    public interface ImgLoadingLintener
    {
        void onLoadingStarted(String imageUri, View view);

        void onLoadingFailed(String imageUri, View view, FailReason failReason);

        void onLoadingComplete(String imageUri, View view, Bitmap loadedImage, String url);

        void onLoadingCancelled(String imageUri, View view);

        void onLoadingProgress(long current, long total);

        void onProgressUpdate(String imageUri, View view, long current, long total);
    }

    /**
     * Each callback is skipped when imgLoadingLintener is null; the load itself still runs.
     */
    public static void displayGifImage(final ImageView imageView, final String url,
            final ImgLoadingLintener imgLoadingLintener)
    {
        ImageUtils.displayImage(imageView, url, ImageUtils.mOptions, new ImageLoadingListener()
        {
            @Override
            public void onLoadingStarted(String imageUri, View view)
            {
                if (imgLoadingLintener != null)
                {
                    imgLoadingLintener.onLoadingStarted(imageUri, view);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason)
            {
                if (imgLoadingLintener != null)
                {
                    imgLoadingLintener.onLoadingFailed(imageUri, view, failReason);
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
            {
                if (imgLoadingLintener != null)
                {
                    // Passes the caller's own url string alongside the loader-reported imageUri.
                    imgLoadingLintener.onLoadingComplete(imageUri, view, loadedImage, url);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view)
            {
                if (imgLoadingLintener != null)
                {
                    imgLoadingLintener.onLoadingCancelled(imageUri, view);
                }
            }

            @Override
            public void onLoadingProgress(long current, long total)
            {
                if (imgLoadingLintener != null)
                {
                    imgLoadingLintener.onLoadingProgress(current, total);
                }
            }

        }, new ImageLoadingProgressListener()
        {

            // The loader reports progress as ints, which widen to long for the local interface.
            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total)
            {
                if (imgLoadingLintener != null)
                {
                    imgLoadingLintener.onProgressUpdate(imageUri, view, current, total);
                }
            }
        });
    }

    /**
     * Public entry point; it always allows one retry after clearing the memory cache.
     */
    public static void displayImage(final ImageView pImageView, final String pUrl, final DisplayImageOptions pOptions,
            final com.nostra13.universalimageloader.core.listener.ImageLoadingListener pImageLoadingListener,
            final ImageLoadingProgressListener pProgressListener)
    {

        displayImage(pImageView, pUrl, pOptions, pImageLoadingListener, pProgressListener, true);
    }

    /**
     * retryWithClearMemoryCache bounds the recursion: the first call passes true and the retry
     * passes false, so one request loads the URL at most twice.
     */
    private static void displayImage(final ImageView pImageView, final String pUrl, final DisplayImageOptions pOptions,
            final com.nostra13.universalimageloader.core.listener.ImageLoadingListener pImageLoadingListener,
            final ImageLoadingProgressListener pProgressListener, final boolean retryWithClearMemoryCache)
    {
        ImageLoader.getInstance().displayImage(pUrl, pImageView, pOptions,
                new com.nostra13.universalimageloader.core.listener.ImageLoadingListener()
                {

                    @Override
                    public void onLoadingStarted(String imageUri, View pView)
                    {
                        if (pImageLoadingListener != null)
                        {
                            pImageLoadingListener.onLoadingStarted(imageUri, pView);
                        }
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View pView, FailReason pFailReason)
                    {
                        if (pImageLoadingListener != null)
                        {
                            pImageLoadingListener.onLoadingFailed(imageUri, pView, pFailReason);
                        }
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View pView, Bitmap pBitmap)
                    {
                        // 从cache中找到对应图片
                        File cacheFile = DiskCacheUtils.findInCache(imageUri, ImageLoader.getInstance().getDiskCache());
                        if (cacheFile != null && cacheFile.exists())
                        {

                            boolean isGif = isGifFile(cacheFile.getAbsolutePath());
                            if (isGif)
                            {
                                try
                                {
                                    // Decoding the whole file can fail on I/O or on memory; both
                                    // errors are only logged, and the static bitmap the loader
                                    // already displayed stays in the view.
                                    GifDrawable mImageDrawable = new GifDrawableBuilder().from(cacheFile).build();
                                    // Plays the gif once.
                                    mImageDrawable.setLoopCount(1);
                                    pImageView.setImageDrawable(mImageDrawable);
                                }
                                catch (IOException e)
                                {
                                    e.printStackTrace();
                                }
                                catch (OutOfMemoryError e)
                                {
                                    e.printStackTrace();
                                }

                            }

                            // Completion is reported whenever a cache file was found, whether or
                            // not the file was a GIF and whether or not the GIF decode succeeded.
                            if (pImageLoadingListener != null)
                            {
                                pImageLoadingListener.onLoadingComplete(imageUri, pView, pBitmap);
                            }
                        }
                        else
                        {

                            // No cache file was found, so the memory-cache entry for pUrl is
                            // dropped and the display is repeated, which makes the loader go past
                            // the memory cache and load the image again.
                            if (retryWithClearMemoryCache)
                            {

                                MemoryCacheUtil.removeFromCache(pUrl, ImageLoader.getInstance().getMemoryCache());
                                // On this second attempt the flag is false, so a second miss ends
                                // without any completion callback to the listener.
                                displayImage(pImageView, pUrl, pOptions, pImageLoadingListener, pProgressListener, false);
                            }
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View pView)
                    {
                        if (pImageLoadingListener != null)
                        {
                            pImageLoadingListener.onLoadingCancelled(imageUri, pView);
                        }
                    }

                    @Override
                    public void onLoadingProgress(long current, long total)
                    {
                        if (pImageLoadingListener != null)
                        {
                            pImageLoadingListener.onLoadingProgress(current, total);
                        }
                    }
                }, pProgressListener);
    }

    /**
     * Returns false for a null or empty path and for any read failure, such as a missing file.
     */
    public static boolean isGifFile(String filePath)
    {
        boolean isGif = false;
        if (TextUtils.isEmpty(filePath))
        {
            return isGif;
        }
        InputStream inputStream = null;
        try
        {
            inputStream = new FileInputStream(filePath);
            // Only the first three header bytes are compared. A GIF file begins with the ASCII
            // letters GIF, as in GIF89a, so those bytes read back as "GIF" and match ignoring
            // case.
            byte[] bytes = new byte[3];
            // If the file holds fewer than three bytes, the unread slots stay zero and the
            // comparison fails.
            inputStream.read(bytes);
            isGif = new String(bytes).equalsIgnoreCase("gif");

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // The stream is closed even after a failure; an error on close is only logged and does
            // not change the result.
            if (inputStream != null)
            {
                try
                {
                    inputStream.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

        return isGif;
    }

}
