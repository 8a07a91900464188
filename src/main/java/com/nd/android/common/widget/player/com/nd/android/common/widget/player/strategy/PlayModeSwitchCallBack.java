package com.nd.android.common.widget.player.com.nd.android.common.widget.player.strategy;

/**
 * Told when a play mode strategy has switched the sound route.
 */
public interface PlayModeSwitchCallBack {
    void change();
}
