/*
 * Stand-in for the video player's network plugin library (com.nd.sdp.ele.android.video.plugins.network):
 * the plugin that, told the connection turned mobile, pauses a playing video and shows its prompt,
 * and hides the prompt on any other connection. Nothing in the stand-in watches the connection;
 * whoever learns of a change calls onChange.
 */
package com.nd.sdp.ele.android.video.plugins.network;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.ele.android.video.engine.model.VideoState;
import com.nd.sdp.ele.android.video.plugins.network.core.NetworkType;

public class VideoNetworkMobilePlugin extends VideoPlugin {

    public VideoNetworkMobilePlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    public void onChange(NetworkType networkType) {
        if (networkType == NetworkType.MOBILE) {
            if (getVideoPlayer() != null && getVideoPlayer().getVideoState() == VideoState.Playing) {
                pause();
            }
            show();
        } else {
            hide();
        }
    }
}
