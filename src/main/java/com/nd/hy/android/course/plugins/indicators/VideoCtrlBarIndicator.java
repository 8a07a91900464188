/*
 * Supplies the control bar layout, choosing the large layout when the plugin context is full
 * screen, and keeps the bar visible whenever the mode changes.
 */
package com.nd.hy.android.course.plugins.indicators;

import com.nd.hy.android.course.R;
import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.indicator.AbsIndicator;

public class VideoCtrlBarIndicator extends AbsIndicator {
    @Override
    public int genLayoutId(Plugin plugin) {
        return plugin.getPluginContext().isFullScreen() ? R.layout.course_video_ctrl_bar_large
                : R.layout.course_video_ctrl_bar;
    }

    @Override
    protected boolean getVisibleOnModeChanged(Plugin plugin) {
        return true;
    }
}
