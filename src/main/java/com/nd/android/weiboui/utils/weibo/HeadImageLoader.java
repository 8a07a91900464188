/*
 * Removes a user's avatar images from the image loader's memory and disk caches for each size
 * given, so the next display fetches them again.
 */
package com.nd.android.weiboui.utils.weibo;

import com.nd.contentService.ContentServiceAvatarManager;
import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

/**
 * 头像图片：清掉某用户各尺寸头像的图片缓存（换头像后重新加载）
 */
public class HeadImageLoader {

    public static void clearAvatarCache(long uid, CsManager.CS_FILE_SIZE... sizes) {
        // The calls below reach the loader's caches, so nothing is done until the loader is set
        // up.
        if (!ImageLoader.getInstance().isInited()) {
            return;
        }
        for (CsManager.CS_FILE_SIZE size : sizes) {
            // Each size has its own display address, which is what both caches are cleared by.
            // With no sizes given, nothing is removed.
            String uri = ContentServiceAvatarManager.getDisplayUri(uid, size);
            MemoryCacheUtils.removeFromCache(uri, ImageLoader.getInstance().getMemoryCache());
            DiskCacheUtils.removeFromCache(uri, ImageLoader.getInstance().getDiskCache());
        }
    }
}
