/*
 * Control-bar plugin that keeps the base click handling and then logs an analytics event chosen
 * from the player's state.
 */
package com.nd.hy.android.elearning.view.resource.video.plugin;

import android.view.View;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.engine.model.VideoState;
import com.nd.hy.android.course.plugins.CtrlBarPlugin;

public class EleUmengAnalyCtrlBarPlugin extends CtrlBarPlugin {
    public EleUmengAnalyCtrlBarPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The state is read after super.onClick. Preparing and Playing log the play label, Pause
        // logs stop and Finish logs replay; any other state logs nothing.
        switch (getVideoPlayer().getVideoState()) {
            case Preparing:
            case Playing:
                //友盟统计
                UmengAnalyticsUtils.eventPublicPlay(getContext(), getContext().getString(R.string.ele_analy_play_play));
                break;

            case Pause:
                //友盟统计
                UmengAnalyticsUtils.eventPublicPlay(getContext(), getContext().getString(R.string.ele_analy_play_stop));
                break;

            case Finish:
                //友盟统计
                UmengAnalyticsUtils.eventPublicPlay(getContext(), getContext().getString(R.string.ele_analy_play_replay));
                break;
            default:
                break;
        }
    }
}
