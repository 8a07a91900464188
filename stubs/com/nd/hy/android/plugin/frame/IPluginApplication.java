package com.nd.hy.android.plugin.frame;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.nd.hy.android.plugin.frame.core.PluginManager;

/**
 * Stand-in for the plugin frame's host: the screen (player, study page) whose plugins a
 * {@link PluginApplication} runs.
 */
public abstract class IPluginApplication {

    public abstract String getAppId();

    public abstract Context getContext();

    public abstract PluginManager getPluginManager();

    public abstract FragmentManager getFragmentManager();

    public abstract void setFullScreen(boolean fullScreen);

    public abstract boolean isFullScreen();

    public abstract void finish();
}
