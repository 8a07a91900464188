/*
 * Turns a loaded bitmap into a square ARGB_8888 bitmap whose side is min(width, height), holding a
 * circle of the source with transparent corners.
 */
package com.nd.module_cloudalbum.ui.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;

/**
 * Crops a loaded picture to a circle (avatars).
 */
public class CircleProcessor implements BitmapProcessor {
    @Override
    public Bitmap process(Bitmap src) {
        int size = Math.min(src.getWidth(), src.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader lays the source from its top-left corner, so an oblong source is cut from
        // that corner, not centred: a 300x200 source yields a circle of its left 200 columns.
        paint.setShader(new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return out;
    }
}
