/*
 * Setting plugin that keeps the base click handling and logs one analytics event per click,
 * whichever view was clicked.
 */
package com.nd.hy.android.elearning.view.resource.video.plugin;

import android.view.View;

import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.doc.plugins.video.VideoDocSettingPlugin;

public class EleUmengAnalyVideoSettingPlugin extends VideoDocSettingPlugin {
    public EleUmengAnalyVideoSettingPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        //友盟统计
        UmengAnalyticsUtils.eventPublicSet(getContext());
    }


}
