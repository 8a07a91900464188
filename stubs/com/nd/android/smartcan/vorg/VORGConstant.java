package com.nd.android.smartcan.vorg;

import com.nd.smartcan.accountclient.UCEnv;

/**
 * Stand-in for the virtual-organisation SDK's VORGConstant: the address of the virtual
 * organisation service, the same for every environment here: the system property
 * "uc.vorg.server.url" (default http://127.0.0.1/), ending in '/'.
 */
public final class VORGConstant {
    private VORGConstant() {
    }

    public static String getUcVORGServerUrl(UCEnv env) {
        String v = System.getProperty("uc.vorg.server.url", "http://127.0.0.1/");
        return v.endsWith("/") ? v : v + "/";
    }
}
