package com.nd.hy.android.course.plugins;

import android.view.View;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.VideoPlugin;

/**
 * 视频控制栏插件：点击控制按钮时，播放中则暂停，暂停时继续播放，播放结束则从头重播
 */
public class CtrlBarPlugin extends VideoPlugin implements View.OnClickListener {

    public CtrlBarPlugin(PluginContext context, PluginEntry entry) {
        super(context, entry);
    }

    @Override
    public void onClick(View view) {
        if (getVideoPlayer() == null || getVideoPlayer().getVideoState() == null) {
            return;
        }
        switch (getVideoPlayer().getVideoState()) {
            case Preparing:
            case Playing:
                pause();
                break;
            case Pause:
                play();
                break;
            case Finish:
                replay(0);
                break;
            default:
                break;
        }
    }
}
