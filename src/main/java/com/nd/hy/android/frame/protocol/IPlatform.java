package com.nd.hy.android.frame.protocol;

/**
 * A server platform the e-learning services are called on.
 */
public interface IPlatform {

    String getBaseUrl();
}
