/*
 * Image-loader processor that crops the bitmap to its centred square and returns a new ARGB_8888
 * bitmap with that square drawn as an anti-aliased circle, transparent outside it.
 */
package com.nd.module_im.im.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;

/**
 * 把头像裁成圆形（取中间的正方形）
 */
public class CircleProcessor implements BitmapProcessor {

    @Override
    public Bitmap process(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        if (bitmap.getWidth() != size || bitmap.getHeight() != size) {
            android.graphics.Matrix matrix = new android.graphics.Matrix();
            // The shader is shifted by half the surplus: a 200x100 image gives size 100 and a
            // shift of (-50, 0), which centres the square.
            matrix.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        float radius = size / 2f;
        canvas.drawCircle(radius, radius, radius, paint);
        return output;
    }
}
