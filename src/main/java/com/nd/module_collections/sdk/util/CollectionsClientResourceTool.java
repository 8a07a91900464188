/*
 * Sets the tenant headers on a ClientResource, together with a retry delay, zero retry attempts
 * and a connection timeout. It returns the same instance so the call can be chained.
 */
package com.nd.module_collections.sdk.util;

import com.nd.smartcan.core.restful.ClientResource;

public class CollectionsClientResourceTool {
    public static final int defaultTentId  = 42012;

    public static ClientResource addContactHeader(ClientResource cr){
        cr.setCustomRequestHead("TENID",String.valueOf(defaultTentId));
        cr.setCustomRequestHead("TENKEY","0");

        cr.setRetryDelay(1000);
        cr.setRetryAttempts(0);
        cr.setConnectionTimeout(20000);
        return cr;
    }
}
