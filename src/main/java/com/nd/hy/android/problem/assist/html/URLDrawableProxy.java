/*
 * Placeholder drawable whose size and drawing come from an inner drawable set later; until
 * setBitmapResource runs, it reports 0 by 0 and draws nothing. The loaded flag is kept apart from
 * the bitmap, so whoever loads the image must also call setLoadedSuccessful.
 */
package com.nd.hy.android.problem.assist.html;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * The drawable that HtmlImageParser hands to Html at once and fills when the image arrives:
 * it draws the bitmap it holds, scaled to fit the limit width.
 */
public class URLDrawableProxy extends BitmapDrawable {

    private Drawable mDrawable;

    private boolean mLoadedSuccessful;

    /**
     * Scales only downward and keeps the aspect ratio: a 1200 by 800 bitmap with limit 600 becomes
     * 600 by 400. A limit of 0 or less, or a narrower bitmap, keeps the bitmap's own size.
     */
    public void setBitmapResource(Context context, Bitmap bitmap, int limitWidth) {
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (limitWidth > 0 && width > limitWidth) {
            // Height is scaled before width is overwritten, because the formula needs the original
            // width.
            height = height * limitWidth / width;
            width = limitWidth;
        }
        drawable.setBounds(0, 0, width, height);
        mDrawable = drawable;
    }

    @Override
    public int getIntrinsicWidth() {
        // Reads the bounds set in setBitmapResource, not the bitmap's own size.
        return mDrawable == null ? 0 : mDrawable.getBounds().width();
    }

    @Override
    public int getIntrinsicHeight() {
        return mDrawable == null ? 0 : mDrawable.getBounds().height();
    }

    @Override
    public void draw(Canvas canvas) {
        if (mDrawable != null) {
            mDrawable.draw(canvas);
        }
    }

    public boolean isLoadedSuccessful() {
        return mLoadedSuccessful;
    }

    public void setLoadedSuccessful(boolean loadedSuccessful) {
        mLoadedSuccessful = loadedSuccessful;
    }
}
