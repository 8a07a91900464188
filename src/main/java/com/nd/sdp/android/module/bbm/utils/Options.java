package com.nd.sdp.android.module.bbm.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 列表图片的显示选项。
 */
public class Options {

    public static DisplayImageOptions getListOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
    }

    public static DisplayImageOptions getListOptions(int resId) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(resId)
                .showImageForEmptyUri(resId)
                .showImageOnFail(resId)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
    }
}
