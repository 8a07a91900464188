/*
 * Retrofit interceptor, held as one eagerly created instance. It runs before each request and
 * delegates to DataClientModule.addTerminalCodeHeader to add the x-terminal-code header.
 */
package com.nd.hy.android.search.tag.inject.module;

import retrofit.RequestInterceptor;

final class TerminalCodeInterceptor implements RequestInterceptor {

    private static final RequestInterceptor instance = new TerminalCodeInterceptor();

    private TerminalCodeInterceptor() {
    }

    public static RequestInterceptor getInstance() {
        return instance;
    }

    @Override
    public void intercept(RequestFacade requestFacade) {
        DataClientModule.addTerminalCodeHeader(requestFacade);
    }
}
