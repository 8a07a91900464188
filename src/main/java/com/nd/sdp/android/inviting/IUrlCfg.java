/*
 * Supplies the base and web server URLs that NetUrlCfg resolves and caches.
 */
package com.nd.sdp.android.inviting;

public interface IUrlCfg {
    String getBaseUrl();

    String getWebUrl();
}
