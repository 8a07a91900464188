package com.nd.module_collections.ui.utils;

import android.text.TextUtils;
import android.util.Patterns;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the clickable parts of favorite text (web addresses, phone numbers, mentions of a user
 * written as {@code <m uid="123">@name</m>}, component addresses cmp://...) and splits link
 * addresses into their page and query arguments.
 */
public final class UrlUtils {

    public static final Pattern WEB_URL = Patterns.WEB_URL;
    public static final Pattern PHONE_URL = Pattern.compile("(\\+?\\d{2,4}-)?\\d{3,4}-?\\d{7,8}|1\\d{10}|\\d{5,}");
    public static final Pattern MICROBLOG_AT = Pattern.compile("<m uid=\"(\\d+)\">(@[^<]+)</m>");
    public static final Pattern COMPONENT_URL = Pattern.compile("cmp://[\\w.\\-]+/[\\w\\-]+(\\?[\\w=&%.\\-]*)?");
    private static final Pattern TEL_PHONE = Pattern.compile("0\\d{2,3}-?\\d{7,8}");

    /** Mentions first, then component addresses, web addresses and phone numbers. */
    public static final Pattern ALL_PATTERN_URL = Pattern.compile(MICROBLOG_AT.pattern() + "|" + COMPONENT_URL.pattern()
            + "|" + WEB_URL.pattern() + "|" + PHONE_URL.pattern());

    private UrlUtils() {
    }

    public static boolean isUrl(String text) {
        return !TextUtils.isEmpty(text) && !isComponent(text) && !isMicroblog(text)
                && WEB_URL.matcher(text).matches() && !PHONE_URL.matcher(text).matches();
    }

    public static boolean isMicroblog(String text) {
        return !TextUtils.isEmpty(text) && MICROBLOG_AT.matcher(text).matches();
    }

    /** The shown name ("@name") of a mention, null when the text is none. */
    public static String getMicroblogName(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        Matcher m = MICROBLOG_AT.matcher(text);
        return m.matches() ? m.group(2) : null;
    }

    public static boolean isPhone(String text) {
        return !TextUtils.isEmpty(text) && PHONE_URL.matcher(text).matches();
    }

    /** A fixed-line number (area code first), as opposed to a mobile one. */
    public static boolean isTelPhone(String text) {
        return !TextUtils.isEmpty(text) && TEL_PHONE.matcher(text).matches();
    }

    public static boolean isComponent(String text) {
        return !TextUtils.isEmpty(text) && COMPONENT_URL.matcher(text).matches();
    }

    /** An address without scheme gets http://. */
    public static String makeUrl(String url) {
        String lower = url.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("rtsp://")) {
            return url;
        }
        return "http://" + url;
    }

    /** The page of an address: without its scheme and query, e.g. "event://name?a=1" gives "name". */
    public static String UrlPage(String url) {
        if (url == null) {
            return null;
        }
        String page = url.trim();
        int scheme = page.indexOf("://");
        if (scheme >= 0) {
            page = page.substring(scheme + 3);
        }
        int query = page.indexOf('?');
        return query >= 0 ? page.substring(0, query) : page;
    }

    /** The query arguments of an address, decoded; empty when it has none. */
    public static Map<String, String> URLRequest(String url) {
        Map<String, String> params = new HashMap<String, String>();
        if (url == null) {
            return params;
        }
        int query = url.indexOf('?');
        if (query < 0) {
            return params;
        }
        for (String pair : url.substring(query + 1).split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq >= 0 ? pair.substring(0, eq) : pair;
            String value = eq >= 0 ? pair.substring(eq + 1) : "";
            try {
                params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                params.put(key, value);
            } catch (IllegalArgumentException e) {
                params.put(key, value);
            }
        }
        return params;
    }
}
