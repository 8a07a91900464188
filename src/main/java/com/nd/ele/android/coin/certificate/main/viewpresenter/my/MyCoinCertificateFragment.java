/*
 * Shows the user's current certificates by filling in the shared certificate fragment with its own
 * layout, header, empty text and adapter. It adds a link to the history screen and creates its
 * presenter with mode 0, where history uses 1.
 */
package com.nd.ele.android.coin.certificate.main.viewpresenter.my;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.nd.ele.android.coin.certificate.main.R;
import com.nd.ele.android.coin.certificate.main.viewpresenter.my.base.BaseCoinCertificateFragment;
import com.nd.ele.android.coin.certificate.main.viewpresenter.my.base.BaseCoinCertificateIntermediary;
import com.nd.ele.android.coin.certificate.main.viewpresenter.my.base.BaseCoinCertificatePresenter;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;

public class MyCoinCertificateFragment extends BaseCoinCertificateFragment {

    public static MyCoinCertificateFragment newInstance() {
        return FragmentBuilder.create(new MyCoinCertificateFragment()).build();
    }

    @Override
    protected void intiView() {
        // The base setup runs first, so the shared views are ready before the history link is
        // wired.
        super.intiView();
        // The layout must contain tv_show_history, or setOnClickListener throws
        // NullPointerException.
        TextView tvShowHistory = findView(R.id.tv_show_history);
        tvShowHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getContext() is null once the fragment is detached; clicks normally arrive only
                // while attached.
                Intent intent = new Intent(getContext(), HistoryCoinCertificateActivity.class);
                getContext().startActivity(intent);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_coin_fragment_my;
    }

    @Override
    protected int getHeaderCenterText() {
        return R.string.ele_coin_my_coin_certificate;
    }

    @Override
    protected int getEmptyText() {
        return R.string.ele_coin_my_coin_certificate_empty;
    }

    @Override
    protected BaseCoinCertificateIntermediary getCoinCertificateIntermediary() {
        return new MyCoinCertificateIntermediary();
    }

    @Override
    protected void initPresent() {
        // Mode 0 separates this list from the history list, which passes 1; the presenter isn't
        // stored here.
        new BaseCoinCertificatePresenter(this, 0);
    }
}
