/*
 * Prepared-callback adapter that hands the prepared player, together with the position captured at
 * creation, to MPEngine.onPrepareAndPlay, so the engine knows where to resume once preparation
 * ends.
 */
package com.nd.sdp.ele.android.video.engine.mp;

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

    @Override
    public void onPrepared(MediaPlayer mp) {
        engine.onPrepareAndPlay(position, mp);
    }
}
