/*
 * Turns the bound view into one play-control button whose action depends on the player's state at
 * click time: pause, restart from zero, or play.
 */
package com.nd.sdp.ele.android.video.plugins.overlay;

import android.view.View;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.ele.android.video.engine.model.VideoState;

/**
 * 播放控制：点击在播放与暂停之间切换，播完时从头重播
 */
public class PlayCtrlPlugin extends VideoPlugin implements View.OnClickListener {

    public PlayCtrlPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);
        if (view != null) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        VideoState state = getVideoPlayer().getVideoState();
        // Preparing is treated as playing, so a click while loading pauses rather than calling
        // play again.
        if (state == VideoState.Playing || state == VideoState.Preparing) {
            pause();
        } else if (state == VideoState.Finish) {
            // A finished video restarts from position 0.
            replay(0);
        } else {
            play();
        }
    }
}
