package com.nd.hy.android.ele.evaluation.service.protocol;

/**
 * Where the evaluation service's ClientApi sends its requests.
 */
public interface IClientConfig {

    String getBaseUrl();
}
