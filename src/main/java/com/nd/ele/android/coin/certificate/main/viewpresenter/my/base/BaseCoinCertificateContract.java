/*
 * Pairs the current and history certificate lists with one presenter type. start fills the list
 * through showCoinCertificate, loadMore appends later pages through addCoinCertificate, and
 * unSubscribe cancels pending requests.
 */
package com.nd.ele.android.coin.certificate.main.viewpresenter.my.base;

import com.nd.ele.android.coin.certificate.data.model.UserCoinCertificate;

import java.util.List;

/**
 * 我的证件列表（当前 / 历史）：视图与 Presenter 的约定
 */
public interface BaseCoinCertificateContract {

    interface View {
        void setPresenter(Presenter presenter);

        void setLoadingIndicator(boolean active);

        void showEmptyIndicator();

        void showErrorIndicator(String msg);

        /** 第一页：替换列表 */
        void showCoinCertificate(List<UserCoinCertificate> coinCertificateList);

        /** 后续页：追加到列表 */
        void addCoinCertificate(List<UserCoinCertificate> coinCertificateList);
    }

    interface Presenter {
        void start();

        /** 还有未取的页时取下一页 */
        void loadMore();

        /**
         * Called from the view's teardown so that no late result reaches a destroyed view.
         */
        void unSubscribe();
    }
}
