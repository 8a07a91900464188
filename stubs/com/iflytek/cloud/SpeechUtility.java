/*
 * Stand-in for the iFlytek speech SDK's SpeechUtility: the SDK-wide setup ("appid=..." params)
 * that must exist before a recogniser can be created.
 */
package com.iflytek.cloud;

import android.content.Context;

/**
 * Keeps one process-wide instance: the first createUtility call with a non-null context creates
 * it, and later calls return it unchanged, ignoring their params.
 */
public class SpeechUtility {
    private static SpeechUtility sUtility;
    private final Context context;
    private final String params;

    private SpeechUtility(Context context, String params) {
        this.context = context.getApplicationContext();
        this.params = params;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (sUtility == null && context != null) {
            sUtility = new SpeechUtility(context, params);
        }
        return sUtility;
    }

    public static synchronized SpeechUtility getUtility() {
        return sUtility;
    }

    public String getParameter(String key) {
        if (params == null || key == null) {
            return null;
        }
        for (String pair : params.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).trim().equals(key)) {
                return pair.substring(eq + 1).trim();
            }
        }
        return null;
    }

    Context getContext() {
        return context;
    }
}
