package com.nd.smartcan.core.security;

import com.nd.smartcan.core.restful.ResourceException;

/**
 * Stand-in for the smartcan core library's BeforeSendHandler: run on each request (that uses
 * before-send handlers) just before it is sent, e.g. to add the Authorization header.
 */
public interface BeforeSendHandler {
    void handle(IRequestDelegate request) throws ResourceException;
}
