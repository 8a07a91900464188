package com.nd.hy.android.ele.evaluation.utils;

import android.text.Html;
import android.text.Spanned;

/**
 * An evaluation's text, which may hold HTML, as styled text.
 */
public class FromHtmlUtil {

    public static Spanned fromHtml(String source) {
        return Html.fromHtml(source == null ? "" : source);
    }
}
