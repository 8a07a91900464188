/*
 * A mutable holder of one task's url, state, path, md5, sizes and HTTP status; its setters do no
 * checks. The presenter makes a new one for each progress step, pause, cancel, error or finish.
 * getDownloadInfo builds one through the no-arg constructor and fills it from the stored record.
 */
package com.nd.android.sdp.dm.pojo;

import com.nd.android.sdp.dm.state.State;

/**
 * 下载信息的默认实现
 */
public class BaseDownloadInfo implements IDownloadInfo {

    private String url;
    /**
     * New infos start as WAITING, a state the observer sends to no listener.
     */
    private State state = State.WAITING;
    private String filePath;
    /**
     * Null until a finished download or a check of an existing file sets it.
     */
    private String md5;
    private long currentSize;
    /**
     * A progress info may hold 0 or a negative length when the total was unknown.
     */
    private long totalSize;
    /**
     * Stays 0 unless the error came from an HttpStateException.
     */
    private int httpState;

    public BaseDownloadInfo() {
    }

    public BaseDownloadInfo(String url, State state) {
        this.url = url;
        this.state = state;
    }

    @Override public String getUrl() { return url; }
    @Override public void setUrl(String url) { this.url = url; }
    @Override public State getState() { return state; }
    @Override public void setState(State state) { this.state = state; }
    @Override public String getFilePath() { return filePath; }
    @Override public void setFilePath(String filePath) { this.filePath = filePath; }
    @Override public String getMd5() { return md5; }
    @Override public void setMd5(String md5) { this.md5 = md5; }
    @Override public long getCurrentSize() { return currentSize; }
    @Override public void setCurrentSize(long currentSize) { this.currentSize = currentSize; }
    @Override public long getTotalSize() { return totalSize; }
    @Override public void setTotalSize(long totalSize) { this.totalSize = totalSize; }
    @Override public int getHttpState() { return httpState; }
    @Override public void setHttpState(int httpState) { this.httpState = httpState; }
}
