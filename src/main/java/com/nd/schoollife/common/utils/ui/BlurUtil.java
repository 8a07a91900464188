package com.nd.schoollife.common.utils.ui;

import android.graphics.Bitmap;

/**
 * 图片模糊（用作背景）
 */
public final class BlurUtil {

    private BlurUtil() {
    }

    /**
     * A copy of bmp blurred by a box blur of the given radius (pixels), run horizontally then
     * vertically; null for a null bitmap.
     */
    public static Bitmap blurFullBitmap(Bitmap bmp, int radius) {
        if (bmp == null) {
            return null;
        }
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        int[] pixels = new int[w * h];
        bmp.getPixels(pixels, 0, w, 0, 0, w, h);
        if (radius > 0) {
            int[] tmp = new int[w * h];
            blur(pixels, tmp, w, h, radius, 1, w);
            blur(tmp, pixels, h, w, radius, w, 1);
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /** One pass along lines of length len (step between pixels), lines count apart by lineStep. */
    private static void blur(int[] in, int[] out, int len, int lines, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++) {
                    int c = in[base + k * step];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                out[base + i * step] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }
}
