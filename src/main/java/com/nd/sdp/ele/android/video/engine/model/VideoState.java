/*
 * Four coarse states that MPEngine.getState folds the MediaPlayer states into.
 */
package com.nd.sdp.ele.android.video.engine.model;

/**
 * 播放引擎的状态
 */
public enum VideoState {
    Preparing,
    Playing,
    Pause,
    Finish
}
