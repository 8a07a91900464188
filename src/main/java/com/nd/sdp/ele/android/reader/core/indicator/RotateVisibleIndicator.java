/*
 * Indicator that reports it may always be shown when needed. After a mode change, it is visible
 * only when the app height and the window height differ by more than 150.
 */
package com.nd.sdp.ele.android.reader.core.indicator;

import android.graphics.Point;

import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.indicator.AbsIndicator;

/**
 * 播放器正负旋转指示器
 *
 */
public class RotateVisibleIndicator extends AbsIndicator {

    @Override
    public boolean isVisibleAlwaysIfNeed() {
        return true;
    }

    @Override
    public boolean getVisibleOnModeChanged(Plugin plugin) {
        Point windowSize = getWindowSize(plugin);
        // Example: app height 1920 and window height 1700 differ by 220, which is over 150, so the
        // indicator shows.
        return Math.abs(plugin.getAppHeight() - windowSize.y) > 150;
    }

}
