package com.nd.android.sdp.common.photoviewpager.downloader;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.File;

/**
 * The caller's downloader for what a page can't load by itself (a video's file): a page asks it to
 * confirm, then to download the address into a file, and hears back through the callback.
 */
public interface ExtraDownloader {
    void startDownload(@NonNull String url, @NonNull File file, @Nullable String md5,
                       @NonNull PhotoViewDownloaderCallback callback);

    void cancelCallBack(@NonNull String url);

    void confirmDownload(Context context, PhotoViewConfirmDownloadCallback callback);
}
