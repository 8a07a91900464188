/*
 * Makes the plugin's view a full-screen toggle: after creation, each click sets full-screen to the
 * opposite of the player's current state.
 */
package com.nd.sdp.ele.android.video.plugins;

import android.view.View;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.VideoPlugin;

/**
 * 全屏按钮：点击在全屏与非全屏之间切换
 */
public class FullScreenPlugin extends VideoPlugin implements View.OnClickListener {

    public FullScreenPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public void onCreated() {
        super.onCreated();
        // With no view, no listener is attached and the plugin does nothing.
        View button = getView();
        if (button != null) {
            button.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        setFullScreen(!isFullScreen());
    }
}
