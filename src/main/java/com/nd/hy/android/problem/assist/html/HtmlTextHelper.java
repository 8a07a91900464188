package com.nd.hy.android.problem.assist.html;

import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.ViewTreeObserver;
import android.widget.TextView;

/**
 * Shows a quiz's HTML text (with its images) in a TextView.
 */
public class HtmlTextHelper {

    /**
     * @param limitWidth the images' widest size; 0 for the screen's width
     */
    public static void setHtmlTextAndImageLightBox(TextView textView, int limitWidth, String html, FragmentActivity activity) {
        if (limitWidth <= 0) {
            limitWidth = activity.getResources().getDisplayMetrics().widthPixels;
        }
        String content = html == null ? "" : html;
        textView.setText(Html.fromHtml(content, new HtmlImageParser(textView, limitWidth, null), null));
    }

    /**
     * Shows the text between a leading label (the quiz type) and a trailing one (the score), at the
     * screen's width; the listener, when given, hears the view's next layouts.
     */
    public static void setHtmlTextAndImageLightBox(TextView textView, String html, FragmentActivity activity,
                                                   String prefix, String suffix,
                                                   ViewTreeObserver.OnGlobalLayoutListener listener) {
        String content = (prefix == null ? "" : prefix) + (html == null ? "" : html) + (suffix == null ? "" : suffix);
        setHtmlTextAndImageLightBox(textView, 0, content, activity);
        if (listener != null) {
            textView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        }
    }

    /**
     * Drops the line feeds around the HTML's own markup, which Html would otherwise show as spaces.
     */
    public static String cleanHtmlLineFeed(String html) {
        if (TextUtils.isEmpty(html)) {
            return "";
        }
        return html.replaceAll("[\\r\\n]+", "");
    }

    /**
     * @return false while an image of the text hasn't loaded (or failed)
     */
    public static boolean isImageLoadSuccessful(TextView textView) {
        CharSequence text = textView.getText();
        if (text instanceof Spanned) {
            Spanned spanned = (Spanned) text;
            for (ImageSpan span : spanned.getSpans(0, spanned.length(), ImageSpan.class)) {
                if (span.getDrawable() instanceof URLDrawableProxy
                        && !((URLDrawableProxy) span.getDrawable()).isLoadedSuccessful()) {
                    return false;
                }
            }
        }
        return true;
    }
}
