/*
 * The state of one download, keyed by url, as get/set pairs; getDownloadInfo creates
 * implementations reflectively, so each needs an accessible no-arg constructor.
 */
package com.nd.android.sdp.dm.pojo;

import com.nd.android.sdp.dm.state.State;

/**
 * 一个下载任务的信息, 以 url 区分
 */
public interface IDownloadInfo {

    String getUrl();

    void setUrl(String url);

    State getState();

    void setState(State state);

    String getFilePath();

    void setFilePath(String filePath);

    String getMd5();

    void setMd5(String md5);

    long getCurrentSize();

    void setCurrentSize(long currentSize);

    long getTotalSize();

    void setTotalSize(long totalSize);

    int getHttpState();

    void setHttpState(int httpState);
}
