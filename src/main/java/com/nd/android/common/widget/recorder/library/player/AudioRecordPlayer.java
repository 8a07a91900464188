/*
 * All state is static: the current player, its callback and the application context, so only one
 * recording plays at a time. play stops the previous player, prepares the new file synchronously,
 * pauses background music and then starts. Completion or stop releases the player and restores the
 * music before the callback hears of it.
 */
package com.nd.android.common.widget.recorder.library.player;

import android.content.Context;
import android.media.MediaPlayer;

import com.nd.android.common.widget.player.PauseBackgroundMusicUtil;

import java.io.IOException;

/**
 * 录音播放：同一时间只播放一个文件，新的play先停掉正在播放的那个
 */
public final class AudioRecordPlayer {
    private static MediaPlayer sMediaPlayer;
    private static IAudioRecordPlayerCallback sCallback;
    private static Context sContext;

    private AudioRecordPlayer() {
    }

    /**
     * @throws IllegalArgumentException the file can't be read or played
     * @throws IllegalStateException    the player refused it
     */
    public static void play(Context pContext, AudioRecordPlayerConfig pConfig) {
        // Stopping first means the previous callback gets onStopPlayer before the new playback
        // starts.
        stop();
        final IAudioRecordPlayerCallback callback = pConfig.getAudioRecordPlayerCallback();
        final MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(pConfig.getFilePath());
            // prepare is synchronous, so the caller waits until the file is ready.
            player.prepare();
        } catch (IOException e) {
            player.release();
            // An IOException becomes an IllegalArgumentException; any other failure is rethrown
            // after release, and the static state is left as stop cleared it.
            throw new IllegalArgumentException("can't play " + pConfig.getFilePath(), e);
        } catch (RuntimeException e) {
            player.release();
            throw e;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Completions from a player that has already been replaced are ignored.
                if (sMediaPlayer == mp) {
                    release();
                    callback.onPlayComplete();
                }
            }
        });
        // Other apps' music pauses while a record plays, as with the sibling player.
        sContext = pContext.getApplicationContext();
        PauseBackgroundMusicUtil.pauseBackgroundMusic(sContext);
        sMediaPlayer = player;
        sCallback = callback;
        player.start();
        callback.onStartPlayer(player);
    }

    public static void stop() {
        if (sMediaPlayer == null) {
            return;
        }
        // The callback is saved first, because release clears sCallback.
        IAudioRecordPlayerCallback callback = sCallback;
        try {
            sMediaPlayer.stop();
        } catch (IllegalStateException e) {
            // A player in the wrong state throws on stop; the exception is ignored so that release
            // still runs.
            e.printStackTrace();
        }
        release();
        callback.onStopPlayer();
    }

    private static void release() {
        sMediaPlayer.release();
        sMediaPlayer = null;
        sCallback = null;
        // Resumes the music with the context stored by play.
        PauseBackgroundMusicUtil.replyBackgroundMusic(sContext);
    }
}
