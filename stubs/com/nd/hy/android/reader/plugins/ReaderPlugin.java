package com.nd.hy.android.reader.plugins;

import android.os.Bundle;

import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.reader.core.ReaderPlayer;
import com.nd.hy.android.reader.core.listener.OnDocLoadingListener;
import com.nd.hy.android.reader.core.listener.OnPageChangeListener;
import com.nd.sdp.ele.android.reader.core.model.Document;

/**
 * Stand-in for the hy reader's plugin base: a plugin of a {@link ReaderPlayer}, with its document,
 * pages, arguments and full-screen state, told how the document loads, when it opened and when the
 * page changes.
 */
public abstract class ReaderPlugin extends Plugin implements OnPageChangeListener, OnDocLoadingListener {

    public ReaderPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    public ReaderPlayer getReaderPlayer() {
        return (ReaderPlayer) getPluginContext().get();
    }

    public Document getDocument() {
        return getReaderPlayer().getDocument();
    }

    public Bundle getArguments() {
        return getReaderPlayer().getArguments();
    }

    public int getPageCount() {
        return getReaderPlayer().getPageCount();
    }

    public int getCurrentPageNumber() {
        return getReaderPlayer().getCurrentPageNumber();
    }

    public void gotoPageNumber(int pageNumber) {
        getReaderPlayer().gotoPageNumber(pageNumber);
    }

    public boolean isFullScreen() {
        return getPluginContext().isFullScreen();
    }

    public void setFullScreen(boolean fullScreen) {
        getPluginContext().setFullScreen(fullScreen);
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

    public void onAfterDocOpen(Document doc) {
    }

    @Override
    public boolean onBeforePageChanged(int oldPageNo, int newPageNo) {
        return true;
    }

    @Override
    public void onAfterPageChanged(int pageNo) {
    }
}
