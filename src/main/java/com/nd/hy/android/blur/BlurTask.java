/*
 * Holds a source bitmap and its context and blurs it through an Observable backed by
 * BestBlurOnSubscribe. The blocking paths subscribe to that same Observable and wait on the
 * calling thread for its last emission.
 */
package com.nd.hy.android.blur;

import android.content.Context;
import android.graphics.Bitmap;

import com.nd.hy.android.blur.subscribe.BestBlurOnSubscribe;

import rx.Observable;

class BlurTask implements BlurExecutor {
  private Context context;
  private Bitmap bitmap;

  @Override public Object executeAsBlocking(int radius, float desaturate) {
    return blurBlocking(radius, desaturate);
  }

  @Override public Object getResource() {
    return getBitmap();
  }

  public BlurTask(Context context, Bitmap src) {
    this.context = context;
    this.bitmap = src;
  }

  public Bitmap getBitmap() {
    return bitmap;
  }

  /**
   * Nothing is blurred until subscription, and each subscription blurs again.
   */
  @Override public Observable<Bitmap> execute(int radius, float desaturate) {
    Observable.OnSubscribe<Bitmap> onSubscribe =
        new BestBlurOnSubscribe(context, bitmap, radius, desaturate);
    return Observable.create(onSubscribe);
  }

  public Bitmap blurBlocking(int radius, float desaturate) {
    return execute(radius, desaturate).toBlocking().last();
  }
}
