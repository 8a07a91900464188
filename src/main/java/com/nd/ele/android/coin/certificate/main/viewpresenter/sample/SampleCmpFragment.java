/*
 * Demo screen that opens the coin certificate pages in two ways: by component URI through
 * AppFactory.goPage, and directly through CoinCertificateProvider. afterCreate wires four buttons
 * and then registers a local broadcast receiver, which onDestroy removes again. The direct
 * available route builds a CoinCertificateConfig that names the sample object and
 * SampleUseCoinCertificateCallback. A use can then report back both through that callback and
 * through the success or error broadcasts that UseConfirmPresenter sends. The inner receiver turns
 * those broadcasts into log lines and toasts.
 */
package com.nd.ele.android.coin.certificate.main.viewpresenter.sample;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.nd.ele.android.coin.certificate.main.R;
import com.nd.ele.android.coin.certificate.main.config.CoinCertificateConfig;
import com.nd.ele.android.coin.certificate.main.provider.CoinCertificateProvider;
import com.nd.ele.android.coin.certificate.main.viewpresenter.base.BaseFragment;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.util.ui.ToastUtil;
import com.nd.smartcan.appfactory.AppFactory;

import java.io.Serializable;

/**
 * App 工厂组件化
 */
public class SampleCmpFragment extends BaseFragment {

    /**
     * %1$s and the others put each argument into the URI as it is.
     */
    public static final String CMP_AVAILABLE = "cmp://com.nd.sdp.component.elearning-coin-certificate/available?object_id=%1$s&object_type=%2$s&object_name=%3$s";
    /**
     * URI of the my-certificates page; it takes no arguments, so it goes to goPage without
     * formatting.
     */
    public static final String CMP_MY = "cmp://com.nd.sdp.component.elearning-coin-certificate/my";

    /**
     * The three sample values feed both routes: they are formatted into CMP_AVAILABLE and also set
     * on the CoinCertificateConfig builder, so both routes name the same object.
     */
    public static final String OBJECT_ID = "7999a4b6-e243-4540-ab50-0f7390e3ebcb";
    public static final String OBJECT_TYPE = "train";
    public static final String OBJECT_NAME = "object_name";

    @Override
    protected int getLayoutId() {
        return R.layout.ele_coin_sample_fragment_cmp;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        TextView tvAvailableByCmp = (TextView) findView(R.id.tv_goto_available_by_cmp);
        tvAvailableByCmp.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Example: the type "train" is put into the URI as "train", as the direct route
                // passes it.
                String cmp = String.format(CMP_AVAILABLE, OBJECT_ID, OBJECT_TYPE, OBJECT_NAME);
                AppFactory.instance().goPage(getActivity(), cmp);
            }
        });

        TextView tvStartMyByCmp = (TextView) findView(R.id.tv_goto_my_by_cmp);
        tvStartMyByCmp.setOnClickListener( new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                AppFactory.instance().goPage(getActivity(), CMP_MY);
            }
        });

        TextView tvAvailable = (TextView) findView(R.id.tv_goto_available);
        tvAvailable.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showUsableCoinCertificateDialogFragment();
            }
        });

        TextView tvStartMy = (TextView) findView(R.id.tv_goto_my);
        tvStartMy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CoinCertificateProvider.startMyCoinCertificateActivity(getContext());
            }
        });

        // Registration comes after all listeners are set and runs once per afterCreate; onDestroy
        // unregisters only if this ran, using the non-null manager as the sign.
        registerReceiver();
    }

    /**
     * Direct route to the available-certificates dialog. The callback is given as a class rather
     * than an instance; UseConfirmPresenter later obtains its callback from this config through
     * CoinCertificateCallbackHelper.
     */
    private void showUsableCoinCertificateDialogFragment() {
        CoinCertificateConfig coinCertificateConfig = new CoinCertificateConfig
                .Builder()
                .setObjectId(OBJECT_ID)
                .setObjectType(OBJECT_TYPE)
                .setObjectName(OBJECT_NAME)
                .setUseCoinCertificateCallback(SampleUseCoinCertificateCallback.class)
                .build();
        CoinCertificateProvider.showUsableCoinCertificateDialogFragment(getContext(), coinCertificateConfig);
    }

    /**
     * Both are kept so onDestroy unregisters the same receiver object from the same manager.
     */
    private LocalBroadcastManager mLocalBroadcastManager;
    private SampleBroadcastReceiver mBroadcastReceiver;

    private void registerReceiver() {
        mBroadcastReceiver = new SampleBroadcastReceiver();
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        // These two actions are exactly the ones UseConfirmPresenter sends after a use request
        // succeeds or fails.
        IntentFilter filter = new IntentFilter();
        filter.addAction("ele.coin.certificate.ACTION_USE_COIN_CERTIFICATE_SUCCESS");
        filter.addAction("ele.coin.certificate.ACTION_USE_COIN_CERTIFICATE_ERROR");
        mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLocalBroadcastManager != null) {
            mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        }
    }

    /**
     * Handles the use success and use error broadcasts; as a non-static inner class it holds a
     * reference to the fragment while registered.
     */
    public class SampleBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            Ln.d(action);
            switch (action) {
                case "ele.coin.certificate.ACTION_USE_COIN_CERTIFICATE_SUCCESS":
                    // Success carries the CoinCertificateConfig of the used object; the toast
                    // appears only when that extra is present and of that type.
                    Serializable successObj = intent.getSerializableExtra("ele.coin.certificate.KEY_USE_COIN_CERTIFICATE_CONFIG");
                    if (successObj != null && successObj instanceof CoinCertificateConfig) {
                        CoinCertificateConfig certificateConfig = (CoinCertificateConfig) successObj;
                        Ln.d(certificateConfig.toString());
                        ToastUtil.toast(AppContextUtil.getContext(), "onSuccess Broadcast");
                    }
                    break;
                // Unlike success, the error toast is shown even when the throwable extra is
                // missing or of another type; only the log line depends on it.
                case "ele.coin.certificate.ACTION_USE_COIN_CERTIFICATE_ERROR":
                    Serializable errorObj = intent.getSerializableExtra("ele.coin.certificate.KEY_USE_ERROR_THROW");
                    if (errorObj != null && errorObj instanceof Throwable) {
                        Throwable throwable = (Throwable) errorObj;
                        Ln.d(throwable.getMessage());
                    }
                    ToastUtil.toast(AppContextUtil.getContext(), "onError Broadcast");
                    break;
            }
        }
    }
}
