/*
 * Base screen for a user's certificate list. afterCreate builds the header, list and indicators,
 * lets the subclass create the presenter, and then starts it. The presenter calls back through the
 * View methods: the first page replaces the intermediary's rows and later pages append to them,
 * and each change is followed by a full adapter refresh. Scrolling to the adapter's last position
 * asks for the next page, and destroying the view cancels pending requests.
 */
package com.nd.ele.android.coin.certificate.main.viewpresenter.my.base;

import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.ele.android.coin.certificate.data.model.UserCoinCertificate;
import com.nd.ele.android.coin.certificate.main.R;
import com.nd.ele.android.coin.certificate.main.viewpresenter.base.BaseFragment;
import com.nd.ele.android.coin.certificate.main.viewpresenter.widget.EleCoinSimpleHeader;
import com.nd.ele.android.coin.certificate.main.viewpresenter.widget.RecyclerViewHeaderFooterAdapter;

import java.util.List;

/**
 * 我的证件列表页（当前 / 历史）：标题栏、列表（滑到底取下一页）、加载中与空 / 出错提示
 */
public abstract class BaseCoinCertificateFragment extends BaseFragment implements BaseCoinCertificateContract.View {

    /**
     * Set by setPresenter during initPresent and null until then, which is why the scroll listener
     * and onDestroyView check it.
     */
    private BaseCoinCertificateContract.Presenter mPresenter;
    private BaseCoinCertificateIntermediary mIntermediary;
    private RecyclerViewHeaderFooterAdapter mAdapter;
    private RelativeLayout mRlLoading;
    private RelativeLayout mRlTip;

    /**
     * Order matters here. The views must exist before the presenter's callbacks touch them, and
     * initPresent must have set mPresenter before start is called on it.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        intiView();
        initPresent();
        mPresenter.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPresenter != null) {
            mPresenter.unSubscribe();
        }
    }

    protected void intiView() {
        EleCoinSimpleHeader header = findView(R.id.simple_header);
        header.setCenterText(getHeaderCenterText());
        header.bindLeftView(R.drawable.ele_coin_ic_back, null, null);
        header.bindBackAction(getActivity());

        mRlLoading = findView(R.id.rl_loading);
        mRlTip = findView(R.id.rl_tip);
        RecyclerView recyclerView = findView(R.id.rv_coin_certificate);
        // Final so the scroll listener can compare its last visible position with the adapter's
        // item count.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        mIntermediary = getCoinCertificateIntermediary();
        mAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, mIntermediary);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Fires on every scroll step once the last position is visible. For example, with
                // 20 adapter items and the last one shown, 19 >= 19 is true. The presenter's
                // loading and has-more flags stop this from sending repeated requests.
                if (mPresenter != null && layoutManager.findLastVisibleItemPosition() >= mAdapter.getItemCount() - 1) {
                    mPresenter.loadMore();
                }
            }
        });
    }

    @StringRes
    protected abstract int getHeaderCenterText();

    @StringRes
    protected abstract int getEmptyText();

    protected abstract BaseCoinCertificateIntermediary getCoinCertificateIntermediary();

    /** 建 Presenter，它在构造时通过 setPresenter 绑定本视图 */
    protected abstract void initPresent();

    @Override
    public void setPresenter(BaseCoinCertificateContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        mRlLoading.setVisibility(active ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showEmptyIndicator() {
        mRlTip.setVisibility(View.VISIBLE);
        TextView tvTip = findView(R.id.tv_tip);
        tvTip.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ele_coin_empty, 0, 0);
        tvTip.setText(getEmptyText());
    }

    @Override
    public void showErrorIndicator(String msg) {
        // With no rows yet, the message takes the list area. Once rows are shown, it goes to
        // showMessage so the loaded rows stay visible.
        if (mIntermediary.getItemCount() <= 0) {
            mRlTip.setVisibility(View.VISIBLE);
            TextView tvTip = findView(R.id.tv_tip);
            tvTip.setText(msg);
        } else {
            showMessage(msg);
        }
    }

    @Override
    public void showCoinCertificate(List<UserCoinCertificate> coinCertificateList) {
        // Hides any earlier empty or error tip now that a first page has arrived. The presenter
        // calls showEmptyIndicator afterwards when that page has no items.
        mRlTip.setVisibility(View.GONE);
        mIntermediary.setData(coinCertificateList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void addCoinCertificate(List<UserCoinCertificate> coinCertificateList) {
        mIntermediary.addData(coinCertificateList);
        mAdapter.notifyDataSetChanged();
    }
}
