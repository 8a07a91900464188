/*
 * Immutable set of image loader settings, put together by its Builder and read directly by code in
 * the same package through package-private fields. The Builder starts from defaults (three
 * threads, priority NORM_PRIORITY - 2, FIFO order), and each setter returns the builder for
 * chaining. build fills in a file name generator, a disk cache and a memory cache from the
 * library's DefaultConfigurationFactory when none were set. It then copies every builder field
 * into the new object.
 */
package com.nd.smartcan.selfimageloader.core;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;

/**
 * 图片加载库的配置，由ICsImageLoaderImp逐项转为加载库的配置
 */
public final class CsImageLoaderConfiguration {
    final Context context;
    final int threadPriority;
    final int threadPoolSize;
    final CsQueueProcessingType tasksProcessingType;
    final FileNameGenerator diskCacheFileNameGenerator;
    final DiskCache diskCache;
    final MemoryCache memoryCache;
    final int diskCacheFileCount;
    final boolean denyCacheImageMultipleSizesInMemory;
    final CsDisplayImageOptions defaultCsDisplayImageOptions;

    /**
     * Private, so instances come only from Builder.build, after the defaults have been filled in.
     */
    private CsImageLoaderConfiguration(Builder b) {
        context = b.context;
        threadPriority = b.threadPriority;
        threadPoolSize = b.threadPoolSize;
        tasksProcessingType = b.tasksProcessingType;
        diskCacheFileNameGenerator = b.diskCacheFileNameGenerator;
        diskCache = b.diskCache;
        memoryCache = b.memoryCache;
        diskCacheFileCount = b.diskCacheFileCount;
        denyCacheImageMultipleSizesInMemory = b.denyCacheImageMultipleSizesInMemory;
        defaultCsDisplayImageOptions = b.defaultCsDisplayImageOptions;
    }

    public static class Builder {
        /** 默认线程数 */
        public static final int DEFAULT_THREAD_POOL_SIZE = 3;
        /** 默认线程优先级 */
        public static final int DEFAULT_THREAD_PRIORITY = Thread.NORM_PRIORITY - 2;

        private final Context context;
        /**
         * Defaults to NORM_PRIORITY (5) minus 2, which is 3.
         */
        private int threadPriority = DEFAULT_THREAD_PRIORITY;
        private int threadPoolSize = DEFAULT_THREAD_POOL_SIZE;
        private CsQueueProcessingType tasksProcessingType = CsQueueProcessingType.FIFO;
        private FileNameGenerator diskCacheFileNameGenerator;
        private DiskCache diskCache;
        private MemoryCache memoryCache;
        /**
         * Zero unless set. It is passed as the file count argument only when build creates the
         * default disk cache.
         */
        private int diskCacheFileCount;
        private boolean denyCacheImageMultipleSizesInMemory;
        private CsDisplayImageOptions defaultCsDisplayImageOptions;

        public Builder(Context context) {
            // Only the application context is kept, never the one passed in, so the configuration
            // does not hold on to an Activity.
            this.context = context.getApplicationContext();
        }

        public Builder threadPriority(int threadPriority) {
            // Clamped to the range 1 to 10: 20 becomes 10 and 0 becomes 1.
            this.threadPriority = Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, threadPriority));
            return this;
        }

        public Builder threadPoolSize(int threadPoolSize) {
            // Not validated, so a value of 0 or less is stored as is.
            this.threadPoolSize = threadPoolSize;
            return this;
        }

        public Builder tasksProcessingOrder(CsQueueProcessingType type) {
            this.tasksProcessingType = type;
            return this;
        }

        /**
         * When no disk cache is set, build passes this generator to the default disk cache it
         * creates.
         */
        public Builder discCacheFileNameGenerator(FileNameGenerator generator) {
            this.diskCacheFileNameGenerator = generator;
            return this;
        }

        /**
         * A cache given here means build creates none, so diskCacheFileCount no longer affects
         * cache creation.
         */
        public Builder diskCache(DiskCache diskCache) {
            this.diskCache = diskCache;
            return this;
        }

        public Builder memoryCache(MemoryCache memoryCache) {
            this.memoryCache = memoryCache;
            return this;
        }

        public Builder diskCacheFileCount(int count) {
            this.diskCacheFileCount = count;
            return this;
        }

        /**
         * A one-way flag: no builder method turns it back off.
         */
        public Builder denyCacheImageMultipleSizesInMemory() {
            this.denyCacheImageMultipleSizesInMemory = true;
            return this;
        }

        public Builder defaultDisplayImageOptions(CsDisplayImageOptions options) {
            this.defaultCsDisplayImageOptions = options;
            return this;
        }

        /** 未设置的磁盘缓存、文件名规则和内存缓存取加载库的默认值 */
        public CsImageLoaderConfiguration build() {
            // The generator is resolved before the disk cache because the default disk cache is
            // built with it.
            if (diskCacheFileNameGenerator == null) {
                diskCacheFileNameGenerator = DefaultConfigurationFactory.createFileNameGenerator();
            }
            if (diskCache == null) {
                // 0 is passed as the size argument, so only diskCacheFileCount is passed through
                // from the builder.
                diskCache = DefaultConfigurationFactory.createDiskCache(context, diskCacheFileNameGenerator, 0,
                        diskCacheFileCount);
            }
            if (memoryCache == null) {
                // 0 is passed as the size argument, leaving the factory to choose the memory cache
                // size.
                memoryCache = DefaultConfigurationFactory.createMemoryCache(context, 0);
            }
            // build fills in the builder's own fields, so a second build reuses the same caches
            // and generator.
            return new CsImageLoaderConfiguration(this);
        }
    }
}
