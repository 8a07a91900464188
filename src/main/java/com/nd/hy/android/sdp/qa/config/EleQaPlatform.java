/*
 * Maps each server environment to the base address of its question-and-answer gateway, which
 * getBaseUrl returns; EleQaConfig stores the chosen constant.
 */
package com.nd.hy.android.sdp.qa.config;

public enum EleQaPlatform {
    TEST("http://qa-gateway.test.example"),
    DEV("http://qa-gateway.dev.example"),
    PRE_FORMAL("http://qa-gateway.beta.example"),
    FORMAL("http://qa-gateway.prod.example");

    EleQaPlatform(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    private String baseUrl;

    public String getBaseUrl() {
        return this.baseUrl;
    }
}
