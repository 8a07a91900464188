/*
 * Image loading operations behind a pluggable implementation. It is set up once with a
 * CsImageLoaderConfiguration. Images can then be displayed or loaded asynchronously with listener
 * callbacks, loaded synchronously, or evicted and located in memory and disk caches.
 */
package com.nd.smartcan.selfimageloader.core;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.io.File;

/**
 * 图片加载实现接口，CsImageLoader委托给它
 */
public interface ICsImageLoader {
    void init(CsImageLoaderConfiguration configuration);

    boolean isInited();

    void displayImage(String url, ImageView view, CsDisplayImageOptions options, CsImageLoadingListener listener);

    void loadImage(String url, CsImageLoadingListener listener);

    void loadImage(String url, CsDisplayImageOptions options, CsImageLoadingListener listener);

    Bitmap loadImageSync(String url, CsTargetImageSize imageSize, CsDisplayImageOptions options);

    boolean removeFromMemCache(String imageUri);

    boolean removeFromDiscCache(String imageUri, CsDisplayImageOptions options);

    File getDiscCacheFile(String imageUri, CsDisplayImageOptions options);
}
