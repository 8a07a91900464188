/*
 * Draws the source through a shader onto a square ARGB bitmap, so only a circle of the source
 * remains and the corners stay transparent.
 */
package com.nd.module_collections.ui.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;

/**
 * Image loader step that cuts a loaded picture to a circle (the centre square of it), for
 * avatars.
 */
public class CircleProcessor implements BitmapProcessor {

    @Override
    public Bitmap process(Bitmap bitmap) {
        // The side is the shorter edge. For a 200x100 picture it is 100.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        android.graphics.Matrix m = new android.graphics.Matrix();
        // Shifts the source so its centre square lands on the output. For 200x100 the shift is
        // (-50, 0), so columns 50 to 149 show.
        m.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        shader.setLocalMatrix(m);
        paint.setShader(shader);
        float r = size / 2f;
        // A circle of radius r centred at (r, r) touches all four sides of the square.
        canvas.drawCircle(r, r, r, paint);
        return out;
    }
}
