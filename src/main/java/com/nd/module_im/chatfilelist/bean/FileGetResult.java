/*
 * Holds one batch of FileInfo results with two independent flags, has-next and append, both false
 * and the list null until their setters run.
 */
package com.nd.module_im.chatfilelist.bean;

import java.util.List;

public class FileGetResult {
    private boolean mHasNext;
    private List<FileInfo> mFileInfos;
    private boolean mAppend;

    public boolean isHasNext() {
        return mHasNext;
    }

    public void setHasNext(boolean mHasNext) {
        this.mHasNext = mHasNext;
    }

    public List<FileInfo> getFileInfos() {
        return mFileInfos;
    }

    public void setFileInfos(List<FileInfo> mFileInfos) {
        this.mFileInfos = mFileInfos;
    }

    public boolean isAppend() {
        return mAppend;
    }

    public void setAppend(boolean mAppend) {
        this.mAppend = mAppend;
    }
}
