/*
 * Gateway base URLs, one per environment. CoinCertificatePlatformHelper.getBaseUrl picks one of
 * them, and any environment without its own case falls back to FORMAL.
 */
package com.nd.ele.android.coin.certificate.main.common;

public class CoinCertificateUrlConstants {
    // 开发环境
    public static final String DEV = "http://coin-certificate-gateway.dev.example";
    // 测试环境
    public static final String TEST = "http://coin-certificate-gateway.test.example";
    // 正式环境
    public static final String FORMAL = "http://coin-certificate-gateway.formal.example";
    // 准正式环境
    public static final String PRE_FORMAL = "http://coin-certificate-gateway.beta.example";
    // AWS环境
    public static final String AWS = "http://coin-certificate-gateway.aws.example";
}
