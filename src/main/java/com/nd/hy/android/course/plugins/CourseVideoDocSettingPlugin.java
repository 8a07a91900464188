/*
 * Keeps the base video-doc settings click behaviour and records an analytics event after it on
 * every click.
 */
package com.nd.hy.android.course.plugins;

import android.view.View;

import com.nd.hy.android.course.utils.CourseAnalyticsUtil;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.doc.plugins.video.VideoDocSettingPlugin;

public class CourseVideoDocSettingPlugin extends VideoDocSettingPlugin {

    public CourseVideoDocSettingPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        CourseAnalyticsUtil.ele2CourseSet();
    }
}
