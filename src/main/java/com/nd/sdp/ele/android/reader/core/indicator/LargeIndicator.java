/*
 * Indicator whose visibility after a mode change follows the plugin context's full-screen flag, so
 * it is shown only while the player is full screen.
 */
package com.nd.sdp.ele.android.reader.core.indicator;

import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.indicator.AbsIndicator;

/**
 * 全屏\非全屏状态转换指示器
 *
 */
public class LargeIndicator extends AbsIndicator {

    @Override
    protected boolean getVisibleOnModeChanged(Plugin plugin) {
        return plugin.getPluginContext().isFullScreen();
    }

}
