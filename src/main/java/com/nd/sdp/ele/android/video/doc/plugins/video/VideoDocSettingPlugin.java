/*
 * Toggles the display mode stored in this app id's shared VideoDocPlayer on each click of the
 * plugin's view. Starting from the default VIDEO_AND_DOC, the first click gives VIDEO.
 */
package com.nd.sdp.ele.android.video.doc.plugins.video;

import android.view.View;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.ele.android.video.doc.VideoDocPlayer;
import com.nd.sdp.ele.android.video.doc.model.VideoDisplayMode;

/**
 * 视频文档设置：点击在“仅视频”与“视频加文档”之间切换
 */
public class VideoDocSettingPlugin extends VideoPlugin implements View.OnClickListener {

    public VideoDocSettingPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);
        // A null view gets no listener, so the toggle can never fire.
        if (view != null) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // get creates the player if none exists yet for this app id, so the mode is stored even
        // before any document loads.
        VideoDocPlayer player = VideoDocPlayer.get(getAppId());
        player.setDisplayMode(player.getDisplayMode() == VideoDisplayMode.VIDEO_AND_DOC
                ? VideoDisplayMode.VIDEO : VideoDisplayMode.VIDEO_AND_DOC);
    }
}
