/*
 * Declares a video plugin that adds nothing to VideoPlugin and only passes its context and entry
 * to the base constructor.
 */
package com.nd.sdp.ele.android.video.plugins.entry;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.VideoPlugin;

public class EntryPlugin extends VideoPlugin {

    public EntryPlugin(PluginContext pluginContext, PluginEntry mPluginEntry) {
        super(pluginContext, mPluginEntry);
    }

}
