/*
 * Listener that the player tells about start, pause, stop, completion and play-mode switches.
 */
package com.nd.android.common.widget.player;

/**
 * Events of AudioRecordPlayer.
 */
public interface PlayerCallBack {
    void onPlayerCompletion();

    void onPlayerStart();

    void onPlayerStop();

    void onPlayerPause();

    void onPlayModeChange();
}
