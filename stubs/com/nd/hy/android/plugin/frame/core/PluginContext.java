package com.nd.hy.android.plugin.frame.core;

import android.content.Context;

import com.nd.hy.android.plugin.frame.IPluginApplication;

/**
 * Stand-in for the plugin frame's context given to each plugin: the host application and its plugins.
 */
public class PluginContext<T extends IPluginApplication> {

    private final T mApp;

    public PluginContext(T app) {
        mApp = app;
    }

    public T get() {
        return mApp;
    }

    public String getAppId() {
        return mApp.getAppId();
    }

    public Context getContext() {
        return mApp.getContext();
    }

    public PluginManager getPluginManager() {
        return mApp.getPluginManager();
    }

    public boolean isFullScreen() {
        return mApp.isFullScreen();
    }

    public void setFullScreen(boolean fullScreen) {
        mApp.setFullScreen(fullScreen);
    }

    public void finish() {
        mApp.finish();
    }
}
