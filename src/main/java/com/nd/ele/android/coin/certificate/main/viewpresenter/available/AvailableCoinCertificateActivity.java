/*
 * Host activity that carries a CoinCertificateConfig from launch into the available-certificate
 * dialog. launch stores the config as an extra, the @Restore field is declared to read it back
 * under the same key, and afterCreate shows the dialog fragment. The dialog finishes this activity
 * when it is destroyed, unless the user picked a certificate.
 */
package com.nd.ele.android.coin.certificate.main.viewpresenter.available;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.nd.ele.android.coin.certificate.main.R;
import com.nd.ele.android.coin.certificate.main.config.CoinCertificateConfig;
import com.nd.ele.android.coin.certificate.main.viewpresenter.base.BaseCompatActivity;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.view.util.DialogUtils;

/**
 * 可用金币券页面
 */
public class AvailableCoinCertificateActivity extends BaseCompatActivity {

    /**
     * The key must match the one written in launch, or the config will not be found and the dialog
     * gets no config.
     */
    @Restore("COIN_CERTIFICATE_CONFIG")
    private CoinCertificateConfig mCoinCertificateConfig;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_coin_activity_available;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        showAvailableCoinCertificate();
    }

    public static void launch(Context context, CoinCertificateConfig mCoinCertificateConfig) {
        Intent intent = new Intent(context, AvailableCoinCertificateActivity.class);
        Bundle bundle = new Bundle();
        // The config travels as a Serializable extra, so CoinCertificateConfig must be
        // serializable for the launch to work.
        bundle.putSerializable("COIN_CERTIFICATE_CONFIG", mCoinCertificateConfig);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void showAvailableCoinCertificate() {
        // The fragment is created only inside the builder callback and is shown under the
        // fragment's TAG.
        DialogUtils.safeShowDialogFragment(getSupportFragmentManager(), new DialogUtils.IDialogBuilder<DialogFragment>() {
            @Override
            public DialogFragment build() {
                return AvailableCoinCertificateDialogFragment.newInstance(mCoinCertificateConfig);
            }
        }, AvailableCoinCertificateDialogFragment.TAG);
    }
}
