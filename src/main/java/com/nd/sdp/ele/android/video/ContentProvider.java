/*
 * Subclasses implement load; VideoPlayer.open calls it and keeps the list it reports.
 */
package com.nd.sdp.ele.android.video;

import com.nd.sdp.ele.android.video.core.listener.OnContentLoadingListener;

/**
 * 播放列表的来源：加载完成后把视频列表交给监听者
 */
public abstract class ContentProvider {

    public abstract void load(OnContentLoadingListener onContentLoadingListener);
}
