package com.nd.hy.android.plugin.frame.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the plugin frame's list of the loaded plugins of one host, in config order.
 */
public class PluginManager {

    private final List<Plugin> mPlugins = new ArrayList<>();

    public void add(Plugin plugin) {
        mPlugins.add(plugin);
    }

    public void clear() {
        mPlugins.clear();
    }

    public List<Plugin> getPluginList() {
        return new ArrayList<>(mPlugins);
    }

    public Plugin getPlugin(String name) {
        for (Plugin p : mPlugins) {
            if (p.getPluginEntry().getName().equals(name)) {
                return p;
            }
        }
        return null;
    }
}
