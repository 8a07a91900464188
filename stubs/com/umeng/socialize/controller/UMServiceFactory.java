/*
 * Stand-in for the third-party share SDK (com.umeng.socialize), which no registry serves and which
 * shares to outside apps. Plain: it keeps the platforms and content it is given and reports the
 * share (UMSocialService.getReports) instead of sending it anywhere.
 */
package com.umeng.socialize.controller;

import java.util.HashMap;
import java.util.Map;

public class UMServiceFactory {
    private static final Map<String, UMSocialService> sServices = new HashMap<String, UMSocialService>();

    public static synchronized UMSocialService getUMSocialService(String descriptor) {
        UMSocialService service = sServices.get(descriptor);
        if (service == null) {
            service = new UMSocialService(descriptor);
            sServices.put(descriptor, service);
        }
        return service;
    }
}
