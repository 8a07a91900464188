package com.nd.android.sdp.common.photoviewpager.iml;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Makes sure the image loader the viewer's pages use is set up: the app's own configuration when
 * one was set, else one for the application's context.
 */
public enum ImageLoaderIniter {
    INSTANCE;

    public void init() {
        init(AppFactory.instance().getApplicationContext());
    }

    public void init(Context context) {
        if (ImageLoader.getInstance().isInited() || context == null) {
            return;
        }
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .build();
        ImageLoader.getInstance().init(config);
    }
}
