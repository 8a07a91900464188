package com.nd.hy.android.plugin.frame.core;

import com.nd.hy.android.plugin.frame.PluginApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the plugin frame's registry of the running plugin applications by app id.
 */
public final class PluginServices {

    private static final PluginServices INSTANCE = new PluginServices();
    private final Map<String, PluginApplication> mApps = new HashMap<>();

    private PluginServices() {
    }

    public static PluginServices getInstance() {
        return INSTANCE;
    }

    public synchronized void register(String appId, PluginApplication app) {
        mApps.put(appId, app);
    }

    public synchronized void unregister(String appId, PluginApplication app) {
        if (mApps.get(appId) == app) {
            mApps.remove(appId);
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized <T extends com.nd.hy.android.plugin.frame.IPluginApplication> PluginApplication<T> getPluginApplication(String appId) {
        return mApps.get(appId);
    }
}
