/*
 * Bundle key names for a certificate ID and a certificate config. Each value equals its constant's
 * name.
 */
package com.nd.ele.android.coin.certificate.main.common;

public class CoinCertificateBundleKey {
    public static final String COIN_CERTIFICATE_ID = "COIN_CERTIFICATE_ID";
    public static final String COIN_CERTIFICATE_CONFIG = "COIN_CERTIFICATE_CONFIG";
}
