package com.nd.smartcan.core.security;

/**
 * Stand-in for the smartcan core library's ICalculateMACContent: signs a request, giving the
 * JSON {"access_token", "mac", "nonce"} or null when there is nothing to sign with.
 */
public interface ICalculateMACContent {
    String getMACContent(IRequestDelegate request, boolean isExpire);
}
