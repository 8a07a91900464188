/*
 * Extends the audio control bar with a loading spinner. The seek bar is disabled when the plugin
 * is created. Once playback starts, the spinner is hidden, the control button is shown and seeking
 * is enabled.
 */
package com.nd.hy.android.ele.exam.media.view.plugin;

import android.view.View;

import com.nd.hy.android.commons.ui.CircularProgressBar;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.plugins.bar.AudioCtrlBarPlugin;

public class ExamAudioCtrBarPlugin extends AudioCtrlBarPlugin {

    CircularProgressBar mCpLoading;

    public ExamAudioCtrBarPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public void onCreated() {
        super.onCreated();
        mCpLoading = (CircularProgressBar) findViewById(com.nd.hy.ele.exam.media.R.id.pb_loading);
        // Seeking stays off until onVideoPlayStart turns it back on.
        mSbVideo.setEnabled(false);
    }

    @Override
    public void onVideoPlayStart() {
        super.onVideoPlayStart();
        mCpLoading.setVisibility(View.GONE);
        mBtnCtrl.setVisibility(View.VISIBLE);
        mSbVideo.setEnabled(true);
    }
}
