/*
 * The circle takes the top-left square of the source, sized by its shorter side, because the
 * shader is never shifted.
 */
package com.nd.contentService.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;

/**
 * Stand-in for the content-service UI SDK's ContentServiceCircleProcessor: crops a loaded
 * picture to a circle (for avatars).
 */
public class ContentServiceCircleProcessor implements BitmapProcessor {
    @Override
    public Bitmap process(Bitmap src) {
        int size = Math.min(src.getWidth(), src.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return out;
    }
}
