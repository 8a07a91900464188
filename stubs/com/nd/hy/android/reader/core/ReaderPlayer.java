package com.nd.hy.android.reader.core;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.nd.hy.android.plugin.frame.IPluginApplication;
import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.PluginManager;
import com.nd.hy.android.reader.core.listener.OnDocLoadingListener;
import com.nd.hy.android.reader.core.listener.OnPageChangeListener;
import com.nd.hy.android.reader.plugins.ReaderPlugin;
import com.nd.sdp.ele.android.reader.core.model.Document;

/**
 * Stand-in for the hy reader's player: runs the reader's plugins (from a plugin config) in an
 * activity, hands a loaded document to the doc-loading plugins, keeps the render one of them opened
 * it with and the current page (1-based), and tells the page listeners before and after a page
 * change (any may refuse it).
 */
public class ReaderPlayer extends IPluginApplication {

    private final FragmentActivity mActivity;
    private final String mAppId;
    private final Bundle mArguments;
    private final PluginApplication<ReaderPlayer> mApplication;
    private Document mDocument;
    private IRender mRender;
    private int mCurrentPage;
    private boolean mFullScreen;

    public ReaderPlayer(FragmentActivity activity, String appId, String pluginConfig, Bundle arguments) {
        mActivity = activity;
        mAppId = appId;
        mArguments = arguments == null ? new Bundle() : arguments;
        mApplication = new PluginApplication<>(this, pluginConfig);
    }

    public void start(int containerId) {
        NotificationService.register(mAppId, this);
        mApplication.start(containerId);
    }

    public void stop() {
        mApplication.stop();
        NotificationService.unregister(mAppId, this);
    }

    /** Hands a loaded document to the plugins that wait for it. */
    public void open(Document document) {
        mDocument = document;
        mRender = null;
        mCurrentPage = 0;
        for (Plugin plugin : getPluginManager().getPluginList()) {
            if (plugin instanceof OnDocLoadingListener) {
                ((OnDocLoadingListener) plugin).onDocLoadingComplete(document);
            }
        }
    }

    /** The render the document opened with; the reader's plugins learn that the document is open. */
    public void setRender(IRender render) {
        mRender = render;
        for (Plugin plugin : getPluginManager().getPluginList()) {
            if (plugin instanceof ReaderPlugin) {
                ((ReaderPlugin) plugin).onAfterDocOpen(mDocument);
            }
        }
    }

    public IRender getRender() {
        return mRender;
    }

    public Document getDocument() {
        return mDocument;
    }

    public Bundle getArguments() {
        return mArguments;
    }

    public int getPageCount() {
        return mDocument == null || mDocument.getPageList() == null ? 0 : mDocument.getPageList().size();
    }

    public int getCurrentPageNumber() {
        return mCurrentPage;
    }

    public void gotoPageNumber(int pageNumber) {
        if (mRender == null || pageNumber < 1 || pageNumber > getPageCount()) {
            return;
        }
        for (Plugin plugin : getPluginManager().getPluginList()) {
            if (plugin instanceof OnPageChangeListener
                    && !((OnPageChangeListener) plugin).onBeforePageChanged(mCurrentPage, pageNumber)) {
                return;
            }
        }
        mCurrentPage = pageNumber;
        mRender.gotoPage(pageNumber);
        for (Plugin plugin : getPluginManager().getPluginList()) {
            if (plugin instanceof OnPageChangeListener) {
                ((OnPageChangeListener) plugin).onAfterPageChanged(pageNumber);
            }
        }
    }

    @Override
    public String getAppId() {
        return mAppId;
    }

    @Override
    public Context getContext() {
        return mActivity;
    }

    @Override
    public PluginManager getPluginManager() {
        return mApplication.getPluginManager();
    }

    @Override
    public FragmentManager getFragmentManager() {
        return mActivity.getSupportFragmentManager();
    }

    @Override
    public void setFullScreen(boolean fullScreen) {
        mFullScreen = fullScreen;
    }

    @Override
    public boolean isFullScreen() {
        return mFullScreen;
    }

    @Override
    public void finish() {
        mActivity.finish();
    }
}
