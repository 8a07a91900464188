/*
 * Stand-in for Universal Image Loader's older total-size-limited disc cache
 * (com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache): files kept in
 * one directory; after each save, while the files together take more than maxCacheSize bytes,
 * the least recently modified ones are deleted (never the file just saved).
 */
package com.nostra13.universalimageloader.cache.disc.impl;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.DiscCacheAware;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Comparator;

public class TotalSizeLimitedDiscCache extends BaseDiskCache implements DiscCacheAware {
    private final long maxCacheSize;

    public TotalSizeLimitedDiscCache(File cacheDir, long maxCacheSize) {
        super(cacheDir);
        this.maxCacheSize = maxCacheSize;
    }

    @Override
    public boolean save(String imageUri, InputStream imageStream, IoUtils.CopyListener listener) throws IOException {
        boolean saved = super.save(imageUri, imageStream, listener);
        if (saved) {
            trim(getFile(imageUri));
        }
        return saved;
    }

    @Override
    public boolean save(String imageUri, Bitmap bitmap) throws IOException {
        boolean saved = super.save(imageUri, bitmap);
        if (saved) {
            trim(getFile(imageUri));
        }
        return saved;
    }

    private synchronized void trim(File keep) {
        File[] files = cacheDir.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        if (total <= maxCacheSize) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File f : files) {
            if (total <= maxCacheSize) {
                break;
            }
            if (f.equals(keep)) {
                continue;
            }
            long size = f.length();
            if (f.delete()) {
                total -= size;
            }
        }
    }
}
