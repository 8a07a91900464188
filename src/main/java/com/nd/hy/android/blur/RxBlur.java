/*
 * Entry point that keeps a context and hands it, with a source bitmap, to a new BlurTask on each
 * target call.
 */
package com.nd.hy.android.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;

public class RxBlur {

  @NonNull private final Context mContext;

  private RxBlur(@NonNull Context context) {
    mContext = context;
  }

  public static RxBlur with(@NonNull Context context) {
    return new RxBlur(context);
  }

  public BlurExecutor<Bitmap> target(@DrawableRes Bitmap src) {
    return new BlurTask(mContext, src);
  }
}
