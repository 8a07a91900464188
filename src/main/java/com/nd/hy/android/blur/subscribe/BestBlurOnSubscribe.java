/*
 * Performs the blur on the subscribing thread each time an Observable created from it is
 * subscribed, passing the stored bitmap and radius to FastBlur.
 */
package com.nd.hy.android.blur.subscribe;

import android.content.Context;
import android.graphics.Bitmap;

import com.nd.hy.android.blur.impl.FastBlur;

import rx.Observable;
import rx.Subscriber;

public class BestBlurOnSubscribe implements Observable.OnSubscribe<Bitmap> {

  private Bitmap bitmap;
  private int radius;
  private float desaturate;

  public BestBlurOnSubscribe(Context context, Bitmap bitmap, int radius, float desaturate) {
    this.bitmap = bitmap;
    this.radius = radius;
    this.desaturate = desaturate;
  }

  @Override public void call(Subscriber<? super Bitmap> subscriber) {
    // An already unsubscribed subscriber gets no blur and no events, not even completion.
    if (!subscriber.isUnsubscribed()) {
      Bitmap blurBitmap = FastBlur.blur(bitmap, 1.0F, radius);
      // Emits the blurred bitmap and then completes the stream.
      subscriber.onNext(blurBitmap);
      subscriber.onCompleted();
    }
  }
}
