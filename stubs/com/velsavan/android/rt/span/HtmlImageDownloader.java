/*
 * Stand-in for the rich text library's blocking image getter (com.velsavan.android.rt.span): reads
 * each <img> while the html is parsed (off the main thread), at the image's own size; an image that
 * can't be read gets the platform's "unknown image".
 */
package com.velsavan.android.rt.span;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.velsavan.android.rt.loader.ImageLoader2;

public class HtmlImageDownloader implements Html.ImageGetter {
    private final Context context;

    public HtmlImageDownloader(Context context) {
        this.context = context;
    }

    @Override
    public Drawable getDrawable(String source) {
        Bitmap bitmap = ImageLoader2.decode(source);
        if (bitmap == null) {
            return null;
        }
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }
}
