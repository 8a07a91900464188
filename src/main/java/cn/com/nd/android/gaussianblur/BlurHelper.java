/*
 * Forwards to a new NativeBlurProcess; the returned Observable is null if the native library
 * failed loading.
 */
package cn.com.nd.android.gaussianblur;

import android.graphics.Bitmap;

import rx.Observable;

public class BlurHelper {

    public static Observable<Bitmap> blur(Bitmap src, int radius) {
        NativeBlurProcess blurProcess = new NativeBlurProcess();
        return  blurProcess.blurAsync(src, radius);
    }
}
