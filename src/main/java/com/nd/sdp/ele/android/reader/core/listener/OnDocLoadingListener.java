package com.nd.sdp.ele.android.reader.core.listener;

import com.nd.sdp.ele.android.reader.core.model.Document;

/**
 * A document's loading: started, its progress (0-100), done with the document, or failed.
 */
public interface OnDocLoadingListener {

    void onDocLoadingStart();

    void onDocLoading(int progress);

    void onDocLoadingFailed(Exception e);

    void onDocLoadingComplete(Document document);
}
