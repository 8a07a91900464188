/*
 * Supplies drawables for the image tags of Html-rendered text in a TextView. Each getDrawable call
 * returns a proxy drawable at once, filled with an error placeholder until Glide delivers the
 * bitmap for that source, or with the cached bitmap when the source was loaded before. Each fill
 * sets the proxy's bounds and re-sets the TextView's text so the image span is measured and drawn
 * again. After a successful load, the optional layout listener is added to the view's tree
 * observer. The view is held weakly, so once it is gone getDrawable returns null and showImage
 * does nothing.
 */
package com.nd.hy.android.problem.assist.html;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.nd.hy.android.problem.support.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class HtmlImageParser implements Html.ImageGetter {
    private final WeakReference<TextView> mContainerRef;
    private final int                     mLimitWidth;

    /**
     * Entries are only added, never removed, so the map grows by one bitmap for each distinct
     * source loaded during the parser's life.
     */
    private final Map<String,Bitmap> bitmapMap = new HashMap<>();
    private final ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;

    public HtmlImageParser(TextView container, int limitWidth,
            ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener) {

        mContainerRef = new WeakReference<>(container);
        mLimitWidth  = limitWidth;
        mOnGlobalLayoutListener=onGlobalLayoutListener;
    }

    @Override public Drawable getDrawable(final String source) {

        final URLDrawableProxy drawable = new URLDrawableProxy();
        final TextView         tv       = mContainerRef.get();
        if (tv == null) {
            return null;
        }
        // The cache belongs to this parser and is keyed by source, so it is released with the
        // parser. A repeat source is drawn at once with no placeholder.
        Bitmap bitmap=bitmapMap.get(source);
        if(bitmap!=null) {
            showImage(drawable, bitmap, mLimitWidth, true);
        }else {

            //加载图片失败默认图片
            showImage(drawable, BitmapFactory.decodeResource(tv.getResources(),R.drawable.hy_pbm_image_error), MixedUtils.dpToPx(tv.getContext(),50), false);
            final URLDrawableProxy proxy = drawable;
            // The target size asks Glide for a bitmap that fits within a square of mLimitWidth on
            // each side.
            Glide.with(tv.getContext()).load(source).asBitmap().into(new SimpleTarget(mLimitWidth, mLimitWidth) {
                @Override public void onResourceReady(Object resource,
                        GlideAnimation animation) {
                    showLoadedImage((Bitmap) resource, animation);
                }

                public void showLoadedImage(Bitmap loadedImage, GlideAnimation anim) {
                    bitmapMap.put(source,loadedImage);
                    if(mOnGlobalLayoutListener!=null) {
                        ViewTreeObserver viewTreeObserver = tv.getViewTreeObserver();
                        // The listener is added once per successful load, so several images
                        // register it several times; nothing here removes it.
                        viewTreeObserver.addOnGlobalLayoutListener(mOnGlobalLayoutListener);
                    }
                    showImage(proxy, loadedImage, mLimitWidth, true);
                }
                @Override public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    //加载图片失败默认图片
                    showImage(proxy, BitmapFactory.decodeResource(tv.getResources(),R.drawable.hy_pbm_image_error), MixedUtils.dpToPx(tv.getContext(),50), false);
                }
            });
        }
        return drawable;
    }

    private void showImage(URLDrawableProxy drawable, Bitmap loadedImage , int limitWidth , boolean loadedSuccessful) {
        final TextView container = mContainerRef.get();
        if (container == null) {
            return;
        }
        // The flag is set even when the bitmap is null, in which case the drawable's size and the
        // text are left unchanged.
        drawable.setLoadedSuccessful(loadedSuccessful);
        if (loadedImage != null) {
            drawable.setBitmapResource(container.getContext(), loadedImage, limitWidth);
            // Bounds come from the intrinsic size that setBitmapResource has just given the proxy,
            // so the span takes the scaled image's size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // Re-setting the same text makes the TextView lay out its spans again, picking up the
            // new bounds and bitmap.
            container.setText(container.getText());
        }
    }
}
