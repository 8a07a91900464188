package com.nd.smartcan.core.restful;

import com.nd.smartcan.core.security.IRequestDelegate;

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

    /** The authority (host[:port]) of the resolved URI, or null when it can't be resolved. */
    @Override
    public String getHost() {
        java.net.URI uri = mResource.resolvedUri();
        return uri == null ? null : uri.getRawAuthority();
    }

    /** The path and query of the resolved URI ("/" for an empty path), or null. */
    @Override
    public String getURI() {
        java.net.URI uri = mResource.resolvedUri();
        if (uri == null) {
            return null;
        }
        String path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
        return uri.getRawQuery() == null ? path : path + "?" + uri.getRawQuery();
    }
}
