/*
 * Shows, in a dialog, the certificates a user can apply to one object, and lets the user pick one.
 * afterCreate sizes the window, binds the views and the adapter, then creates the presenter, which
 * registers itself through setPresenter, and starts it. The presenter reports back through
 * setLoadingIndicator, showCoinCertificate, showEmptyIndicator and showErrorIndicator. Tapping a
 * row opens the use-confirm dialog on the host activity and dismisses this dialog while keeping
 * the activity alive. Any other way of closing finishes the host activity in onDestroy.
 */
package com.nd.ele.android.coin.certificate.main.viewpresenter.available;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.ele.android.coin.certificate.data.model.UserCoinCertificate;
import com.nd.ele.android.coin.certificate.main.R;
import com.nd.ele.android.coin.certificate.main.config.CoinCertificateConfig;
import com.nd.ele.android.coin.certificate.main.provider.CoinCertificateProvider;
import com.nd.ele.android.coin.certificate.main.util.DataAnalysisUtil;
import com.nd.ele.android.coin.certificate.main.viewpresenter.base.BaseDialogFragment;
import com.nd.ele.android.coin.certificate.main.viewpresenter.use.UseConfirmDialogFragment;
import com.nd.ele.android.coin.certificate.main.viewpresenter.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.view.util.DialogUtils;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;

import java.util.List;

/**
 * 可用金币券碎片
 */
public class AvailableCoinCertificateDialogFragment extends BaseDialogFragment implements AvailableCoinCertificateContract.View {
    /**
     * The tag is the class's full name and is used when the activity shows this fragment.
     */
    public static final String TAG = AvailableCoinCertificateDialogFragment.class.getName();

    @Restore("COIN_CERTIFICATE_CONFIG")
    private CoinCertificateConfig mCoinCertificateConfig;
    private AvailableCoinCertificateContract.Presenter mPresenter;
    private AvailableCoinCertificateIntermediary mIntermediary;
    private RecyclerView mRecyclerView;
    private RecyclerViewHeaderFooterAdapter mRecyclerViewAdapter;
    private RelativeLayout mRlLoading;
    private RelativeLayout mRlTip;
    /**
     * This is true by default so that closing the dialog also closes its host activity. It is
     * cleared only when a certificate is picked, because the confirm dialog is shown on that same
     * activity.
     */
    private boolean mIsFinishActivity = true;

    public static AvailableCoinCertificateDialogFragment newInstance(CoinCertificateConfig mCoinCertificateConfig) {
        return FragmentBuilder.create(new AvailableCoinCertificateDialogFragment())
                .putSerializable("COIN_CERTIFICATE_CONFIG", mCoinCertificateConfig)
                .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_coin_dialog_fragment_available;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The order matters. The views must exist before the presenter starts calling back into
        // them, and initPresent must run before start because mPresenter is only assigned from the
        // presenter's constructor.
        setDialogSize();
        intiView();
        initPresent();
        mPresenter.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // This runs on every pause, not only on dismissal, so the close event is also logged when
        // another screen covers the dialog.
        mPresenter.unSubscribe();
        DataAnalysisUtil.onAnalyticsEvent(getContext(), DataAnalysisUtil.EVENT_ID_VOUCHER_CLOSE);
    }

    @Override
    public void setPresenter(AvailableCoinCertificateContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        mRlLoading.setVisibility(active ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showEmptyIndicator() {
        mRlTip.setVisibility(View.VISIBLE);
        TextView tvTip = (TextView) findView(R.id.tv_tip);
        // The four arguments are left, top, right and bottom, so the empty icon sits above the tip
        // text.
        tvTip.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ele_coin_empty, 0, 0);
        tvTip.setText(R.string.ele_coin_available_coin_certificate_empty);
    }

    @Override
    public void showErrorIndicator(String msg) {
        // When the list is empty, the error replaces it in the tip area. Otherwise the error
        // appears as a message and the loaded items stay visible.
        if (isCoinCertificateEmpty()) {
            mRlTip.setVisibility(View.VISIBLE);
            TextView tvTip = (TextView) findView(R.id.tv_tip);
            tvTip.setText(msg);
        } else {
            showMessage(msg);
        }
    }

    @Override
    public void showCoinCertificate(List<UserCoinCertificate> coinCertificateList) {
        // The presenter's list is stored as given, not copied. The empty check runs after the
        // refresh so that an empty result switches to the tip view.
        mIntermediary.setData(coinCertificateList);
        mRecyclerViewAdapter.notifyDataSetChanged();
        if (isCoinCertificateEmpty()) {
            showEmptyIndicator();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The host activity is closed only when no certificate was picked and it is not already
        // finishing, which avoids finishing it twice.
        if (mIsFinishActivity && getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    private boolean isCoinCertificateEmpty() {
        // A missing intermediary counts as empty, so error display falls back to the tip view.
        return mIntermediary == null || mIntermediary.getItemCount() <= 0;
    }

    private void intiView() {
        mRlLoading = (RelativeLayout) findView(R.id.rl_loading);
        mRlTip = (RelativeLayout) findView(R.id.rl_tip);
        mRecyclerView = (RecyclerView) findView(R.id.rv_coin_certificate);
        // The list is vertical and not reversed, so the first certificate appears at the top.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mIntermediary = new AvailableCoinCertificateIntermediary(new AvailableCoinCertificateIntermediary.OnItemListener() {
            @Override
            public void onItemClick(UserCoinCertificate userCoinCertificate) {
                // Null rows are ignored, so a click without a certificate neither logs an event
                // nor opens the confirm dialog.
                if (userCoinCertificate != null) {
                    DataAnalysisUtil.onAnalyticsEvent(getContext(), DataAnalysisUtil.EVENT_ID_VOUCHER_CLICK);
                    showUseConfirmDialogFragment(userCoinCertificate.getCoinCertificateId());
                    // The flag is cleared before dismiss, so the later onDestroy leaves the
                    // activity running for the confirm dialog.
                    mIsFinishActivity = false;
                    dismiss();
                }
            }
        });
        mRecyclerViewAdapter = new RecyclerViewHeaderFooterAdapter(linearLayoutManager, mIntermediary);
        mRecyclerView.setAdapter(mRecyclerViewAdapter);

        TextView tvMyCoinCertificate = (TextView) findView(R.id.tv_my);
        tvMyCoinCertificate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CoinCertificateProvider.startMyCoinCertificateActivity(getContext());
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

    /**
     * The config must have been restored, because its object id and type are read here; a null
     * config makes this throw.
     */
    private void initPresent() {
        // Presenter 在构造时通过 setPresenter 绑定到本视图
        new AvailableCoinCertificatePresenter(this
                , mCoinCertificateConfig.getObjectId()
                , mCoinCertificateConfig.getObjectType()
        );
    }


    private void showUseConfirmDialogFragment(final String coinCertificateId) {
        // The dialog is shown on the activity's fragment manager, not a child manager, so it stays
        // up after this fragment is dismissed.
        DialogUtils.safeShowDialogFragment(getActivity().getSupportFragmentManager(), new DialogUtils.IDialogBuilder<DialogFragment>() {
            @Override
            public DialogFragment build() {
                return UseConfirmDialogFragment.newInstance(mCoinCertificateConfig, coinCertificateId);
            }
        }, UseConfirmDialogFragment.TAG);
    }


    private void setDialogSize() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The dialog takes 80% of the screen width and 55% of its height, truncated to whole
        // pixels; for example, a 1080 by 1920 screen gives 864 by 1056.
        getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.8), (int) (dm.heightPixels * 0.55));
    }
}
