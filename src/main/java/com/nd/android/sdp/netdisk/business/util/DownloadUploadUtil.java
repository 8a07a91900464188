/*
 * Keeps an in-memory index of net disk transfers keyed by dentry id, so list screens can look up
 * an entry's transfer state without querying the SDK each time. On first use the singleton fills
 * the index from the SDK's upload and download lists and registers itself as the transfer
 * observer. State and progress callbacks update the cached entry in place or add unseen ones.
 * logout empties the index, while getTransmitDentry bypasses it and reads the SDK lists directly.
 */
package com.nd.android.sdp.netdisk.business.util;

import com.nd.android.sdp.netdisk.sdk.NetDiskSdk;
import com.nd.android.sdp.netdisk.sdk.Transmit.ITransmitObserver;
import com.nd.android.sdp.netdisk.sdk.Transmit.bean.TransmitDentry;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;

public final class DownloadUploadUtil implements ITransmitObserver {

    /**
     * Keyed by getDentryId(); a later put with the same id replaces the earlier entry.
     */
    private ConcurrentHashMap<UUID, TransmitDentry> mMap;

    private static volatile DownloadUploadUtil instance = null;

    @Inject
    NetDiskSdk mNetDiskSdk;

    /**
     * Double-checked lazy singleton. The field is volatile.
     */
    public static DownloadUploadUtil getInstance() {
        if (instance == null) {
            synchronized (DownloadUploadUtil.class) {
                if (instance == null)
                    instance = new DownloadUploadUtil();
            }
        }
        return instance;
    }

    DownloadUploadUtil() {
        mMap = new ConcurrentHashMap<UUID, TransmitDentry>();
        mNetDiskSdk = NetDiskSdk.instance;
        // Construction depends on the SDK being ready, since login reads its transfer lists at
        // once.
        login();
    }

    /**
     * Uploads are cached before downloads, so an id present in both ends up mapped to the download
     * entry. Ends by adding this object as a transfer observer.
     */
    public void login() {
        List<TransmitDentry> uploadList = getAllUpload();
        Iterator<TransmitDentry> it = uploadList.iterator();
        while (it.hasNext()) {
            TransmitDentry t = it.next();
            put(t);
        }
        List<TransmitDentry> downloadList = getAllDownload();
        Iterator<TransmitDentry> iterator = downloadList.iterator();
        while (iterator.hasNext()) {
            TransmitDentry t = iterator.next();
            put(t);
        }
        mNetDiskSdk.getTransmit().addTransmitObserver(this);
    }

    public void logout() {
        // Only the cache is emptied; the observer stays registered, so later callbacks fill it
        // again through put.
        mMap.clear();
    }

    // type 1: upload; state 0: running, 1: paused, 3: failed
    private List<TransmitDentry> getAllUpload() {
        List<TransmitDentry> resultList = new ArrayList<TransmitDentry>();
        List<TransmitDentry> failed = mNetDiskSdk.getTransmit().getTransmitList(1, 3);
        List<TransmitDentry> pauseList = mNetDiskSdk.getTransmit().getTransmitList(1, 1);
        List<TransmitDentry> runningList = mNetDiskSdk.getTransmit().getTransmitList(1, 0);
        // Results are ordered running, failed, then paused; completed uploads are not included.
        resultList.addAll(runningList);
        resultList.addAll(failed);
        resultList.addAll(pauseList);
        return resultList;
    }

    // type 0: download; state 0: running, 1: paused, 2: completed, 3: failed
    private List<TransmitDentry> getAllDownload() {
        List<TransmitDentry> resultList = new ArrayList<>();
        List<TransmitDentry> completed = mNetDiskSdk.getTransmit().getTransmitList(0, 2);
        List<TransmitDentry> runningList = mNetDiskSdk.getTransmit().getTransmitList(0, 0);
        List<TransmitDentry> pauseList = mNetDiskSdk.getTransmit().getTransmitList(0, 1);
        List<TransmitDentry> failList = mNetDiskSdk.getTransmit().getTransmitList(0, 3);
        resultList.addAll(runningList);
        resultList.addAll(failList);
        resultList.addAll(pauseList);
        // Unlike uploads, completed downloads are kept, appended last.
        resultList.addAll(completed);
        return resultList;
    }

    @Override
    public void onTransmitStateChage(TransmitDentry transmitDentry, int preState, int state) {
        // For a known id only the cached object's state field changes; for an unknown id the
        // incoming object itself is stored.
        if (contains(transmitDentry)) {
            TransmitDentry target = mMap.get(transmitDentry.getDentryId());
            target.setState(state);
        } else {
            put(transmitDentry);
        }
    }

    @Override
    public void onException(TransmitDentry dentry, Exception e) {

    }

    @Override
    public void onTransmitProgress(TransmitDentry transmitDentry, long transmitSize, long allSize) {
        if (contains(transmitDentry)) {
            TransmitDentry target = mMap.get(transmitDentry.getDentryId());
            // Only the transferred size is copied; allSize is not stored.
            target.setTransmitSize(transmitSize);
        } else {
            put(transmitDentry);
        }
    }

    @Override
    public void onTransmitCompleted(TransmitDentry transmitDentry, NetDiskDentry dentry) {

    }

    private TransmitDentry put(TransmitDentry transmitDentry) {
        // Returns the entry previously stored under this id, or null.
        return mMap.put(transmitDentry.getDentryId(), transmitDentry);
    }

    private boolean contains(TransmitDentry transmitDentry) {
        return mMap.containsKey(transmitDentry.getDentryId());
    }

    public boolean contains(NetDiskDentry pNetDiskDentry) {
        return mMap.containsKey(pNetDiskDentry.getDentryId());
    }

    /**
     * Returns null when the dentry has no cached transfer.
     */
    public TransmitDentry state(NetDiskDentry pNetDiskDentry) {
        return mMap.get(pNetDiskDentry.getDentryId());
    }

    /**
     * Queries the SDK afresh, checking downloads before uploads and stopping at the first id
     * match; returns null when neither list has the dentry.
     */
    public TransmitDentry getTransmitDentry(NetDiskDentry pNetDiskDentry) {
        TransmitDentry t = null;
        List<TransmitDentry> downloadList = getAllDownload();
        for (TransmitDentry transmitDentry : downloadList) {
            if (transmitDentry.getDentryId().equals(
                    pNetDiskDentry.getDentryId())) {
                t = transmitDentry;
                break;
            }
        }
        if (t == null) {
            List<TransmitDentry> allUpload = getAllUpload();
            for (TransmitDentry transmitDentry : allUpload) {
                if (transmitDentry.getDentryId().equals(
                        pNetDiskDentry.getDentryId())) {
                    t = transmitDentry;
                    break;
                }
            }
        }
        return t;
    }

}
