/*
 * Blurs a bitmap with a native routine behind an RxJava Observable that first copies the input
 * into a mutable ARGB_8888 bitmap, then runs two native rounds over that copy. Each round is
 * called once per processor index, so the image is split by processor count. Every slice of round
 * 1 finishes before round 2 starts.
 */
package cn.com.nd.android.gaussianblur;

import android.graphics.Bitmap;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.Observable;
import rx.functions.Func1;

/**
 * Gaussian blur backed by the native "blur" library.
 */
class NativeBlurProcess {

    static final int processorCount = Runtime.getRuntime().availableProcessors();
    static final ExecutorService executor = Executors.newFixedThreadPool(processorCount);
    private static boolean libraryLoaded = true; // false if the native library could not be loaded

    static {
        try {
            System.loadLibrary("blur");
        } catch (UnsatisfiedLinkError e) {
            libraryLoaded = false;
            e.printStackTrace();
        }
    }



    public Observable<Bitmap> blurAsync(final Bitmap bitmap, final float radius) {
        // Returns null rather than an empty Observable when the library is missing, so callers
        // must check. Nothing runs until subscription, and with no scheduler set the work runs on
        // the subscribing thread.
        return !libraryLoaded ? null : Observable.just(bitmap).map(new Func1<Bitmap, Bitmap>() {
            @Override
            public Bitmap call(Bitmap bitmap) {
                return copyBitmap(bitmap);
            }

            public Bitmap copyBitmap(Bitmap source) {
                // Copying leaves the caller's bitmap unchanged and gives the native code a
                // writable 32-bit buffer.
                return source.copy(Bitmap.Config.ARGB_8888, true);
            }
        }).map(new Func1<Bitmap, Bitmap>() {
            @Override
            public Bitmap call(Bitmap outputBitmap) {
                return blurBitmap(outputBitmap);
            }
            public Bitmap blurBitmap(Bitmap outputBitmap) {
                for (int i = 0; i < processorCount; i++) {
                    // The radius is truncated here, so 2.9 becomes 2.
                    functionToBlur(outputBitmap, (int) radius, processorCount, i, 1);
                }
                for (int i = 0; i < processorCount; i++) {
                    functionToBlur(outputBitmap, (int) radius, processorCount, i, 2);
                }
                return outputBitmap;
            }
        });
    }

    private static native void functionToBlur(Bitmap bitmapOut, int radius, int threadCount, int threadIndex, int round);
}
