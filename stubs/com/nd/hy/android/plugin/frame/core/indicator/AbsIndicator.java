package com.nd.hy.android.plugin.frame.core.indicator;

import android.graphics.Point;
import android.util.DisplayMetrics;

import com.nd.hy.android.plugin.frame.core.Plugin;

/**
 * Stand-in for the plugin frame's indicator: decides which layout a plugin binds and whether it is
 * shown after the host's mode changes.
 */
public abstract class AbsIndicator {

    /** @return the layout resource id the plugin binds now, or 0 for the one named in its entry */
    public int genLayoutId(Plugin plugin) {
        return 0;
    }

    protected boolean getVisibleOnModeChanged(Plugin plugin) {
        return plugin.isVisible();
    }

    public boolean isVisibleAlwaysIfNeed() {
        return false;
    }

    /** The size of the screen the plugin's host shows on (x: width, y: height, in pixels). */
    protected Point getWindowSize(Plugin plugin) {
        DisplayMetrics metrics = plugin.getContext().getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    public final boolean visibleOnModeChanged(Plugin plugin) {
        return getVisibleOnModeChanged(plugin);
    }
}
