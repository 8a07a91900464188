/*
 * Displays avatars through Universal Image Loader. Each displayAvatar overload funnels into the
 * five-argument version, which picks the caller's options or the circle/normal option set, builds
 * the URI with getDisplayUri, and loads asynchronously with a listener that puts back the default
 * resource on failure. A subclass must call init after construction; until it does, getOption
 * returns null. getAvatarBitmap loads synchronously at a fixed square size. removeCache clears the
 * default-size and SIZE_240 URIs from the disk cache under both option sets and from the memory
 * cache.
 */
package com.nd.module_im.viewInterface.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nd.module_im.IMConst;
import com.nd.module_im.im.widget.CircleProcessor;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderFixUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * AvatarManager与页面的交互基类
 */
public abstract class AbstractAvatarManager implements IAvatarManager {
    /**
     * Read only while init builds the options, so changing it after init has no effect on the
     * existing option sets.
     */
    protected boolean cacheOnDisk = true;
    protected int defaultAvatarRes;
    protected DisplayImageOptions mCircleDisplayOptions;
    protected DisplayImageOptions mNormalDisplayOptions;

    /**
     * Only stores the fallback resource; both option fields stay null until a subclass calls init,
     * as GroupAvatarManager does right after super.
     */
    public AbstractAvatarManager(int pDefaultAvatarRes) {
        defaultAvatarRes = pDefaultAvatarRes;
    }

    /**
     * Both sets show the same resource while loading, for an empty URI and on failure. The circle
     * set also runs CircleProcessor on the decoded bitmap. The normal set keeps the view's current
     * image until the new one arrives, because resetViewBeforeLoading is false.
     */
    protected void init(int pDefaultAvatarRes){
        mCircleDisplayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(pDefaultAvatarRes) // resource or drawable
                .showImageForEmptyUri(pDefaultAvatarRes) // resource or drawable
                .showImageOnFail(pDefaultAvatarRes) // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisk(cacheOnDisk)
                .preProcessor(new CircleProcessor())
                .setNeedCheckExpired(true)
                .build();

        mNormalDisplayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(pDefaultAvatarRes) // resource or drawable
                .showImageForEmptyUri(pDefaultAvatarRes) // resource or drawable
                .showImageOnFail(pDefaultAvatarRes) // resource or drawable
                .resetViewBeforeLoading(false)
                .cacheInMemory(true)
                .cacheOnDisk(cacheOnDisk)
                .setNeedCheckExpired(true)
                .build();

    }


    /**
     * Passes null options, so the full version falls back to getOption(isCircle).
     */
    @Override
    public void displayAvatar(String id, ImageView imageView, boolean isCircle) {
        displayAvatar(id, imageView, isCircle, null);
    }

    /**
     * A null size makes the full version use the single-argument getDisplayUri.
     */
    @Override
    public void displayAvatar(String id, final ImageView imageView, boolean isCircle, DisplayImageOptions pOptions) {
        displayAvatar(id, imageView, isCircle, null, pOptions);
    }

    @Override
    public void displayAvatar(String id, final ImageView imageView, boolean isCircle, CsManager.CS_FILE_SIZE pSize, DisplayImageOptions pOptions) {

        // Any exception from building the URI or starting the load is logged and swallowed, and
        // the view is left as it was.
        try {
            DisplayImageOptions options;
            // Caller options take priority, so isCircle matters only when pOptions is null.
            if (pOptions == null) {
                options = getOption(isCircle);
            } else {
                options = pOptions;
            }

            String tempUri;
            if (pSize != null) {
                tempUri = getDisplayUri(id, pSize);
            } else {
                tempUri = getDisplayUri(id);
            }

            // Copied into a final local so the anonymous listener can compare against it.
            final String displayUri = tempUri;
            ImageLoader.getInstance().displayImage(displayUri, imageView, options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // The view is reset only when the failed URI is the one this call requested
                    // and the view really is an ImageView, so the cast below cannot fail.
                    if (displayUri.equals(imageUri) && view != null && (view instanceof ImageView)) {
                        ((ImageView) view).setImageResource(defaultAvatarRes);
                    }
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }

                @Override
                public void onLoadingProgress(long current, long total) {

                }
            });
        } catch (Exception e) {
            Logger.e("AbstractAvatarManager", "displayAvatar error : " + e.toString());
        }
    }

    /**
     * Does nothing by default; subclasses override it to react to a tap.
     */
    @Override
    public void clickAvatar(Context context, String id, Bundle pBundle) {

    }

    @Override
    public Bitmap getAvatarBitmap(Context context, String id) {
        // Blocks the calling thread until the image is loaded. It always uses the circle options
        // at a DEFAULT_AVATAR_SIZE square, whatever shape the avatar is shown in elsewhere.
        return ImageLoaderFixUtils.loadImageSyncFix(getDisplayUri(id), new ImageSize(IMConst.DEFAULT_AVATAR_SIZE, IMConst.DEFAULT_AVATAR_SIZE), mCircleDisplayOptions);
    }

    @Override
    public void removeCache(String id) {
        // Only these two URIs are evicted; entries cached under any other size stay in place.
        String[] uris = new String[] {getDisplayUri(id), getDisplayUri(id, CsManager.CS_FILE_SIZE.SIZE_240)};
        for (String uri : uris) {
            // Disk-cache removal takes an options argument, so both option sets are passed to
            // cover an image cached under either.
            ImageLoader.getInstance().removeFromDiscCache(getOption(true), uri);
            ImageLoader.getInstance().removeFromDiscCache(getOption(false), uri);
            ImageLoader.getInstance().removeFromMemCache(uri);
        }
    }

    protected DisplayImageOptions getOption(boolean isCircle) {
        return isCircle ? mCircleDisplayOptions : mNormalDisplayOptions;
    }

    protected String getDefaultDisplayUri() {
       return "drawable://" + defaultAvatarRes;
    }

}
