/*
 * Contract between a directory-picker screen and its presenter. The presenter lists directories,
 * tracks the opened path as a stack of dentries and can quick-upload a file by MD5 into a chosen
 * directory. It reports lists, errors, loading and dialog state back through View.
 */
package com.nd.android.sdp.netdisk.ui.presenter;

import android.content.Context;
import android.support.annotation.StringRes;

import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;

import java.util.List;
import java.util.Stack;

/**
 * 目录选择列表 P 层
 *
 */
public interface DirectoryListPresenter {

    interface View {

        void setDirList(List<NetDiskDentry> pDentries);

        void error(Throwable throwable);

        void loading(boolean isLoading);

        void loadingDlg();

        void dismissDlg();

        void close();

        void toast(@StringRes int pResId);
    }

    void getDirList();

    void getDirList(NetDiskDentry pNetDiskDentry);

    /**
     * Returns false when the stack holds only the root, so nothing was popped.
     */
    boolean back();

    void refreshCurrent();

    void destroy();

    String getCurrentDirName(Context pContext);

    void quickUpload(String pMd5, String pFileName, NetDiskDentry pNetDiskDentry);

    Stack<NetDiskDentry> getDentryStack();

    void setNetDiskDentryStack(Stack<NetDiskDentry> pNetDiskDentryStack);

    void setNetDiskDirForMove(NetDiskDentry pNetDiskDirForMove);
}
