package com.nd.smartcan.core.security;

/**
 * Stand-in for the smartcan core library's IRequestDelegate: the view of an outgoing request
 * that signing handlers get. Methods are numbered -1 DEPRECATED_GET_OR_POST, 0 GET, 1 POST,
 * 2 PUT, 3 DELETE, 4 HEAD, 5 OPTIONS, 6 TRACE, 7 PATCH; getURI is the path and query.
 */
public interface IRequestDelegate {
    void setRequestHead(String name, String value);

    int getMethod();

    String getHost();

    String getURI();
}
