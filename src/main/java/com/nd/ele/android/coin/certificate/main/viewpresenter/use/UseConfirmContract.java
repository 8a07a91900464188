/*
 * Pairs the confirm-use dialog with its presenter. useCoinCertificate acts on one certificate id,
 * and the view reports errors or closes the dialog.
 */
package com.nd.ele.android.coin.certificate.main.viewpresenter.use;

/**
 * 确认使用证件：视图与 Presenter 的约定
 */
public interface UseConfirmContract {

    interface View {
        void setPresenter(Presenter presenter);

        void showErrorIndicator(String msg);

        void dismissDialog();
    }

    interface Presenter {
        void start();

        void unSubscribe();

        void useCoinCertificate(String coinCertificateId);
    }
}
