package com.nd.smartcan.core.security;

/**
 * Stand-in for the smartcan core library's SendInterceptor: while registered and switched on
 * (SecurityDelegate), it is asked before each request; true stops the request.
 */
public interface SendInterceptor {
    boolean intercept();
}
