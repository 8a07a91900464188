package com.nd.smartcan.core.security;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the smartcan core library's SecurityDelegate: the process-wide set of request
 * signer, before-send handlers, error handlers and send interceptors that ClientResource applies
 * to every request.
 */
public final class SecurityDelegate {

    private static final SecurityDelegate INSTANCE = new SecurityDelegate();

    private volatile ICalculateMACContent mCalculateMACContent;
    private final List<BeforeSendHandler> mBeforeSendHandlers = new CopyOnWriteArrayList<>();
    private final List<ErrorHandler> mErrorHandlers = new CopyOnWriteArrayList<>();
    /** name -> interceptor; only the names switched on in mInterceptorOn are asked. */
    private final Map<String, SendInterceptor> mInterceptors = new LinkedHashMap<>();
    private final Map<String, Boolean> mInterceptorOn = new LinkedHashMap<>();

    private SecurityDelegate() {
    }

    public static SecurityDelegate getInstance() {
        return INSTANCE;
    }

    public void setCalculateMACContent(ICalculateMACContent calculateMACContent) {
        mCalculateMACContent = calculateMACContent;
    }

    /**
     * Signs a request given by method number, host (authority) and request path; null when no
     * signer is set or the signer has no user to sign for.
     */
    public String calculateMACContent(final int method, final String host, final String uri, boolean isExpire) {
        ICalculateMACContent signer = mCalculateMACContent;
        if (signer == null) {
            return null;
        }
        return signer.getMACContent(new IRequestDelegate() {
            @Override
            public void setRequestHead(String name, String value) {
            }

            @Override
            public int getMethod() {
                return method;
            }

            @Override
            public String getHost() {
                return host;
            }

            @Override
            public String getURI() {
                return uri;
            }
        }, isExpire);
    }

    public void addBeforeSendHandler(BeforeSendHandler handler) {
        if (handler != null && !mBeforeSendHandlers.contains(handler)) {
            mBeforeSendHandlers.add(handler);
        }
    }

    public void deleteBeforeSendHandler(BeforeSendHandler handler) {
        mBeforeSendHandlers.remove(handler);
    }

    public void addErrorHandler(ErrorHandler handler) {
        if (handler != null && !mErrorHandlers.contains(handler)) {
            mErrorHandlers.add(handler);
        }
    }

    public void deleteErrorHandler(ErrorHandler handler) {
        mErrorHandlers.remove(handler);
    }

    public List<BeforeSendHandler> getBeforeSendHandlers() {
        return mBeforeSendHandlers;
    }

    public List<ErrorHandler> getErrorHandlers() {
        return mErrorHandlers;
    }

    /** Registers (or replaces) the interceptor under name; it starts switched off. */
    public synchronized void registerSendInterceptor(String name, SendInterceptor interceptor) {
        mInterceptors.put(name, interceptor);
        if (!mInterceptorOn.containsKey(name)) {
            mInterceptorOn.put(name, Boolean.FALSE);
        }
    }

    public synchronized void setSendInterceptorStatus(String name, boolean on) {
        mInterceptorOn.put(name, on);
    }

    /** True when a switched-on interceptor stops the request about to be sent. */
    public boolean isIntercepted() {
        List<SendInterceptor> active = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<String, SendInterceptor> e : mInterceptors.entrySet()) {
                if (Boolean.TRUE.equals(mInterceptorOn.get(e.getKey())) && e.getValue() != null) {
                    active.add(e.getValue());
                }
            }
        }
        for (SendInterceptor interceptor : active) {
            if (interceptor.intercept()) {
                return true;
            }
        }
        return false;
    }
}
