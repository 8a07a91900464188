/*
 * A placeholder plugin with no behaviour of its own; it only passes its plugin context and entry
 * to VideoPlugin.
 */
package com.nd.sdp.ele.android.video.plugins;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.VideoPlugin;

public class VideoNotePlugin extends VideoPlugin {

    public VideoNotePlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }
}
