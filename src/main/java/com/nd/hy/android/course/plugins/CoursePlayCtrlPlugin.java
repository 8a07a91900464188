/*
 * Extends the video play control overlay so that each click, after the base handling, logs an
 * analytics event chosen by the player's state.
 */
package com.nd.hy.android.course.plugins;

import android.view.View;

import com.nd.hy.android.course.R;
import com.nd.hy.android.course.utils.CourseAnalyticsUtil;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.engine.model.VideoState;
import com.nd.sdp.ele.android.video.plugins.overlay.PlayCtrlPlugin;

/**
 * 课程-视频播放控制插件
 */
public class CoursePlayCtrlPlugin extends PlayCtrlPlugin {

    public CoursePlayCtrlPlugin(PluginContext host, PluginEntry entry) {
        super(host, entry);
    }

    /**
     * The state is read after super.onClick, so it reflects the player after the click. Preparing
     * and Playing log the play label, Pause the pause label, Finish the replay label; other states
     * log nothing.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);

        // 分析用 - 统计视频播放数据
        VideoState videoState = getVideoPlayer().getVideoState();
        switch (videoState){
            case Preparing:
            case Playing:
                CourseAnalyticsUtil.ele2CoursePlay(getResString(R.string.ele_course_analy_play));
                break;
            case Pause:
                CourseAnalyticsUtil.ele2CoursePlay(getResString(R.string.ele_course_analy_pause));
                break;
            case Finish:
                CourseAnalyticsUtil.ele2CoursePlay(getResString(R.string.ele_course_analy_replay));
                break;
            default:
                break;
        }
    }

    /**
     * Resolves the analytics label text through the plugin's context.
     */
    private String getResString(int resId){
        return getContext().getString(resId);
    }
}
