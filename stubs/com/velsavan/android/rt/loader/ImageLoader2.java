/*
 * Stand-in for the rich text library's image loader (com.velsavan.android.rt.loader): one <img> of
 * an html text. Its placeholder sits in the text's ImageSpan, empty until load() has read the image
 * (http(s) url, file:// url or path) in the background; then the image is fitted to the host's
 * width and the host lays its text out again.
 */
package com.velsavan.android.rt.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;

import com.velsavan.android.rt.span.DrawableLoadable;
import com.velsavan.android.rt.span.SpanImageLoadable;

import java.io.InputStream;
import java.net.URL;

public class ImageLoader2 {
    private final String source;
    private final Placeholder drawable = new Placeholder();

    public ImageLoader2(String source) {
        this.source = source;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void load(final Context context, final SpanImageLoadable sizeHost, final DrawableLoadable host) {
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                return decode(source);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap == null) {
                    return;
                }
                Drawable image = new BitmapDrawable(context.getResources(), bitmap);
                int width = image.getIntrinsicWidth();
                int height = image.getIntrinsicHeight();
                int limit = sizeHost.getLimitWidth();
                if (limit > 0 && width > limit) {
                    height = height * limit / width;
                    width = limit;
                }
                image.setBounds(0, 0, width, height);
                drawable.image = image;
                drawable.setBounds(0, 0, width, height);
                host.reloadText();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * @return the image at the source, or null when it can't be read
     */
    public static Bitmap decode(String source) {
        if (source == null) {
            return null;
        }
        try {
            if (source.startsWith("http://") || source.startsWith("https://")) {
                InputStream in = new URL(source).openStream();
                try {
                    return BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            }
            String path = source.startsWith("file://") ? Uri.parse(source).getPath() : source;
            return BitmapFactory.decodeFile(path);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "ImageLoader2[" + source + "]";
    }

    private static class Placeholder extends Drawable {
        private Drawable image;

        @Override
        public void draw(Canvas canvas) {
            if (image != null) {
                image.draw(canvas);
            }
        }

        /**
         * Html.fromHtml sizes the span by these: nothing until the image is there.
         */
        @Override
        public int getIntrinsicWidth() {
            return image == null ? 0 : image.getBounds().width();
        }

        @Override
        public int getIntrinsicHeight() {
            return image == null ? 0 : image.getBounds().height();
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
