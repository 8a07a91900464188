/*
 * WAITING is the state a new info starts with; listeners get no callback for it.
 */
package com.nd.android.sdp.dm.state;

/**
 * 下载任务状态
 */
public enum State {
    WAITING, DOWNLOADING, PAUSING, FINISHED, CANCEL, ERROR
}
