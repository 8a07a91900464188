/*
 * Lists the server environments the module can target, each carrying a gateway base URL returned
 * by getBaseUrl; only TEST's URL ends with a slash.
 */
package com.nd.hy.android.ele.evaluation.config;

public enum EleEvaluationPlatform {
    // 测试环境
    TEST("http://appraise-gateway.debug.example/"),
    // 开发环境
    DEV("http://appraise-gateway.dev.example"),
    // 发布环境
    PRE_FORMAL("http://appraise-gateway.beta.example"),
    //正式环境
    FORMAL("http://appraise-gateway.edu.example");

    private String baseUrl;

    EleEvaluationPlatform(String url) {
        this.baseUrl = url;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
