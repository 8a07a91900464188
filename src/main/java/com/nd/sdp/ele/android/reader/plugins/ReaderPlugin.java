/*
 * Base for reader plugins. No-op defaults for the four loading callbacks let NotificationService,
 * which forwards loading to every OnDocLoadingListener plugin, reach each ReaderPlugin. The
 * page-change hooks are called by NotificationService on each ReaderPlugin. getReaderPlayer casts
 * the plugin context's object to ReaderPlayer.
 */
package com.nd.sdp.ele.android.reader.plugins;

import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.reader.ReaderPlayer;
import com.nd.sdp.ele.android.reader.core.listener.OnDocLoadingListener;
import com.nd.sdp.ele.android.reader.core.model.Document;

/**
 * 阅读器插件基类：属于一个 ReaderPlayer，得到文档加载过程（NotificationService 通知实现
 * OnDocLoadingListener 的插件）与翻页前后的回调。
 */
public abstract class ReaderPlugin extends Plugin implements OnDocLoadingListener {

    public ReaderPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    public ReaderPlayer getReaderPlayer() {
        return (ReaderPlayer) getPluginContext().get();
    }

    @Override
    public void onDocLoadingStart() {
    }

    @Override
    public void onDocLoading(int progress) {
    }

    @Override
    public void onDocLoadingFailed(Exception e) {
    }

    @Override
    public void onDocLoadingComplete(Document document) {
    }

    /**
     * 翻页前（页码从 1 开始）；返回 true 表示拦下这次翻页
     */
    public boolean onBeforePageChanged(int fromPage, int toPage) {
        // The default lets every page change through; NotificationService stops at the first
        // plugin that returns true.
        return false;
    }

    /**
     * 翻页后（页码从 1 开始）
     */
    public void onAfterPageChanged(int page) {
    }
}
