/*
 * Shows the current cue in the bound TextView, refreshing it from the app's shared SubtitlePlayer
 * whenever the video position changes.
 */
package com.nd.sdp.ele.android.video.plugins.subtitle;

import android.view.View;
import android.widget.TextView;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.VideoPlugin;

/**
 * 字幕插件：播放时在它的文字视图里显示当前的字幕
 */
public class SubtitlePlugin extends VideoPlugin {

    protected TextView mTvSubTitle;

    public SubtitlePlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);
        // Other view types leave mTvSubTitle null, so no text is ever shown.
        if (view instanceof TextView) {
            mTvSubTitle = (TextView) view;
        }
    }

    @Override
    public void onVideoPositionChanged() {
        super.onVideoPositionChanged();
        if (mTvSubTitle != null) {
            mTvSubTitle.setText(SubtitlePlayer.get(getAppId()).getText(getTime()));
        }
    }

    @Override
    public void onAppDestroy() {
        // close removes the app's player from the static map, so a later get starts with a fresh
        // one.
        SubtitlePlayer.get(getAppId()).close();
        super.onAppDestroy();
    }
}
