/*
 * Global Glide setup: it sets the tag id Glide's view targets use, prefers ARGB_8888 decoding, and
 * installs a bitmap pool of the size Glide's MemorySizeCalculator suggests. The pool stamps each
 * bitmap put back into it with the screen density read at setup. registerComponents adds nothing.
 */
package com.nd.sdp.star.starmodule.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.target.ViewTarget;
import com.nd.sdp.star.starmodule.R;

/**
 * Glide 全局配置
 */
public class MyGlideModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        try{
            // Any exception from setTagId is swallowed, so a failure leaves Glide's own tag
            // handling in place and setup continues.
            ViewTarget.setTagId(R.id.starapp_common_glide_request_id);
        }catch (Exception ignore){}

        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);

        MemorySizeCalculator calculator = new MemorySizeCalculator(context);
        // Reuses the pool size Glide itself computes for this device, so only the put behaviour
        // changes.
        int size = calculator.getBitmapPoolSize();
        BitmapPool bitmapPool = new DensityLruBitmapPool(size, context.getResources().getDisplayMetrics().densityDpi);
        builder.setBitmapPool(bitmapPool);
    }

    @Override
    public void registerComponents(Context context, Glide glide) {

    }

    /**
     * 目前仅处理dpi变化的问题
     */
    public static class DensityLruBitmapPool extends LruBitmapPool {
        /**
         * Read once when the module is applied; a later change in screen density is not picked up.
         */
        private final int densityDpi;
        public DensityLruBitmapPool(int maxSize, int densityDpi) {
            super(maxSize);
            this.densityDpi = densityDpi;
        }

        @Override
        public synchronized boolean put(Bitmap bitmap) {
            // 放回池中的 bitmap 统一设为当前屏幕的 density
            bitmap.setDensity(densityDpi);
            return super.put(bitmap);
        }
    }
}
