package com.nd.ele.collection.service.protocol;

/**
 * Where the service's ClientApi sends its requests.
 */
public interface IClientConfig {

    String getBaseUrl();
}
