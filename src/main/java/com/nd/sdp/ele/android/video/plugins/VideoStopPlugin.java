/*
 * Binds the stop button in the plugin's layout to the video engine, so a click stops playback.
 */
package com.nd.sdp.ele.android.video.plugins;

import android.view.View;
import android.widget.ImageButton;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.R;
import com.nd.sdp.ele.android.video.VideoPlugin;

/**
 * 停止按钮插件，点击时停止视频引擎。
 */
public class VideoStopPlugin extends VideoPlugin implements View.OnClickListener {

    private ImageButton mBtnStop;

    public VideoStopPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public void onCreated() {
        super.onCreated();
        // The button is looked up once the plugin's view has been created, and the plugin itself
        // listens for its clicks.
        mBtnStop = (ImageButton) findViewById(R.id.btn_stop);
        mBtnStop.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // When no engine exists yet, the click does nothing.
        if (getVideoPlayer().getVideoEngine() != null) {
            getVideoPlayer().getVideoEngine().onStop();
        }
    }
}
