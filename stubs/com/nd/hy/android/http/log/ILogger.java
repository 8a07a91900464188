package com.nd.hy.android.http.log;

import com.nd.hy.androd.cache.log.model.HttpMessage;

/**
 * Stand-in for the e-learning HTTP log library's ILogger: receives one message per HTTP exchange.
 */
public interface ILogger {
    void saveLog(HttpMessage httpMessage);
}
