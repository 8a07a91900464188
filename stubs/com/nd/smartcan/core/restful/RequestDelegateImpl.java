package com.nd.smartcan.core.restful;

import com.nd.smartcan.core.security.IRequestDelegate;
import com.squareup.okhttp.HttpUrl;

/**
 * Stand-in for the smartcan core library's RequestDelegateImpl: the IRequestDelegate view of a
 * ClientResource about to be sent with the given method number, so that a signer can read its
 * host and path and set its headers.
 */
public class RequestDelegateImpl implements IRequestDelegate {

    private final ClientResource mResource;
    private final int mMethod;

    public RequestDelegateImpl(ClientResource resource, int method) {
        mResource = resource;
        mMethod = method;
    }

    @Override
    public void setRequestHead(String name, String value) {
        mResource.setCustomRequestHead(name, value);
    }

    @Override
    public int getMethod() {
        return mMethod;
    }

    /** The host, with the port when it is not the scheme's default (as in the Host header). */
    @Override
    public String getHost() {
        HttpUrl url = mResource.resolvedUrl();
        if (url == null) {
            return null;
        }
        return url.port() == HttpUrl.defaultPort(url.scheme()) ? url.host() : url.host() + ":" + url.port();
    }

    /** The path and query as sent on the request line, or null when the URI can't be resolved. */
    @Override
    public String getURI() {
        HttpUrl url = mResource.resolvedUrl();
        if (url == null) {
            return null;
        }
        return url.encodedQuery() == null ? url.encodedPath() : url.encodedPath() + "?" + url.encodedQuery();
    }
}
