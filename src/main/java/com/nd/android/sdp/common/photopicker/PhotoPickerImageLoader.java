/*
 * Provides a lazily created, process-wide ImageLoader separate from ImageLoader's own singleton.
 * Double-checked locking on a volatile field means concurrent first calls create one instance.
 */
package com.nd.android.sdp.common.photopicker;

import com.nostra13.universalimageloader.core.ImageLoader;

public class PhotoPickerImageLoader extends ImageLoader {

    private static volatile PhotoPickerImageLoader instance;

    public static PhotoPickerImageLoader getInstance () {
        if (instance == null) {
            synchronized (PhotoPickerImageLoader.class) {
                if (instance == null) {
                    instance = new PhotoPickerImageLoader();
                }
            }
        }
        return instance;
    }

    protected PhotoPickerImageLoader() {

    }

}
