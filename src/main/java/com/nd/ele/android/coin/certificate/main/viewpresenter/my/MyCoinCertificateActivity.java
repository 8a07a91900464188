/*
 * Hosts the user's certificate fragment and logs a paired analytics event on resume and on pause.
 * launch() opens it from any context.
 */
package com.nd.ele.android.coin.certificate.main.viewpresenter.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.ele.android.coin.certificate.main.util.DataAnalysisUtil;
import com.nd.ele.android.coin.certificate.main.viewpresenter.base.BaseSingleFragmentActivity;

public class MyCoinCertificateActivity extends BaseSingleFragmentActivity<MyCoinCertificateFragment> {

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }

    @Override
    protected MyCoinCertificateFragment onCreateFragment() {
        return MyCoinCertificateFragment.newInstance();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DataAnalysisUtil.onAnalyticsEvent(this, "ele_voucher_mylist");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the resume event, so each visit logs one entry and one exit.
        DataAnalysisUtil.onAnalyticsEvent(this, "ele_voucher_outmylist");
    }

    /**
     * Starts with a plain intent and no flags, so a non-Activity context may need
     * FLAG_ACTIVITY_NEW_TASK for the platform to accept it.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, MyCoinCertificateActivity.class);
        context.startActivity(intent);
    }
}
