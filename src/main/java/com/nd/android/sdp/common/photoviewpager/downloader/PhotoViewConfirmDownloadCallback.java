package com.nd.android.sdp.common.photoviewpager.downloader;

/** The answer to a download's confirmation (the user may refuse a download off Wi-Fi). */
public interface PhotoViewConfirmDownloadCallback {
    void confirm();

    void dismiss();
}
