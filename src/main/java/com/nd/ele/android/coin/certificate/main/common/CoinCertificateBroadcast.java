package com.nd.ele.android.coin.certificate.main.common;

/**
 * 证件使用的广播action和intent中key常量
 */
public class CoinCertificateBroadcast {
    /**
     * 成功使用了证件的广播
     */
    public static final String ACTION_USE_COIN_CERTIFICATE_SUCCESS = "ele.coin.certificate.ACTION_USE_COIN_CERTIFICATE_SUCCESS";
    /**
     * 使用证件异常的广播
     */
    public static final String ACTION_USE_COIN_CERTIFICATE_ERROR = "ele.coin.certificate.ACTION_USE_COIN_CERTIFICATE_ERROR";

    /**
     * 在ACTION_USE_COIN_CERTIFICATE_SUCCESS中，返回使用的证件Config
     */
    public static final String KEY_USE_COIN_CERTIFICATE_CONFIG = "ele.coin.certificate.KEY_USE_COIN_CERTIFICATE_CONFIG";

    /**
     * 在ACTION_USE_COIN_CERTIFICATE_ERROR中，返回错误信息
     */
    public static final String KEY_USE_ERROR_THROW = "ele.coin.certificate.KEY_USE_ERROR_THROW";
}
