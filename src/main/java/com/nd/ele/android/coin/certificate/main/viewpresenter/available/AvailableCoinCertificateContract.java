/*
 * Pairs the usable-certificates screen with its presenter. The presenter reports loading, empty,
 * error and list states through View, and unSubscribe stops pending work when the view goes away.
 */
package com.nd.ele.android.coin.certificate.main.viewpresenter.available;

import com.nd.ele.android.coin.certificate.data.model.UserCoinCertificate;

import java.util.List;

/**
 * 可使用证件列表：视图与 Presenter 的约定
 */
public interface AvailableCoinCertificateContract {

    interface View {
        void setPresenter(Presenter presenter);

        void setLoadingIndicator(boolean active);

        void showEmptyIndicator();

        void showErrorIndicator(String msg);

        void showCoinCertificate(List<UserCoinCertificate> coinCertificateList);
    }

    interface Presenter {
        void start();

        void unSubscribe();
    }
}
