package com.nd.smartcan.accountclient.core;

import com.nd.smartcan.accountclient.UCEnv;

/**
 * Stand-in for the UC SDK's MAFUri: the base addresses of the sign-in (UC) service and the
 * content service. The real services can't be reached from here, so every environment gives the
 * address set in the system properties "uc.server.url", "cs.server.url" and "cs.session.url"
 * (default http://127.0.0.1/, the local replacements in com.nd.smartcan.stubserver), each
 * ending in '/'.
 */
public final class MAFUri {

    private MAFUri() {
    }

    private static String prop(String key) {
        String v = System.getProperty(key, "http://127.0.0.1/");
        return v.endsWith("/") ? v : v + "/";
    }

    public static String getUcServerUrl() {
        return prop("uc.server.url");
    }

    public static String getUcServerUrl(UCEnv env) {
        return getUcServerUrl();
    }

    public static String getCsSessionUrl() {
        return prop("cs.session.url");
    }

    public static String getCsSessionUrl(UCEnv env) {
        return getCsSessionUrl();
    }

    public static String getCsBaseUrl() {
        return prop("cs.server.url");
    }

    public static String getCsBaseUrl(UCEnv env) {
        return getCsBaseUrl();
    }
}
