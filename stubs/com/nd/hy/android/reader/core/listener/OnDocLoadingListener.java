package com.nd.hy.android.reader.core.listener;

import com.nd.sdp.ele.android.reader.core.model.Document;

/**
 * Stand-in for the hy reader's document loading listener.
 */
public interface OnDocLoadingListener {

    void onDocLoadingStart();

    void onDocLoading(int progress);

    void onDocLoadingFailed(Exception e);

    void onDocLoadingComplete(Document document);
}
