/*
 * A lazily created HermesAppHelper singleton. CoinCertificatePlatformHelper calls create on it in
 * onInit and destroy in onDestroy, while its own afterCreate and onDestroy hooks do nothing.
 */
package com.nd.ele.android.coin.certificate.main.helper;

import com.nd.hy.android.hermes.frame.HermesAppHelper;

public class CoinCertificateAppHelper extends HermesAppHelper {

    public static CoinCertificateAppHelper mInstance = null;

    /**
     * The second null check runs under the class lock, so two racing first calls still share one
     * instance.
     */
    public static CoinCertificateAppHelper getInstance() {
        if (mInstance == null) {
            synchronized (CoinCertificateAppHelper.class) {
                if (mInstance == null)
                    mInstance = new CoinCertificateAppHelper();
            }
        }
        return mInstance;
    }

    @Override
    protected void afterCreate() {

    }

    @Override
    protected void onDestroy() {

    }
}
