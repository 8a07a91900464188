/*
 * Forwards each click on the guide view to the owning VideoGuidePlugin, passing the clicked view
 * unchanged.
 */
package com.nd.sdp.ele.android.video.plugins;

import android.view.View;

/**
 * 将引导视图的点击转发给 VideoGuidePlugin。
 */
final class GuideClickAction implements View.OnClickListener {

    private final VideoGuidePlugin plugin;

    private GuideClickAction(VideoGuidePlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * This is the way to get an instance from outside, since the constructor is private.
     */
    public static View.OnClickListener create(VideoGuidePlugin plugin) {
        return new GuideClickAction(plugin);
    }

    private static View.OnClickListener newAction(VideoGuidePlugin plugin) {
        return new GuideClickAction(plugin);
    }

    @Override
    public void onClick(View v) {
        plugin.onGuideClick(v);
    }
}
