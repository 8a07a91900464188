/*
 * Contract for an uploads screen. The presenter is told when the view shows and when the activity
 * is destroyed, and answers through View with transmit dentries, a loading status, errors and
 * toasts.
 */
package com.nd.android.sdp.netdisk.ui.presenter;

import android.support.annotation.StringRes;

import com.nd.android.sdp.netdisk.sdk.Transmit.bean.TransmitDentry;

import java.util.List;

public interface UploadingActivityPresenter {

    interface View {

        void setTransmitDentries(List<TransmitDentry> pTransmitDentries);

        void error(Throwable pThrowable);

        void setLoadingStatus(int pStatus);

        void toast(@StringRes int pResId);

        void toast(String pMessage);
    }

    void onViewShow();

    void onActivityDestroy();
}
