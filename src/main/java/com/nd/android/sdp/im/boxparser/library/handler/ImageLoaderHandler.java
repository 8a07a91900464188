/*
 * Turns an HTML img tag node into an inline image span. It reads src, width and height, lets the
 * configured ImageUrlGetter rewrite the URL and choose a default image, and gets a Drawable from
 * the ImageGetter passed in. It then pushes an ImageSpan over a single object-replacement
 * character, plus an ImageClickSpan when the tag has a data-href. The View supplies the Context,
 * its own width and the Config. Two getters are provided: one loads the bitmap through Universal
 * Image Loader with memory and disk caching and falls back to the default resource, and one always
 * returns the default resource.
 */
package com.nd.android.sdp.im.boxparser.library.handler;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;

import com.nd.android.sdp.im.boxparser.library.Config;
import com.nd.android.sdp.im.boxparser.library.ImageUrlGetter;
import com.nd.android.sdp.im.boxparser.library.span.ImageClickSpan;
import com.nd.android.sdp.im.boxparser.library.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderFixUtils;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import net.nightwhistler.htmlspanner.SpanStack;
import net.nightwhistler.htmlspanner.TagNodeHandler;

import org.htmlcleaner.TagNode;

public class ImageLoaderHandler extends TagNodeHandler {
    /**
     * Source of the Context for the dp conversion and for Config lookup; its measured width also
     * limits the image size.
     */
    private View mView;
    /**
     * Strategy that decides where the Drawable comes from: the network or only the placeholder.
     */
    private final ImageGetter mImageGetter;

    public ImageLoaderHandler(View pView, ImageGetter imageGetter) {
        mView = pView;
        mImageGetter = imageGetter;
    }

    @Override
    public void handleTagNode(TagNode node, SpannableStringBuilder builder, int start, int end, SpanStack stack) {
        String src = node.getAttributeByName("src");
        String widthStr = node.getAttributeByName("width");
        // A missing width attribute leaves 0, which is then passed to the getter and used in the
        // bounds.
        int width = 0;
        if (!TextUtils.isEmpty(widthStr)) {
            try {
                // Drops a trailing unit suffix, so "120px" gives 120, then treats the number as
                // dp; a value with other non-numeric text leaves the value 0.
                width = Integer.parseInt(stripUnit(widthStr));
                width = (int) Utils.dp2px(mView.getContext(), width);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // Parsed under the same rules as the width: unit dropped, value taken as dp, 0 on failure.
        String heighthStr = node.getAttributeByName("height");
        int height = 0;
        if (!TextUtils.isEmpty(heighthStr)) {
            try {
                height = Integer.parseInt(stripUnit(heighthStr));
                height = (int) Utils.dp2px(mView.getContext(), height);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // The span needs one character to cover; U+FFFC is the standard object-replacement
        // character, so the range start to builder.length() wraps exactly this image.
        builder.append("\uFFFC");
        int defaultImg = 0;
        // Config is looked up from the view, so each host view can supply its own URL rewriting
        // and placeholders.
        ImageUrlGetter imageUrlGetter = Config.getConfig(mView).getImageUrlGetter();
        // The URL getter is only consulted for a non-empty src; the view width is passed so it can
        // choose a suitably sized URL.
        if (imageUrlGetter != null && !TextUtils.isEmpty(src)) {
            defaultImg = imageUrlGetter.getDefaultImg(src);
            src = imageUrlGetter.getImageUrl(src, mView.getWidth());
        }
        // A per-image default of 0 means none was chosen, so the Config-wide default resource is
        // used instead.
        if (defaultImg == 0) {
            defaultImg = Config.getConfig(mView).getDefaultImg();
        }
        // True when the view has no width yet or is at least as wide as the requested image; for
        // example, a 720px view and a 300px width give bounds of 300 by height.
        boolean useActualWidth   = (mView.getWidth() == 0 || mView.getWidth() >= width);

        Drawable drawable = mImageGetter.getDrawable(src, defaultImg, width, height);
        if (useActualWidth) {
            drawable.setBounds(0, 0, width, height);
        }else{
            // A wider image than the view falls back to the drawable's own intrinsic width for the
            // bounds.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth() - 1, drawable.getIntrinsicWidth() - 1);
        }
        stack.pushSpan(new ImageSpan(drawable), start, builder.length());
        String dataHref = Utils.unescapeXml(node.getAttributeByName("data-href"));
        if(!TextUtils.isEmpty(dataHref)){
            // The click span covers the same range as the image, so tapping the picture reports
            // the unescaped data-href.
            ImageClickSpan span = new ImageClickSpan(dataHref);
            stack.pushSpan(span, start, builder.length());
        }
    }


    /**
     * Cuts trailing non-digit characters: "120px" becomes "120", and "12.5em" becomes "12.5",
     * which then fails parseInt and leaves the size 0.
     */
    private static String stripUnit(String value) {
        int end = value.length();
        while (end > 0 && !Character.isDigit(value.charAt(end - 1))) {
            end--;
        }
        return value.substring(0, end);
    }

    /**
     * width and height are in pixels after the dp conversion, and defaultImg is a drawable
     * resource id.
     */
    public interface ImageGetter{
        Drawable getDrawable(String src, int defaultImg, int width, int height);
    }

    public static class NetDrawableGetter implements ImageGetter{
        private final Context mContext;

        public NetDrawableGetter(Context context){
            mContext = context;
        }

        @Override
        public Drawable getDrawable(String src, int defaultImg, int width, int height) {
            // The target size width by height is passed to the loader so it can scale the decoded
            // bitmap.
            Bitmap bitmap = ImageLoaderFixUtils.loadImageSyncFix(src, new ImageSize(width, height),
                    new DisplayImageOptions.Builder()
                            .cacheInMemory(true)
                            .cacheOnDisk(true)
                            .build());
            Drawable drawable;
            // A failed or empty load yields the placeholder resource instead.
            if (bitmap != null) {
                drawable = new BitmapDrawable(mContext.getResources(), bitmap);
            } else {
                drawable = ContextCompat.getDrawable(mContext, defaultImg);
            }
            return drawable;
        }
    }

    /**
     * Ignores src and the size and always returns the placeholder resource.
     */
    public static class DefaultDrawableGetter implements ImageGetter{
        private final Context mContext;

        public DefaultDrawableGetter(Context context) {
            mContext = context;
        }

        @Override
        public Drawable getDrawable(String src, int defaultImg, int width, int height) {
            return ContextCompat.getDrawable(mContext, defaultImg);
        }
    }
}
