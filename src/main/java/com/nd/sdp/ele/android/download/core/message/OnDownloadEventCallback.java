/*
 * Single-method callback receiving a raw event Bundle, which EventDispatcher's static readers can
 * decode.
 */
package com.nd.sdp.ele.android.download.core.message;

import android.os.Bundle;

/**
 * 收到下载事件（{@link com.nd.sdp.ele.android.download.core.service.EventDispatcher} 发出的 Bundle）的回调
 */
public interface OnDownloadEventCallback {

    void onDownloadEvent(Bundle event);
}
