/*
 * Keeps a shared map from a download's remote URL plus local path to a downloading flag, so
 * callers can ask whether that pair is already being fetched. Every read and write of the map
 * takes the lock on the class object, and the instance is created lazily with double-checked
 * locking on the same lock.
 */
package com.nd.component.update;

import java.util.HashMap;
import java.util.Map;

/**
 * 加入下载队列时，将状态置为下载中；移出下载队列时，删除对应状态
 */
public class DownloadEntityMgr {

    private volatile static DownloadEntityMgr mInstance = null;
    //保存下载中的实体队列
    private Map<String, Boolean> mDownloadStatusMap = new HashMap<String, Boolean>();

    /**
     * Lazily creates the single instance; because mInstance is volatile, other threads see the
     * finished object.
     */
    public static DownloadEntityMgr instance() {
        if (mInstance == null) {
            synchronized (DownloadEntityMgr.class) {
                if (mInstance == null) {
                    mInstance = new DownloadEntityMgr();
                }
            }
        }
        return mInstance;
    }

    /**
     * Unknown pairs count as not downloading; this read is synchronized.
     */
    public boolean isDownloading(final String remoteUrl, final String localPath) {
        Boolean ret;
        synchronized (DownloadEntityMgr.class) {
            ret = mDownloadStatusMap.get(getKey(remoteUrl, localPath));
        }
        return ret == null ? false : ret.booleanValue();
    }

    public void setDownloadingStatus(final String remoteUrl, final String localPath, final boolean bDownloading) {
        synchronized (DownloadEntityMgr.class) {
            mDownloadStatusMap.put(getKey(remoteUrl, localPath), bDownloading);
        }
    }

    /**
     * Marks the pair as downloading; removeDownloadEntity deletes the entry rather than storing
     * false.
     */
    public void addDownloadEntity(final String remoteUrl, final String localPath) {
        setDownloadingStatus(remoteUrl, localPath, true);
    }

    public void removeDownloadEntity(final String remoteUrl, final String localPath) {

        // The emptiness check and the remove both run under the lock.
        synchronized (DownloadEntityMgr.class) {
            if (!mDownloadStatusMap.isEmpty()) {
                mDownloadStatusMap.remove(getKey(remoteUrl, localPath));
            }
        }
    }

    /**
     * 获取Map的键
     *
     * @param remoteUrl
     * @param localPath
     * @return
     */
    private String getKey(String remoteUrl, String localPath) {
        // Plain concatenation: remote "u" and local "/p" give the key "u/p".
        return remoteUrl + localPath;
    }
}
