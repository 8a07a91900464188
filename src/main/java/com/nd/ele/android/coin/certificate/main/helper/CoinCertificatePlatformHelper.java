/*
 * Singleton implementation of CoinCertificatePlatform that CoinCertificateComponent drives through
 * its lifecycle. onInit keeps the context, installs a shared CoinCertificateDataConfig whose base
 * URL matches the environment, and creates the app helper. onDestroy destroys that app helper,
 * afterInit only logs, and receiveEvent does nothing.
 */
package com.nd.ele.android.coin.certificate.main.helper;

import android.content.Context;

import com.nd.ele.android.coin.certificate.data.config.CoinCertificateDataConfig;
import com.nd.ele.android.coin.certificate.main.common.CoinCertificateUrlConstants;
import com.nd.ele.android.coin.certificate.main.config.CoinCertificatePlatformConfig;
import com.nd.hy.android.commons.util.Ln;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

public class CoinCertificatePlatformHelper implements CoinCertificatePlatform {

    /**
     * The singleton is typed as the interface, so callers see only CoinCertificatePlatform
     * methods.
     */
    public static CoinCertificatePlatform mInstance = null;

    /**
     * Double-checked creation under the class lock means concurrent first calls still get one
     * instance.
     */
    public static CoinCertificatePlatform getInstance() {
        if (mInstance == null) {
            synchronized (CoinCertificatePlatformHelper.class) {
                if (mInstance == null) {
                    mInstance = new CoinCertificatePlatformHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * Holds the context from the latest onInit call, and is null before that call.
     */
    public Context mContext;

    @Override
    public void onInit(Context context, CoinCertificatePlatformConfig coinCertificatePlatformConfig) {
        Ln.d("start");
        mContext = context;

        // data layer
        CoinCertificateDataConfig coinCertificateDataConfig = new CoinCertificateDataConfig.Builder()
                .setBaseUrl(getBaseUrl(coinCertificatePlatformConfig.getEnvironment()))
                .build();
        // setInstance replaces the shared data config, so the data layer uses this environment's
        // base URL from this point on.
        CoinCertificateDataConfig.setInstance(coinCertificateDataConfig);

        // app
        CoinCertificateAppHelper.getInstance().create(context);
        Ln.d("end");
    }

    @Override
    public void afterInit() {
        Ln.d("start");
        Ln.d("end");
    }

    @Override
    public void onDestroy() {
        Ln.d("start");
        CoinCertificateAppHelper.getInstance().destroy();
        Ln.d("end");
    }

    @Override
    public void receiveEvent(Context context, String result, MapScriptable params) {

    }

    /**
     * Maps the environment to its gateway URL. For example, DEV gives
     * CoinCertificateUrlConstants.DEV and PRE_FORMAL gives the PRE_FORMAL URL.
     */
    private String getBaseUrl(ProtocolConstant.ENV_TYPE envType) {
        String baseUrl;
        switch (envType) {
            case DEV:
                baseUrl = CoinCertificateUrlConstants.DEV;
                break;

            case TEST:
                baseUrl = CoinCertificateUrlConstants.TEST;
                break;

            case FORMAL:
                baseUrl = CoinCertificateUrlConstants.FORMAL;
                break;

            case AWS:
                baseUrl = CoinCertificateUrlConstants.AWS;
                break;

            case PRE_FORMAL:
                baseUrl = CoinCertificateUrlConstants.PRE_FORMAL;
                break;

            // Any environment without its own case falls back to the FORMAL gateway.
            default:
                baseUrl = CoinCertificateUrlConstants.FORMAL;
                break;
        }
        return baseUrl;
    }

}
