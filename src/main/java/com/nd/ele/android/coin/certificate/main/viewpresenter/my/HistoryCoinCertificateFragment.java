/*
 * Shows past coin certificates by filling in the shared certificate fragment with the history
 * layout, header, empty text and item adapter. It creates its presenter with mode 1, where the My
 * screen uses 0.
 */
package com.nd.ele.android.coin.certificate.main.viewpresenter.my;

import com.nd.ele.android.coin.certificate.main.R;
import com.nd.ele.android.coin.certificate.main.viewpresenter.my.base.BaseCoinCertificateFragment;
import com.nd.ele.android.coin.certificate.main.viewpresenter.my.base.BaseCoinCertificateIntermediary;
import com.nd.ele.android.coin.certificate.main.viewpresenter.my.base.BaseCoinCertificatePresenter;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;

/**
 * HistoryCoinCertificate Fragment
 *
 */
public class HistoryCoinCertificateFragment extends BaseCoinCertificateFragment {

    public static HistoryCoinCertificateFragment newInstance() {
        // Built with no arguments, since nothing about the list depends on the caller.
        return FragmentBuilder.create(new HistoryCoinCertificateFragment()).build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_coin_fragment_history;
    }

    @Override
    protected int getHeaderCenterText() {
        return R.string.ele_coin_history_confirm_content;
    }

    @Override
    protected int getEmptyText() {
        return R.string.ele_coin_history_coin_certificate_empty;
    }

    @Override
    protected BaseCoinCertificateIntermediary getCoinCertificateIntermediary() {
        // A new adapter is returned on each call, so the base class should call this once and keep
        // the result.
        return new HistoryCoinCertificateIntermediary();
    }

    @Override
    protected void initPresent() {
        // The presenter isn't stored here; it stays reachable only if its constructor hands itself
        // to this fragment, as the available-list presenter does with its view.
        new BaseCoinCertificatePresenter(this, 1);
    }
}
