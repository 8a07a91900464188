/*
 * Scales the source by the given factor (at least 1×1), copies it to a mutable ARGB_8888 bitmap
 * and, for radius 1 or more, runs three rounds of row-then-column sliding box blurs; smaller radii
 * only rescale.
 */
package com.nd.hy.android.blur.impl;

import android.graphics.Bitmap;

/**
 * Stand-in for the blur library's fast blur: scales the bitmap, then runs three horizontal and
 * vertical box-blur passes of the given radius (close to a Gaussian blur). Returns a new bitmap.
 */
public final class FastBlur {

    private FastBlur() {
    }

    public static Bitmap blur(Bitmap source, float scale, int radius) {
        int w = Math.max(1, Math.round(source.getWidth() * scale));
        int h = Math.max(1, Math.round(source.getHeight() * scale));
        Bitmap bitmap = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int[] pix = new int[w * h];
        int[] tmp = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pix, tmp, w, h, radius, true);
            boxBlur(tmp, pix, w, h, radius, false);
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** One box-blur pass along rows (horizontal) or columns, from src into dst. */
    private static void boxBlur(int[] src, int[] dst, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            long a = 0, red = 0, g = 0, b = 0;
            int count = 0;
            for (int i = -r; i <= r; i++) {
                if (i >= 0 && i < len) {
                    int c = src[index(line, i, w, horizontal)];
                    a += c >>> 24; red += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
                    count++;
                }
            }
            for (int i = 0; i < len; i++) {
                dst[index(line, i, w, horizontal)] = (int) (a / count) << 24 | (int) (red / count) << 16
                        | (int) (g / count) << 8 | (int) (b / count);
                int out = i - r;
                int in = i + r + 1;
                if (out >= 0) {
                    int c = src[index(line, out, w, horizontal)];
                    a -= c >>> 24; red -= (c >> 16) & 0xff; g -= (c >> 8) & 0xff; b -= c & 0xff;
                    count--;
                }
                if (in < len) {
                    int c = src[index(line, in, w, horizontal)];
                    a += c >>> 24; red += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
                    count++;
                }
            }
        }
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        return horizontal ? line * w + i : i * w + line;
    }
}
