package com.nd.android.sdp.im.boxparser.library.utils;

import android.content.Context;
import android.util.TypedValue;

import com.nd.android.sdp.im.boxparser.library.Config;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;

import org.jsoup.nodes.Element;

/**
 * Helpers of the box parser: image loader set-up, inline styles, unescaping and sizes.
 */
public class Utils {

    /**
     * Initialises the image loader with its default configuration unless the app did already.
     */
    public static void initImageLoader(Context context) {
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }

    /**
     * The element's style="name: value; ..." attribute as name -> value (names lower case).
     */
    public static HashMap<String, String> getStyles(Element element) {
        HashMap<String, String> styles = new HashMap<>();
        for (String declaration : element.attr("style").split(";")) {
            int colon = declaration.indexOf(':');
            if (colon > 0) {
                styles.put(declaration.substring(0, colon).trim().toLowerCase(), declaration.substring(colon + 1).trim());
            }
        }
        return styles;
    }

    /**
     * Replaces the XML entities (&amp;lt; &amp;gt; &amp;quot; &amp;apos; &amp;amp;) by their characters.
     */
    public static String unescapeXml(String text) {
        if (text == null) {
            return null;
        }
        return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&apos;", "'").replace("&amp;", "&");
    }

    public static float dp2px(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * About the width in px of a column of the given weight: its share of the screen's width in a
     * grid of Config.WEIGHT_SUM.
     */
    public static int colNotExactlyWidth(Context context, int weight) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        return screenWidth * weight / Config.WEIGHT_SUM;
    }
}
