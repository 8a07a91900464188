package com.nd.hy.android.sdp.qa.service.protocol;

/**
 * Where the service's ClientApi sends its requests.
 */
public interface IClientConfig {

    String getBaseUrl();
}
