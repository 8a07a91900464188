/*
 * Shows a list of NetDiskDentry items in a RecyclerView and hands view-holder creation to one of
 * two IFileAdapter layouts, the list one or the icon one, chosen by ViewType. getItemViewType
 * packs the dentry kind shifted left by the ViewType's value. onCreateViewHolder shifts it back,
 * asks the current layout adapter for a holder and attaches the directory or file click handler.
 * On bind, the holder gets the dentry, plus its transfer state whenever the injected
 * DownloadUploadUtil reports that dentry. The list mutators change the backing list and usually
 * fire the matching notify call.
 */
package com.nd.android.sdp.netdisk.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.nd.android.sdp.netdisk.business.util.DownloadUploadUtil;
import com.nd.android.sdp.netdisk.sdk.Transmit.bean.TransmitDentry;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;
import com.nd.android.sdp.netdisk.ui.dagger.DaggerInstance;
import com.nd.android.sdp.netdisk.ui.enunn.DentryType;
import com.nd.android.sdp.netdisk.ui.enunn.ViewType;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import javax.inject.Inject;

public class FileListAdapter extends RecyclerView.Adapter<IFileAdapter.DentryViewHolder> {

    private static final String TAG = FileListAdapter.class.getSimpleName();

    /**
     * Stays AsList when the IFileAdapter constructor is used, so type packing then shifts by
     * AsList's value even though the given adapter may draw another layout.
     */
    private ViewType mViewType = ViewType.AsList;
    private List<NetDiskDentry> mNetDiskDentries = new ArrayList<>();
    /**
     * mAdapter is the layout adapter onCreateViewHolder uses; the list and icon fields cache the
     * ones created on demand, so switching back reuses them.
     */
    private IFileAdapter mAdapter;
    private IFileAdapter mListAdapter;
    private IFileAdapter mIconAdapter;
    private IFileAdapter.DentryClickAndLongClick mFileDentryClickAndLongClick;
    private IFileAdapter.DentryClickAndLongClick mDirDentryClickAndLongClick;

    @Inject
    DownloadUploadUtil mDownloadUploadUtil;

    //隐藏构造方法
    FileListAdapter(ViewType pViewType,
                       IFileAdapter.DentryClickAndLongClick pFileDentryClickAndLongClick,
                       IFileAdapter.DentryClickAndLongClick pDirDentryClickAndLongClick) {
        // All three arguments are required; any null throws IllegalArgumentException without a
        // message.
        if (pViewType == null || pFileDentryClickAndLongClick == null || pDirDentryClickAndLongClick == null) {
            throw new IllegalArgumentException();
        }
        this.mFileDentryClickAndLongClick = pFileDentryClickAndLongClick;
        this.mDirDentryClickAndLongClick = pDirDentryClickAndLongClick;
        // Injection must finish before the first bind, because onBindViewHolder reads
        // mDownloadUploadUtil.
        DaggerInstance.INSTANCE.getNetdiskCmp().inject(this);
        mViewType = pViewType;
        this.switchAdapter(mViewType);
    }

    /**
     * The given adapter becomes both the current and the cached list adapter, so a later
     * setViewType(AsList) keeps using it; the click handlers are not null-checked here.
     */
    FileListAdapter(IFileAdapter pAdapter,
                       IFileAdapter.DentryClickAndLongClick pFileDentryClickAndLongClick,
                       IFileAdapter.DentryClickAndLongClick pDirDentryClickAndLongClick) {
        if (pAdapter == null) {
            throw new IllegalArgumentException();
        }
        this.mFileDentryClickAndLongClick = pFileDentryClickAndLongClick;
        this.mDirDentryClickAndLongClick = pDirDentryClickAndLongClick;
        DaggerInstance.INSTANCE.getNetdiskCmp().inject(this);
        mAdapter = pAdapter;
        mListAdapter = pAdapter;
        this.notifyDataSetChanged();
    }

    public void addNetDiskDentry(NetDiskDentry pNetDiskDentry) {
        this.mNetDiskDentries.add(pNetDiskDentry);
        this.notifyDataSetChanged();
    }

    public void deleteNetDiskDentry(NetDiskDentry pNetDiskDentry) {
        // The index is read before removal so notifyItemRemoved gets the old position; an absent
        // dentry gives -1 and sends no notification.
        int position = this.mNetDiskDentries.indexOf(pNetDiskDentry);
        this.mNetDiskDentries.remove(pNetDiskDentry);
        if (position >= 0) this.notifyItemRemoved(position);
    }

    /**
     * Each entry with an equal dentry id is swapped in place, because add right after remove
     * inserts at the same position; no notify call is made here.
     */
    public void updateNetDiskDentry(NetDiskDentry pNetDiskDentry) {
        ListIterator<NetDiskDentry> listIterator = this.mNetDiskDentries.listIterator();
        while (listIterator.hasNext()) {
            NetDiskDentry dentry = listIterator.next();
            if (dentry.getDentryId().equals(pNetDiskDentry.getDentryId())) {
                listIterator.remove();
                listIterator.add(pNetDiskDentry);
            }
        }
    }

    /**
     * Null is ignored; the list is kept by reference, so later changes made by the caller appear
     * in the adapter without a notification.
     */
    public void setNetDiskDentries(List<NetDiskDentry> pNetDiskDentries) {
        if (null == pNetDiskDentries) return;
        this.mNetDiskDentries = pNetDiskDentries;
        this.notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public List<NetDiskDentry> getNetDiskDentries() {
        return this.mNetDiskDentries;
    }

    public void clearData() {
        if (this.mNetDiskDentries != null) {
            this.mNetDiskDentries.clear();
        }
        this.notifyDataSetChanged();
    }

    public ViewType getViewType() {
        return this.mViewType;
    }

    public void setViewType(ViewType pViewType) {
        this.mViewType = pViewType;
        switchAdapter(this.mViewType);
    }

    /**
     * Each layout adapter is created at most once; a ViewType other than AsList or AsIcon leaves
     * mAdapter unchanged.
     */
    private void switchAdapter(ViewType pViewType) {
        switch (pViewType) {
            case AsList:
                if (this.mListAdapter == null) {
                    mListAdapter = new FileListAdapter_List();
                }
                mAdapter = mListAdapter;
                break;
            case AsIcon:
                if (this.mIconAdapter == null) {
                    mIconAdapter = new FileListAdapter_Icon();
                }
                mAdapter = mIconAdapter;
                break;
        }
        this.notifyDataSetChanged();
    }

    @Override
    public IFileAdapter.DentryViewHolder onCreateViewHolder(ViewGroup pViewGroup, int pI) {
        // Undoes the packing in getItemViewType: with a kind value of 1 and a view value of 2, the
        // type is 4, and 4 >> 2 gives 1 again.
        int realType = pI >> mViewType.value();
        IFileAdapter.DentryViewHolder dentryViewHolder = mAdapter.onCreateViewHolder(pViewGroup, realType);
        // Only the decoded Directory value gets the directory handler; every other kind gets the
        // file handler.
        IFileAdapter.DentryClickAndLongClick dentryClickAndLongClick =
                realType == DentryType.Directory.mValue ? mDirDentryClickAndLongClick : mFileDentryClickAndLongClick;
        dentryViewHolder.setDentryClickAndLongClick(dentryClickAndLongClick);
        return dentryViewHolder;
    }

    @Override
    public void onBindViewHolder(IFileAdapter.DentryViewHolder pDentryViewHolder, int pI) {
        NetDiskDentry dentry = this.mNetDiskDentries.get(pI);
        pDentryViewHolder.setNetDiskDentry(dentry);
        // Untracked dentries get no transfer state, so the holder keeps what its own
        // setNetDiskDentry left.
        if (this.mDownloadUploadUtil.contains(dentry)) {
            TransmitDentry pTransmitDentry = this.mDownloadUploadUtil.state(dentry);
            pDentryViewHolder.setTransmitDentry(pTransmitDentry);
        }
    }

    @Override
    public int getItemCount() {
        return this.mNetDiskDentries == null ? 0 : this.mNetDiskDentries.size();
    }

    @Override
    public int getItemViewType(int pI) {
        // Kinds other than Directory and File stay at 0.
        int typeInt = 0;
        DentryType dentryType = DentryType.getByNetDiskDentry(this.mNetDiskDentries.get(pI));
        switch (dentryType) {
            case Directory: typeInt = DentryType.Directory.mValue; break;
            case File: typeInt = DentryType.File.mValue; break;
        }
        // When the two layouts have different values, the same kind yields different type ints per
        // layout, so holders from one layout are not reused for the other.
        return typeInt << mViewType.value();
    }

    /**
     * Linear search by dentry id that returns the first match, or -1 if none matches.
     */
    public int indexOfTransmitDentry(TransmitDentry pTransmitDentry) {
        for (int i = 0, size = this.mNetDiskDentries.size(); i < size; i++) {
            NetDiskDentry dentry = this.mNetDiskDentries.get(i);
            if (pTransmitDentry.getDentryId().equals(dentry.getDentryId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Swaps the layout adapter without a notify call and without changing mViewType or the caches,
     * so a later setViewType replaces it again.
     */
    public void setViewAdapter(IFileAdapter pViewAdapter) {
        this.mAdapter = pViewAdapter;
    }
}
