/*
 * Stand-in for the rich text library's asynchronous image getter (com.velsavan.android.rt.span):
 * each <img> gets an empty placeholder at once, and its ImageLoader2 is handed to the callback,
 * which starts the load when it likes.
 */
package com.velsavan.android.rt.span;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.velsavan.android.rt.loader.ImageLoader2;

public class HtmlImageGetter implements Html.ImageGetter {

    public interface Callback2 {
        void onDrawableLoaded(ImageLoader2 drawable);
    }

    private final Callback2 callback;

    public HtmlImageGetter(Callback2 callback) {
        this.callback = callback;
    }

    @Override
    public Drawable getDrawable(String source) {
        ImageLoader2 loader = new ImageLoader2(source);
        callback.onDrawableLoaded(loader);
        return loader.getDrawable();
    }
}
