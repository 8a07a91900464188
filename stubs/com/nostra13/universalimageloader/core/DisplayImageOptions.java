/*
 * Stand-in for the app's build of Universal Image Loader's DisplayImageOptions
 * (com.nostra13.universalimageloader.core.DisplayImageOptions): the served 1.9.5 options, plus
 * what that build adds and the code sets: an options-own disc cache (discCache, used instead of
 * the configuration's when loading, looking up or removing with these options) and
 * needCheckExpired (a disc-cached file is fetched again from the server instead of being trusted),
 * writeLog (a failed load is written to the log).
 * It takes the jar's place on the class path; the jar's ImageDecodingInfo and
 * ImageLoaderConfiguration.Builder still call its getters and createSimple.
 */
package com.nostra13.universalimageloader.core;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

public final class DisplayImageOptions {
    private final int imageResOnLoading;
    private final int imageResForEmptyUri;
    private final int imageResOnFail;
    private final Drawable imageOnLoading;
    private final Drawable imageForEmptyUri;
    private final Drawable imageOnFail;
    private final boolean resetViewBeforeLoading;
    private final boolean cacheInMemory;
    private final boolean cacheOnDisk;
    private final ImageScaleType imageScaleType;
    private final BitmapFactory.Options decodingOptions;
    private final int delayBeforeLoading;
    private final boolean considerExifParams;
    private final Object extraForDownloader;
    private final BitmapProcessor preProcessor;
    private final BitmapProcessor postProcessor;
    private final BitmapDisplayer displayer;
    private final Handler handler;
    private final boolean isSyncLoading;
    private final DiskCache discCache;
    private final boolean needCheckExpired;
    private final boolean writeLog;

    private DisplayImageOptions(Builder b) {
        imageResOnLoading = b.imageResOnLoading;
        imageResForEmptyUri = b.imageResForEmptyUri;
        imageResOnFail = b.imageResOnFail;
        imageOnLoading = b.imageOnLoading;
        imageForEmptyUri = b.imageForEmptyUri;
        imageOnFail = b.imageOnFail;
        resetViewBeforeLoading = b.resetViewBeforeLoading;
        cacheInMemory = b.cacheInMemory;
        cacheOnDisk = b.cacheOnDisk;
        imageScaleType = b.imageScaleType;
        decodingOptions = b.decodingOptions;
        delayBeforeLoading = b.delayBeforeLoading;
        considerExifParams = b.considerExifParams;
        extraForDownloader = b.extraForDownloader;
        preProcessor = b.preProcessor;
        postProcessor = b.postProcessor;
        displayer = b.displayer;
        handler = b.handler;
        isSyncLoading = b.isSyncLoading;
        discCache = b.discCache;
        needCheckExpired = b.needCheckExpired;
        writeLog = b.writeLog;
    }

    public boolean shouldShowImageOnLoading() {
        return imageOnLoading != null || imageResOnLoading != 0;
    }

    public boolean shouldShowImageForEmptyUri() {
        return imageForEmptyUri != null || imageResForEmptyUri != 0;
    }

    public boolean shouldShowImageOnFail() {
        return imageOnFail != null || imageResOnFail != 0;
    }

    public boolean shouldPreProcess() {
        return preProcessor != null;
    }

    public boolean shouldPostProcess() {
        return postProcessor != null;
    }

    public boolean shouldDelayBeforeLoading() {
        return delayBeforeLoading > 0;
    }

    public Drawable getImageOnLoading(Resources res) {
        return imageResOnLoading != 0 ? res.getDrawable(imageResOnLoading) : imageOnLoading;
    }

    public Drawable getImageForEmptyUri(Resources res) {
        return imageResForEmptyUri != 0 ? res.getDrawable(imageResForEmptyUri) : imageForEmptyUri;
    }

    public Drawable getImageOnFail(Resources res) {
        return imageResOnFail != 0 ? res.getDrawable(imageResOnFail) : imageOnFail;
    }

    public boolean isResetViewBeforeLoading() {
        return resetViewBeforeLoading;
    }

    public boolean isCacheInMemory() {
        return cacheInMemory;
    }

    public boolean isCacheOnDisk() {
        return cacheOnDisk;
    }

    public ImageScaleType getImageScaleType() {
        return imageScaleType;
    }

    public BitmapFactory.Options getDecodingOptions() {
        return decodingOptions;
    }

    public int getDelayBeforeLoading() {
        return delayBeforeLoading;
    }

    public boolean isConsiderExifParams() {
        return considerExifParams;
    }

    public Object getExtraForDownloader() {
        return extraForDownloader;
    }

    public BitmapProcessor getPreProcessor() {
        return preProcessor;
    }

    public BitmapProcessor getPostProcessor() {
        return postProcessor;
    }

    public BitmapDisplayer getDisplayer() {
        return displayer;
    }

    public Handler getHandler() {
        return handler;
    }

    boolean isSyncLoading() {
        return isSyncLoading;
    }

    /** The disc cache these options carry, or null to use the configuration's. */
    public DiskCache getDiscCache() {
        return discCache;
    }

    public boolean isNeedCheckExpired() {
        return needCheckExpired;
    }

    public boolean isWriteLog() {
        return writeLog;
    }

    public static DisplayImageOptions createSimple() {
        return new Builder().build();
    }

    public static class Builder {
        private int imageResOnLoading = 0;
        private int imageResForEmptyUri = 0;
        private int imageResOnFail = 0;
        private Drawable imageOnLoading = null;
        private Drawable imageForEmptyUri = null;
        private Drawable imageOnFail = null;
        private boolean resetViewBeforeLoading = false;
        private boolean cacheInMemory = false;
        private boolean cacheOnDisk = false;
        private ImageScaleType imageScaleType = ImageScaleType.IN_SAMPLE_POWER_OF_2;
        private BitmapFactory.Options decodingOptions = new BitmapFactory.Options();
        private int delayBeforeLoading = 0;
        private boolean considerExifParams = false;
        private Object extraForDownloader = null;
        private BitmapProcessor preProcessor = null;
        private BitmapProcessor postProcessor = null;
        private BitmapDisplayer displayer = DefaultConfigurationFactory.createBitmapDisplayer();
        private Handler handler = null;
        private boolean isSyncLoading = false;
        private DiskCache discCache = null;
        private boolean needCheckExpired = false;
        private boolean writeLog = false;

        @Deprecated
        public Builder showStubImage(int imageRes) {
            return showImageOnLoading(imageRes);
        }

        public Builder showImageOnLoading(int imageRes) {
            imageResOnLoading = imageRes;
            return this;
        }

        public Builder showImageOnLoading(Drawable drawable) {
            imageOnLoading = drawable;
            return this;
        }

        public Builder showImageForEmptyUri(int imageRes) {
            imageResForEmptyUri = imageRes;
            return this;
        }

        public Builder showImageForEmptyUri(Drawable drawable) {
            imageForEmptyUri = drawable;
            return this;
        }

        public Builder showImageOnFail(int imageRes) {
            imageResOnFail = imageRes;
            return this;
        }

        public Builder showImageOnFail(Drawable drawable) {
            imageOnFail = drawable;
            return this;
        }

        public Builder resetViewBeforeLoading() {
            resetViewBeforeLoading = true;
            return this;
        }

        public Builder resetViewBeforeLoading(boolean reset) {
            resetViewBeforeLoading = reset;
            return this;
        }

        @Deprecated
        public Builder cacheInMemory() {
            cacheInMemory = true;
            return this;
        }

        public Builder cacheInMemory(boolean cache) {
            cacheInMemory = cache;
            return this;
        }

        @Deprecated
        public Builder cacheOnDisc() {
            return cacheOnDisk(true);
        }

        @Deprecated
        public Builder cacheOnDisc(boolean cache) {
            return cacheOnDisk(cache);
        }

        public Builder cacheOnDisk(boolean cache) {
            cacheOnDisk = cache;
            return this;
        }

        /** Files loaded with these options go to (and are looked up in) this cache. */
        public Builder discCache(DiskCache cache) {
            discCache = cache;
            return this;
        }

        public Builder setNeedCheckExpired(boolean check) {
            needCheckExpired = check;
            return this;
        }

        public Builder writeLog(boolean write) {
            writeLog = write;
            return this;
        }

        public Builder imageScaleType(ImageScaleType type) {
            imageScaleType = type;
            return this;
        }

        public Builder bitmapConfig(Bitmap.Config config) {
            if (config == null) {
                throw new IllegalArgumentException("bitmapConfig can't be null");
            }
            decodingOptions.inPreferredConfig = config;
            return this;
        }

        public Builder decodingOptions(BitmapFactory.Options options) {
            if (options == null) {
                throw new IllegalArgumentException("decodingOptions can't be null");
            }
            decodingOptions = options;
            return this;
        }

        public Builder delayBeforeLoading(int delayInMillis) {
            delayBeforeLoading = delayInMillis;
            return this;
        }

        public Builder extraForDownloader(Object extra) {
            extraForDownloader = extra;
            return this;
        }

        public Builder considerExifParams(boolean consider) {
            considerExifParams = consider;
            return this;
        }

        public Builder preProcessor(BitmapProcessor processor) {
            preProcessor = processor;
            return this;
        }

        public Builder postProcessor(BitmapProcessor processor) {
            postProcessor = processor;
            return this;
        }

        public Builder displayer(BitmapDisplayer bitmapDisplayer) {
            if (bitmapDisplayer == null) {
                throw new IllegalArgumentException("displayer can't be null");
            }
            displayer = bitmapDisplayer;
            return this;
        }

        Builder syncLoading(boolean sync) {
            isSyncLoading = sync;
            return this;
        }

        public Builder handler(Handler h) {
            handler = h;
            return this;
        }

        public Builder cloneFrom(DisplayImageOptions o) {
            imageResOnLoading = o.imageResOnLoading;
            imageResForEmptyUri = o.imageResForEmptyUri;
            imageResOnFail = o.imageResOnFail;
            imageOnLoading = o.imageOnLoading;
            imageForEmptyUri = o.imageForEmptyUri;
            imageOnFail = o.imageOnFail;
            resetViewBeforeLoading = o.resetViewBeforeLoading;
            cacheInMemory = o.cacheInMemory;
            cacheOnDisk = o.cacheOnDisk;
            imageScaleType = o.imageScaleType;
            decodingOptions = o.decodingOptions;
            delayBeforeLoading = o.delayBeforeLoading;
            considerExifParams = o.considerExifParams;
            extraForDownloader = o.extraForDownloader;
            preProcessor = o.preProcessor;
            postProcessor = o.postProcessor;
            displayer = o.displayer;
            handler = o.handler;
            isSyncLoading = o.isSyncLoading;
            discCache = o.discCache;
            needCheckExpired = o.needCheckExpired;
            writeLog = o.writeLog;
            return this;
        }

        public DisplayImageOptions build() {
            return new DisplayImageOptions(this);
        }
    }
}
