package com.nd.hy.android.plugin.frame.core.model;

import com.nd.hy.android.plugin.frame.core.indicator.AbsIndicator;

/**
 * Stand-in for the plugin frame's description of one plugin, read from the host's plugin config:
 * its name, class, the layout it binds (a layout resource name, may be empty) and an optional
 * indicator that picks the layout and visibility instead.
 */
public class PluginEntry {

    private final String mName;
    private final String mClassName;
    private final String mLayout;
    private final AbsIndicator mIndicator;

    public PluginEntry(String name, String className, String layout, AbsIndicator indicator) {
        mName = name;
        mClassName = className;
        mLayout = layout;
        mIndicator = indicator;
    }

    public String getName() {
        return mName;
    }

    public String getClassName() {
        return mClassName;
    }

    public String getLayout() {
        return mLayout;
    }

    public AbsIndicator getIndicator() {
        return mIndicator;
    }
}
