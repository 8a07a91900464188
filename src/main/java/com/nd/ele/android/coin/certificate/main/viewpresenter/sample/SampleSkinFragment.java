/*
 * Demo screen for switching widget skins: one button loads a skin from an APK file through
 * Skin.changeSkin, and the other returns to the built-in look through Skin.restore. Both calls
 * report through an ILoaderListener that logs the start and shows a toast on success or on
 * failure.
 */
package com.nd.ele.android.coin.certificate.main.viewpresenter.sample;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.android.skin.Skin;
import com.nd.android.skin.listener.ILoaderListener;
import com.nd.ele.android.coin.certificate.main.R;
import com.nd.ele.android.coin.certificate.main.viewpresenter.base.BaseFragment;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.problem.util.ui.ToastUtil;

/**
 * 控件换肤
 */
public class SampleSkinFragment extends BaseFragment {

    /**
     * Path of the skin APK handed to Skin.changeSkin on each tap; nothing here checks that the
     * file exists before the call.
     */
    private static final String SKIN_APK_PATH = "sdcard/skin/app-coin-certificate-debug.apk";

    @Override
    protected int getLayoutId() {
        return R.layout.ele_coin_sample_fragment_skin;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        TextView tvChangeSkin = (TextView) findView(R.id.tv_change_skin);
        tvChangeSkin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // getContext() is read again inside each listener callback, so the toast uses
                // whatever context the fragment has when the result arrives.
                Skin.changeSkin(getContext(), SKIN_APK_PATH, new ILoaderListener() {
                    @Override
                    public void onStart() {
                        Ln.d("onStart");
                    }

                    @Override
                    public void onSuccess() {
                        ToastUtil.toast(getContext(), "onSuccess");
                    }

                    @Override
                    public void onFailed() {
                        ToastUtil.toast(getContext(), "onFailed");
                    }
                });
            }
        });

        TextView tvRestoreSkin = (TextView) findView(R.id.tv_restore_skin);
        tvRestoreSkin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restore uses the same listener shape as changeSkin, so the two buttons differ
                // only in the Skin call they make.
                Skin.restore(getContext(), new ILoaderListener() {
                    @Override
                    public void onStart() {
                        Ln.d("onStart");
                    }

                    @Override
                    public void onSuccess() {
                        ToastUtil.toast(getContext(), "onSuccess");
                    }

                    @Override
                    public void onFailed() {
                        ToastUtil.toast(getContext(), "onFailed");
                    }
                });
            }
        });
    }
}
