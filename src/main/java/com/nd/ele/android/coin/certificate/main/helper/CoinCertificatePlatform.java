/*
 * Lifecycle contract for the module's platform singleton. onInit receives the context and platform
 * config, then afterInit and onDestroy follow, and receiveEvent takes a result string with
 * MapScriptable parameters.
 */
package com.nd.ele.android.coin.certificate.main.helper;

import android.content.Context;

import com.nd.ele.android.coin.certificate.main.config.CoinCertificatePlatformConfig;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

public interface CoinCertificatePlatform {
    void onInit(Context context, CoinCertificatePlatformConfig coinCertificatePlatformConfig);

    void afterInit();

    void onDestroy();

    void receiveEvent(Context context, String result, MapScriptable params);
}
