package com.squareup.okhttp.internal.http;

/**
 * Stand-in for the shortened name that a shrunk okhttp 2.x build gives its HttpMethod helper:
 * b(method) tells whether the method must carry a request body (POST, PUT, PATCH, PROPPATCH,
 * REPORT), as HttpMethod.requiresRequestBody of the served okhttp does.
 */
public final class i {

    private i() {
    }

    public static boolean b(String method) {
        return HttpMethod.requiresRequestBody(method);
    }
}
