package com.nd.social.commonsdk;

/**
 * Given by the component that uses the short link service: the service's base address.
 */
public interface IShortUrlConfig {
    String getBaseUrl();
}
