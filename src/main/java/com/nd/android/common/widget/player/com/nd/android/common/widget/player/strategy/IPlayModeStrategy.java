package com.nd.android.common.widget.player.com.nd.android.common.widget.player.strategy;

import android.content.Context;

/**
 * How the sound of the audio player is routed (speaker, earpiece ...): openPlayMode starts it and
 * reports a switch through the callback, closeMode stops it.
 */
public interface IPlayModeStrategy {
    void openPlayMode(Context context, PlayModeSwitchCallBack callBack);

    void closeMode();
}
