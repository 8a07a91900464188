/*
 * Title bar indicator that is visible after every mode change. It picks a compact or a full title
 * bar layout by comparing the app height with the current window height.
 */
package com.nd.sdp.ele.android.reader.core.indicator;

import android.graphics.Point;

import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.indicator.AbsIndicator;
import com.nd.sdp.ele.android.reader.R;

/**
 * 播放器标题栏指示器
 *
 */
public class TitleBarIndicator extends AbsIndicator {

    @Override
    public int genLayoutId(Plugin plugin) {
        Point windowSize = getWindowSize(plugin);
        int appHeight = plugin.getAppHeight();
        // The threshold uses integer division of the window height by 3. Example: app 1920 and
        // window 900 differ by 1020, which is over 300, so the mini layout is chosen; app 1920 and
        // window 1800 differ by 120, which is under 600, so the full bar is used.
        return (Math.abs(appHeight - windowSize.y) > windowSize.y / 3) ? R.layout.hy_rd_title_bar_mini : R.layout.hy_rd_title_bar;
    }

    @Override
    protected boolean getVisibleOnModeChanged(Plugin plugin) {
        return true;
    }
}
