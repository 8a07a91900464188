package com.nd.sdf.activityui.ui.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nd.contentService.ContentServiceAvatarManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Image loading of the activity screens. getImageLoaderUtilInstance gives the loader with the
 * display options to use (null: the content service's own).
 */
public final class ActImageLoaderUtils {

    private static final ActImageLoaderUtils INSTANCE = new ActImageLoaderUtils(null);

    private final DisplayImageOptions mOptions;

    private ActImageLoaderUtils(DisplayImageOptions options) {
        mOptions = options;
    }

    public static ActImageLoaderUtils getInstance() {
        return INSTANCE;
    }

    public ActImageLoaderUtils getImageLoaderUtilInstance(Context context, DisplayImageOptions options) {
        return options == null ? INSTANCE : new ActImageLoaderUtils(options);
    }

    /** Shows the avatar of the user in the view. */
    public void diplayAvatar(Context context, ImageView imageView, long uid) {
        if (mOptions == null) {
            ContentServiceAvatarManager.displayAvatar(uid, imageView);
        } else {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(
                    ContentServiceAvatarManager.getDisplayUri(uid, com.nd.smartcan.content.CsManager.CS_FILE_SIZE.SIZE_80),
                    imageView, mOptions);
        }
    }
}
