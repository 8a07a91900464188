/*
 * Describes one file in a chat file list, either a download keyed by dentry id or another kind
 * keyed by local file path, along with its sizes, state, md5, mime, time and owner uid. equals and
 * hashCode pick the same key by type, so sets and maps treat two entries as one when their type
 * and that key match.
 */
package com.nd.module_im.chatfilelist.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class FileInfo implements Serializable{
    private String mFileName;
    private String mFilePath;
    private FileType mType;
    private long mTransmitSize;
    private long mSize;
    private FileState mState;
    private String mDentryId;
    private String mMd5;
    private long mTime;

    private String mMime;

    private long mOwnUid;

    public String getFileName() {
        return mFileName;
    }

    public void setFileName(String mFileName) {
        this.mFileName = mFileName;
    }

    public long getSize() {
        return mSize;
    }

    public void setSize(long mSize) {
        this.mSize = mSize;
    }

    public long getOwnUid() {
        return mOwnUid;
    }

    public void setOwnUid(long mOwnUid) {
        this.mOwnUid = mOwnUid;
    }

    public FileState getState() {
        return mState;
    }

    public void setState(FileState mState) {
        this.mState = mState;
    }

    public long getmTransmitSize() {
        return mTransmitSize;
    }

    public void setmTransmitSize(long mTransmitSize) {
        this.mTransmitSize = mTransmitSize;
    }

    public String getDentryId() {
        return mDentryId;
    }

    public void setDentryId(String mDentryId) {
        this.mDentryId = mDentryId;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public void setFilePath(String mFilePath) {
        this.mFilePath = mFilePath;
    }

    public FileType getType() {
        return mType;
    }

    public void setType(FileType mType) {
        this.mType = mType;
    }

    public String getMd5() {
        return mMd5;
    }

    public void setMd5(String mMd5) {
        this.mMd5 = mMd5;
    }

    public String getMime() {
        return mMime;
    }

    public void setMime(String mMime) {
        this.mMime = mMime;
    }

    public long getTime() {
        return mTime;
    }

    public void setTime(long mTime) {
        this.mTime = mTime;
    }

    /**
     * Two entries are equal only when their types match and, for DOWNLOAD, their dentry ids match,
     * otherwise their file paths match; for example, two DOWNLOAD entries with dentry id "a" are
     * equal even if their paths differ.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof FileInfo)) {
            return false;
        }
        FileInfo fileInfo = (FileInfo) o;
        if (fileInfo.getType() != getType()) {
            return false;
        }
        if (mType == FileType.DOWNLOAD) {
            // A null own dentry id, or an empty own path for other types, gives false at once,
            // whatever the other entry holds.
            if (mDentryId == null) {
                return false;
            }
            return mDentryId.equals(fileInfo.getDentryId());
        } else {
            if (TextUtils.isEmpty(mFilePath)) {
                return false;
            }
            return mFilePath.equals(fileInfo.getFilePath());
        }
    }

    /**
     * Equal entries share the same key, so they always hash alike; a null key falls back to 0.
     */
    @Override
    public int hashCode() {
        // Hashes on the field that equals() compares: dentry id for downloads, file path otherwise.
        String key = mType == FileType.DOWNLOAD ? mDentryId : mFilePath;
        if (key != null) {
            return key.hashCode();
        }
        return 0;
    }


}
