/*
 * Contract between a file-list screen and its presenter. The presenter takes user actions on
 * dentries: delete, forward, create folder, upload, download, move, rename and change of view
 * type. It answers through View with toasts, pending messages and errors, and with add, update or
 * delete calls that keep the shown list in step.
 */
package com.nd.android.sdp.netdisk.ui.presenter;

import android.content.Context;
import android.support.annotation.StringRes;

import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;
import com.nd.android.sdp.netdisk.ui.adapter.IFileAdapter;
import com.nd.android.sdp.netdisk.ui.enunn.ViewType;

import java.util.List;
import java.util.UUID;

public interface FileListActivityPresenter {

    interface View {

        void clearPending();

        void toast(@StringRes int pResId);

        void toast(String pMessage);

        void pending(@StringRes int pResId);

        void pending(String pMessage);

        void error(Throwable pThrowable);

        void snackUpload();

        void addNetDiskDentry(NetDiskDentry pNetDiskDentry);

        void updateNetDiskDentry(NetDiskDentry pNetDiskDentry);

        void deleteNetDiskDentry(NetDiskDentry pNetDiskDentry);

        void moveComplete(UUID pDentryId, UUID pParentDentryId, NetDiskDentry pParentDentry);
    }

    void onActivityDestroy();

    void clickOnHolder(IFileAdapter.DentryViewHolder pViewHolder);

    void delete(NetDiskDentry pNetDiskDentry);

    void forward(Context pContext, NetDiskDentry pNetDiskDentry);

    void view(ViewType pType);

    void createFolder(NetDiskDentry pNetDiskParentDentry, String pNewFolderName);

    void uploadFile(NetDiskDentry pNetDiskDentry, List<String> pFileUris);

    boolean downloadDentry(IFileAdapter.DentryViewHolder pViewHolder);

    /**
     * Takes the moved dentry's id plus the destination's id and dentry, the same three values that
     * View.moveComplete receives.
     */
    void move(UUID pDentryId, UUID pParentDentryId, NetDiskDentry pParentDentry);

    void rename(UUID pDentryId, String pOldName, String pNewName);
}
