package com.nd.module_birthdaywishes.common.utils.imageloader;

import android.content.Context;

public interface IBirthdayWishesInitImageLoader {
    /**
     * Sets up the shared ImageLoader; it is called only while the loader is not yet initialized.
     */
    void initImageLoader(Context context);
}
