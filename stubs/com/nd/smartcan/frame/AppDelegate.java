// Stand-in for the smartcan frame AppDelegate: registers request interceptors with the core
// security delegate (a switched-on interceptor may cancel outgoing requests).
package com.nd.smartcan.frame;

import com.nd.smartcan.core.security.SecurityDelegate;
import com.nd.smartcan.core.security.SendInterceptor;

public final class AppDelegate {

    private AppDelegate() {
    }

    public static void registerSendInterceptor(String name, SendInterceptor interceptor) {
        SecurityDelegate.getInstance().registerSendInterceptor(name, interceptor);
    }

    public static void registerSendInterceptorStatus(String name, boolean on) {
        SecurityDelegate.getInstance().setSendInterceptorStatus(name, on);
    }
}
