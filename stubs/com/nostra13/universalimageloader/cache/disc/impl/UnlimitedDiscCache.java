/*
 * Stand-in for Universal Image Loader's older name of the unlimited disc cache
 * (com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache): the served
 * UnlimitedDiskCache, which never deletes files, under the old name.
 */
package com.nostra13.universalimageloader.cache.disc.impl;

import com.nostra13.universalimageloader.cache.disc.DiscCacheAware;

import java.io.File;

public class UnlimitedDiscCache extends UnlimitedDiskCache implements DiscCacheAware {
    public UnlimitedDiscCache(File cacheDir) {
        super(cacheDir);
    }
}
