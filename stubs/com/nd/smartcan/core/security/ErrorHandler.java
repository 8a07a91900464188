package com.nd.smartcan.core.security;

import com.nd.smartcan.core.restful.ResourceException;

/**
 * Stand-in for the smartcan core library's ErrorHandler: told of each failed request; returns 1
 * when the request should be sent again (e.g. after refreshing a token), else 0.
 */
public interface ErrorHandler {
    int handle(IRequestDelegate request, ResourceException e);
}
