/*
 * Static entry points that other code uses to open the coin certificate screens. One starts the
 * available-certificate activity with a config; the other starts the user's own certificate list.
 */
package com.nd.ele.android.coin.certificate.main.provider;

import android.content.Context;

import com.nd.ele.android.coin.certificate.main.config.CoinCertificateConfig;
import com.nd.ele.android.coin.certificate.main.viewpresenter.available.AvailableCoinCertificateActivity;
import com.nd.ele.android.coin.certificate.main.viewpresenter.my.MyCoinCertificateActivity;

public class CoinCertificateProvider {
    /**
     * Despite its name, this starts an activity. That activity shows the dialog fragment itself
     * once it is created.
     */
    public static void showUsableCoinCertificateDialogFragment(Context context, CoinCertificateConfig config) {
        AvailableCoinCertificateActivity.launch(context, config);
    }

    public static void startMyCoinCertificateActivity(Context context){
        MyCoinCertificateActivity.launch(context);
    }
}
