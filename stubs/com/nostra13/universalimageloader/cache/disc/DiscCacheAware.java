/*
 * Stand-in for Universal Image Loader's older disc cache name
 * (com.nostra13.universalimageloader.cache.disc.DiscCacheAware), which the code still declares
 * caches with: the served DiskCache under its old name, so such a cache goes wherever the loader
 * takes a DiskCache.
 */
package com.nostra13.universalimageloader.cache.disc;

public interface DiscCacheAware extends DiskCache {
}
