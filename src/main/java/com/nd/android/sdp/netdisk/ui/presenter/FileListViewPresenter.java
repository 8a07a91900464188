/*
 * Contract for one file-list view. onViewShow loads a directory's dentries, with pVia set to one
 * of the VIA_ flags. The View receives the title, the root, lists, loading status and stack
 * pushes. The presenter also sorts lists and reports its current sort type.
 */
package com.nd.android.sdp.netdisk.ui.presenter;

import android.support.annotation.StringRes;

import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;
import com.nd.android.sdp.netdisk.ui.enunn.SortType;

import java.util.List;

/**
 * P 层接口
 *
 */
public interface FileListViewPresenter {
    /**
     * Each flag is a single distinct bit: 2 and 4.
     */
    final static int VIA_NETWORK = 1 << 1;
    final static int VIA_LOCAL = 1 << 2;

    interface View {

        void setTitle(NetDiskDentry pNetDiskDentry);

        void setRootDentry(NetDiskDentry pNetDiskDentry);

        void setNetDiskDentries(List<NetDiskDentry> pList);

        void refreshDiskDentries(List<NetDiskDentry> pList);

        void error(Throwable pException);

        void setLoadingStatus(int pStatus);

        void pushToStack(NetDiskDentry pNetDiskDentry);

        void getDataComplete();

        void toast(@StringRes int pStringId);

        void toast(String pMsg);
    }

    void onViewShow(NetDiskDentry pNetDiskDentry, int pVia);

    void sort(List<NetDiskDentry> pList, SortType pSortType);

    SortType getSortType();

    void onDetached();
}
