package com.nd.android.sdp.common.photoviewpager.downloader;

/** A page's side of a download: progress, pause, completion and errors of a file by its address. */
public interface PhotoViewDownloaderCallback {
    void updateProgress(String url, long downloaded, long total);

    void onPause(String url);

    void onComplete(String url);

    void onError(String url, int errorCode);
}
