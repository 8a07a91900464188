/*
 * Passes network-type changes to the base mobile-network handling only in full screen; otherwise
 * they are ignored.
 */
package com.nd.hy.android.course.plugins;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.plugins.network.VideoNetworkMobilePlugin;
import com.nd.sdp.ele.android.video.plugins.network.core.NetworkType;

public class CourseVideoNetworkMobilePlugin extends VideoNetworkMobilePlugin {

    public CourseVideoNetworkMobilePlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public void onChange(NetworkType networkType) {
        if(isFullScreen()) {
            super.onChange(networkType);
        }
    }
}
