/*
 * Each displayAvatar form ends in ImageLoader, with memory and disk caching and no loading
 * picture; the shortest form asks for SIZE_160, and a null size asks CsManager for size 0.
 */
package com.nd.contentService;

import android.widget.ImageView;

import com.nd.contentService.utils.ContentServiceCircleProcessor;
import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Stand-in for the content-service UI SDK's ContentServiceAvatarManager: shows a user's avatar
 * from the content service (CsManager.getRealAvatar) in an ImageView, optionally as a circle.
 */
public final class ContentServiceAvatarManager {
    private ContentServiceAvatarManager() {
    }

    public static String getDisplayUri(long uid, CsManager.CS_FILE_SIZE size) {
        return CsManager.getRealAvatar(uid, "", size == null ? 0 : size.getSize());
    }

    public static DisplayImageOptions getDisplayOptions(boolean circle, int loadingImageId) {
        DisplayImageOptions.Builder b = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true);
        if (loadingImageId != 0) {
            b.showImageOnLoading(loadingImageId).showImageOnFail(loadingImageId).showImageForEmptyUri(loadingImageId);
        }
        if (circle) {
            b.preProcessor(new ContentServiceCircleProcessor());
        }
        return b.build();
    }

    public static void displayAvatar(long uid, ImageView view) {
        displayAvatar(uid, view, false, CsManager.CS_FILE_SIZE.SIZE_160);
    }

    public static void displayAvatar(long uid, ImageView view, CsManager.CS_FILE_SIZE size) {
        displayAvatar(uid, view, false, size);
    }

    public static void displayAvatar(long uid, ImageView view, boolean circle, CsManager.CS_FILE_SIZE size) {
        if (view == null) {
            return;
        }
        ImageLoader.getInstance().displayImage(getDisplayUri(uid, size), view, getDisplayOptions(circle, 0));
    }
}
