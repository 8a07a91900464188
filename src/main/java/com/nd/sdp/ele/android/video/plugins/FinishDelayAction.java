package com.nd.sdp.ele.android.video.plugins;

import rx.functions.Action1;

/**
 * 延时结束后回调到 VideoErrorStrategyPlugin。
 */
final class FinishDelayAction implements Action1 {

    private final VideoErrorStrategyPlugin plugin;

    /**
     * Instances come only from the factory methods; holds the plugin for the delay callback.
     */
    private FinishDelayAction(VideoErrorStrategyPlugin plugin) {
        this.plugin = plugin;
    }

    public static Action1 create(VideoErrorStrategyPlugin plugin) {
        return new FinishDelayAction(plugin);
    }

    private static Action1 newAction(VideoErrorStrategyPlugin plugin) {
        return new FinishDelayAction(plugin);
    }

    @Override
    public void call(Object delay) {
        // The emitted value must be a Long, or the cast throws ClassCastException.
        plugin.onFinishDelayElapsed((Long) delay);
    }
}
