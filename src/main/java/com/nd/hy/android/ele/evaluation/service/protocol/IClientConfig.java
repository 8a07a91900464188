package com.nd.hy.android.ele.evaluation.service.protocol;

/**
 * Where the evaluation service is.
 */
public interface IClientConfig {
    String getBaseUrl();
}
