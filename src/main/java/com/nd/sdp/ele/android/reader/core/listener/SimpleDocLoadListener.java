/*
 * Passes each document-loading callback unchanged to the NotificationService found by the app id
 * given at construction. The service is looked up again on every call, so the listener keeps no
 * state beyond the id. Start, progress, failure and completion are forwarded in whatever order the
 * loader calls them.
 */
package com.nd.sdp.ele.android.reader.core.listener;

import com.nd.sdp.ele.android.reader.core.NotificationService;
import com.nd.sdp.ele.android.reader.core.model.Document;

/**
 * DocLoadingListener<br>
 * 默认实现
 */
public class SimpleDocLoadListener implements OnDocLoadingListener {

    private String mAppId;

    public SimpleDocLoadListener(String appId) {
        mAppId = appId;
    }

    @Override
    public void onDocLoadingStart() {
        NotificationService.get(mAppId).onDocLoadingStart();
    }

    @Override
    public void onDocLoading(int progress) {
        NotificationService.get(mAppId).onDocLoading(progress);
    }

    @Override
    public void onDocLoadingFailed(Exception e) {
        NotificationService.get(mAppId).onDocLoadingFailed(e);
    }

    @Override
    public void onDocLoadingComplete(Document document) {
        NotificationService.get(mAppId).onDocLoadingComplete(document);
    }
}
