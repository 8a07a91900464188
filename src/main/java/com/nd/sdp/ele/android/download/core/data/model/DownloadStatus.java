/*
 * Defines the ten lifecycle states shared by download tasks and resources, with the display text
 * and predicates that group them. isPause counts all four pause variants as paused. isRunning
 * counts waiting, preparing and downloading as active; DownloadTaskDao uses it to choose which
 * tasks and resources to pause. The constant names are also the text stored in the status column.
 */
package com.nd.sdp.ele.android.download.core.data.model;

import com.nd.sdp.ele.android.download.core.base.Constants;

/**
 * 下载任务状态
 */

public enum DownloadStatus {
    STATUS_WAITING,                 //任务等待
    STATUS_PREPARING,               //任务准备
    STATUS_DOWNLOADING,             //下载中
    STATUS_PAUSE,                   //下载暂停
    STATUS_PAUSE_FOR_NETWORK_CHANGE,//网络切换造成的下载暂停
    STATUS_PAUSE_FOR_NETWORK,       //网络原因造成的下载暂停
    STATUS_PAUSE_FOR_SHUTDOWN,      //客户端关闭时的暂停
    STATUS_ERROR,                   //下载错误
    STATUS_COMPLETED,               //下载完成
    STATUS_UNDEFINED;               //未下载

    /**
     * Gives each constant its text from Constants. All ten constants have a case, so the default
     * branch runs only for a constant added without one.
     */
    public String toPlainTextString() {
        switch (this) {
            case STATUS_WAITING:
                return Constants.STATUS_WAITING;
            case STATUS_PREPARING:
                return Constants.STATUS_PREPARING;
            case STATUS_DOWNLOADING:
                return Constants.STATUS_DOWNLOADING;
            case STATUS_PAUSE:
                return Constants.STATUS_PAUSE;
            case STATUS_PAUSE_FOR_NETWORK_CHANGE:
                return Constants.STATUS_PAUSE_FOR_NETWORK_CHANGE;
            case STATUS_PAUSE_FOR_NETWORK:
                return Constants.STATUS_PAUSE_FOR_NETWORK;
            case STATUS_PAUSE_FOR_SHUTDOWN:
                return Constants.STATUS_PAUSE_FOR_SHUTDOWN;
            case STATUS_ERROR:
                return Constants.STATUS_ERROR;
            case STATUS_COMPLETED:
                return Constants.STATUS_COMPLETED;
            case STATUS_UNDEFINED:
                return Constants.STATUS_UNDEFINED;

            default:
                return super.toString();
        }
    }

    public boolean isPreparing() {
        return this == STATUS_PREPARING;
    }

    public boolean isDownloading() {
        return this == STATUS_DOWNLOADING;
    }

    public boolean isWaiting() {
        return this == STATUS_WAITING;
    }

    /**
     * Counts any of the four pause variants, whether chosen by the user, caused by the network, or
     * set at shutdown.
     */
    public boolean isPause() {
        return this == STATUS_PAUSE
                || this == STATUS_PAUSE_FOR_NETWORK_CHANGE
                || this == STATUS_PAUSE_FOR_NETWORK
                || this == STATUS_PAUSE_FOR_SHUTDOWN;
    }

    public boolean isCompleted() {
        return this == STATUS_COMPLETED;
    }

    public boolean isError() {
        return this == STATUS_ERROR;
    }

    /**
     * 判断是否正在下载情况,w,p,d均为正在下载
     */
    public boolean isRunning() {
        // A completed, errored, paused or undefined state counts as not running. Example:
        // STATUS_PAUSE_FOR_NETWORK returns false here and true from isPause.
        return isPreparing() || isDownloading() || isWaiting();
    }
}
