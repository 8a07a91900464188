package com.nd.social.nnv.lib.util;

import android.net.Uri;
import android.text.TextUtils;

import com.nd.smartcan.core.restful.ClientResourceUtils;

/**
 * The language the app's pages are shown in, carried by the pages' addresses as their "lang"
 * parameter.
 */
public class Utils {
    private static final String PARAM_LANGUAGE = "lang";

    /** The app's current language (as the requests' Accept-Language). */
    public static String getLanguage() {
        return ClientResourceUtils.getAppMafAcceptLanguage();
    }

    /** The address with its "lang" parameter set to the current language (added when missing). */
    public static String addLanguage(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String replaced = replaceUrlByLanguage(url);
        if (!replaced.equals(url) || Uri.parse(url).getQueryParameter(PARAM_LANGUAGE) != null) {
            return replaced;
        }
        return url + (url.contains("?") ? "&" : "?") + PARAM_LANGUAGE + "=" + getLanguage();
    }

    /** The address with the value of a "lang" parameter it holds replaced by the current language. */
    public static String replaceUrlByLanguage(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return url.replaceAll("([?&]" + PARAM_LANGUAGE + "=)[^&#]*", "$1" + getLanguage());
    }
}
