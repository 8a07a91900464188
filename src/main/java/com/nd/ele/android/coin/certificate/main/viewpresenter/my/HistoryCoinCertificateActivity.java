/*
 * Hosts the history certificate fragment and records an analytics event on each resume.
 */
package com.nd.ele.android.coin.certificate.main.viewpresenter.my;

import android.os.Bundle;

import com.nd.ele.android.coin.certificate.main.util.DataAnalysisUtil;
import com.nd.ele.android.coin.certificate.main.viewpresenter.base.BaseSingleFragmentActivity;

/**
 * HistoryCoinCertificate Activity
 *
 */
public class HistoryCoinCertificateActivity extends BaseSingleFragmentActivity<HistoryCoinCertificateFragment> {

    /**
     * Left empty because the content comes from the fragment returned by onCreateFragment.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }

    @Override
    protected HistoryCoinCertificateFragment onCreateFragment() {
        return HistoryCoinCertificateFragment.newInstance();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fires on every resume, including when the user returns to the screen, not only on first
        // display.
        DataAnalysisUtil.onAnalyticsEvent(this, "ele_voucher_history");
    }
}
