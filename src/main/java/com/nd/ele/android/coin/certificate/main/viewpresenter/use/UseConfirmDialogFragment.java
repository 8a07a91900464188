/*
 * Confirmation dialog for using one coin certificate on the object named in a
 * CoinCertificateConfig. newInstance stores the config and certificate id as arguments under the
 * same keys that the @Restore fields name. afterCreate then sizes the window, binds the buttons
 * and creates a UseConfirmPresenter, which attaches itself through setPresenter. Confirming hands
 * the id to the presenter, which dismisses the dialog once the request ends.
 */
package com.nd.ele.android.coin.certificate.main.viewpresenter.use;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.nd.ele.android.coin.certificate.main.R;
import com.nd.ele.android.coin.certificate.main.config.CoinCertificateConfig;
import com.nd.ele.android.coin.certificate.main.util.DataAnalysisUtil;
import com.nd.ele.android.coin.certificate.main.viewpresenter.base.BaseDialogFragment;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;

public class UseConfirmDialogFragment extends BaseDialogFragment
        implements UseConfirmContract.View {

    public static final String TAG = UseConfirmDialogFragment.class.getName();

    private static final String KEY_COIN_CERTIFICATE_CONFIG = "COIN_CERTIFICATE_CONFIG";
    private static final String KEY_COIN_CERTIFICATE_ID = "COIN_CERTIFICATE_ID";

    private UseConfirmContract.Presenter mPresenter;

    @Restore(KEY_COIN_CERTIFICATE_CONFIG)
    private CoinCertificateConfig mCoinCertificateConfig;

    @Restore(KEY_COIN_CERTIFICATE_ID)
    private String mCoinCertificateId;
    /**
     * Set just before a use request and cleared by the next dismiss, so dismiss skips the cancel
     * event after a confirmed use, whether the request succeeded or failed.
     */
    private boolean isUse = false;


    public static UseConfirmDialogFragment newInstance(CoinCertificateConfig coinCertificateConfig, String coinCertificateId) {
        UseConfirmDialogFragment fragment = FragmentBuilder
                .create(new UseConfirmDialogFragment())
                .putSerializable(KEY_COIN_CERTIFICATE_CONFIG, coinCertificateConfig)
                .putString(KEY_COIN_CERTIFICATE_ID, coinCertificateId)
                .build();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_coin_dialog_fragment_use_confirm;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        setDialogSize();
        intiView();
        initPresent();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing clears the presenter's subscriptions, so a request still in flight delivers no
        // callback, broadcast or dismiss afterwards.
        mPresenter.unSubscribe();
    }

    @Override
    public void setPresenter(UseConfirmContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showErrorIndicator(String msg) {
        showMessage(msg);
    }

    @Override
    public void dismissDialog() {
        dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //关闭宿主 activity
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (isUse) {
            isUse = false;
        } else { // 埋点统计
            DataAnalysisUtil.onAnalyticsEvent(getContext(), "ele_voucher_cancle");
        }
    }

    private void intiView() {
        TextView tvContent = (TextView) findView(R.id.tv_content);
        String content = mCoinCertificateConfig.getObjectName();
        tvContent.setText(getString(R.string.ele_coin_use_confirm_content, content == null ? "" : content));

        TextView tvSure = (TextView) findView(R.id.tv_sure);
        tvSure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A null or empty id cannot be used, so the dialog closes with isUse still false,
                // which makes dismiss record the cancel event.
                if (TextUtils.isEmpty(mCoinCertificateId)) {
                    Ln.e("mCoinCertificateId is empty.");
                    dismissDialog();
                } else {
                    // 埋点统计
                    DataAnalysisUtil.onAnalyticsEvent(getContext(), "ele_voucher_use");
                    isUse = true;
                    mPresenter.useCoinCertificate(mCoinCertificateId);
                }
            }
        });

        TextView tvCancel = (TextView) findView(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initPresent() {
        // The instance is not stored here; the constructor calls setPresenter on this view, and
        // that is where the reference is kept.
        new UseConfirmPresenter(this, mCoinCertificateConfig);
    }

    private void setDialogSize() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width is 80% of the screen width, truncated: a 1080-pixel-wide display gives 864 pixels.
        // Height is the fixed ele_coin_dialog_height dimension.
        getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.8),
                getResources().getDimensionPixelOffset(R.dimen.ele_coin_dialog_height));
    }
}
