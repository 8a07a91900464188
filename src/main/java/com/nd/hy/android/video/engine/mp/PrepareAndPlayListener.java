/*
 * Adapts MediaPlayer's prepared callback to an MPEngine: the engine and a long position are fixed
 * at creation, and onPrepared passes both to the engine, along with the player that became ready.
 */
package com.nd.hy.android.video.engine.mp;

import android.media.MediaPlayer;

final class PrepareAndPlayListener implements MediaPlayer.OnPreparedListener {
    private final MPEngine engine;
    private final long position;

    private PrepareAndPlayListener(MPEngine engine, long position) {
        this.engine = engine;
        this.position = position;
    }

    public static MediaPlayer.OnPreparedListener create(MPEngine engine, long position) {
        return new PrepareAndPlayListener(engine, position);
    }

    private static MediaPlayer.OnPreparedListener newInstance(MPEngine engine, long position) {
        return new PrepareAndPlayListener(engine, position);
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Each prepared event forwards the same stored position, so reusing one listener replays
        // that position every time.
        engine._lambda$prepareAndPlay$0(position, mediaPlayer);
    }
}
