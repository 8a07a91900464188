/*
 * Adds analytics to control-bar clicks. After the superclass handles a click, the video player's
 * current state picks a play, pause or replay label to record, and other states record nothing.
 */
package com.nd.hy.android.course.plugins;

import android.view.View;

import com.nd.hy.android.course.R;
import com.nd.hy.android.course.utils.CourseAnalyticsUtil;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.engine.model.VideoState;

/**
 * <p/>
 * 课程控制栏响应插件
 * <p/>
 */
public class CourseCtrlBarPlugin extends CtrlBarPlugin {

    /**
     * 插件构造函数
     *
     * @param context 插件运行上下文
     * @param entry   插件入口
     */
    public CourseCtrlBarPlugin(PluginContext context, PluginEntry entry) {
        super(context, entry);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        VideoState state = getVideoPlayer().getVideoState();
        // Preparing and Playing share the play label. The state is read only after super.onClick
        // has run.
        switch (state) {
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
     * Resolves a string resource through the plugin context for use as the analytics label.
     */
    private String getResString(int resId) {
        return getContext().getString(resId);
    }
}
