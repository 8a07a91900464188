package com.nd.hy.android.share.request.config;

/**
 * A share gateway platform: its address, and whether requests are answered by the mock client.
 */
public interface BaseShareUrlPlatform {

    String getBaseUrl();

    boolean isMock();
}
