package com.nd.sdp.star.starmodule.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows a picture made for a screen density (its density scale, e.g. 2.0 for "@2x" pictures) at
 * the size it has on this screen: scaled by the screen's density over the picture's.
 */
public class DensityScaleTransformation extends BitmapTransformation {

    private static final Map<Float, DensityScaleTransformation> CACHE = new HashMap<>();

    private final float densityScale;

    private DensityScaleTransformation(BitmapPool pool, float densityScale) {
        super(pool);
        this.densityScale = densityScale;
    }

    /** the transformation for pictures of a density scale (one per scale) */
    public static synchronized DensityScaleTransformation get(float densityScale) {
        DensityScaleTransformation t = CACHE.get(densityScale);
        if (t == null) {
            Context context = AppContextUtils.getContext();
            t = new DensityScaleTransformation(Glide.get(context).getBitmapPool(), densityScale);
            CACHE.put(densityScale, t);
        }
        return t;
    }

    public BitmapTransformation getBitmapTransformation() {
        return this;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        float density = AppContextUtils.getContext().getResources().getDisplayMetrics().density;
        if (densityScale <= 0 || density == densityScale) {
            return toTransform;
        }
        float factor = density / densityScale;
        int width = Math.max(1, Math.round(toTransform.getWidth() * factor));
        int height = Math.max(1, Math.round(toTransform.getHeight() * factor));
        return Bitmap.createScaledBitmap(toTransform, width, height, true);
    }

    @Override
    public String getId() {
        return "DensityScaleTransformation" + densityScale;
    }
}
