/*
 * Wraps the platform MediaPlayer with a state check. Each control call first asks the lazily
 * created MPState whether it is allowed in the current state. If not, it throws
 * IllegalStateException naming the state and the method; otherwise it calls the platform method
 * and records a new state code. The prepared, completion, error and info listeners are wrapped so
 * callbacks also update MPState before the caller's listener runs. Position and duration are
 * cached in fields and returned whenever MPState disallows a fresh query.
 */
package com.nd.hy.android.video.engine.mp;

import android.content.Context;
import android.media.MediaDataSource;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

public class SafeMediaPlayer extends MediaPlayer {

    /**
     * Created lazily by getMPState(); every access, including isPlayed(), goes through it.
     */
    private MPState mMPState;

    /**
     * 当前播放的时间
     */
    int currentPosition;

    /**
     * 视频总时长
     */
    int duration;

    @Override
    public void reset() {
        // The check runs before the platform call, so a refused call never reaches the native
        // player, and the exception text comes from getIllegalStateDesc.
        if (!getMPState().enableReset()) {
            throw new IllegalStateException(getIllegalStateDesc("reset"));
        }

        super.reset();
        getMPState().setCurrentState(0);
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        if (!getMPState().enableSetDataSource()) {
            throw new IllegalStateException(getIllegalStateDesc("setDataSource"));
        }

        super.setDataSource(context, uri);
        // State 1 is recorded only after super returns, so an IOException or other failure from
        // the platform leaves MPState at its earlier code.
        getMPState().setCurrentState(1);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        if (!getMPState().enableSetDataSource()) {
            throw new IllegalStateException(getIllegalStateDesc("setDataSource"));
        }

        super.setDataSource(context, uri, headers);
        getMPState().setCurrentState(1);
    }

    @Override
    public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        if (!getMPState().enableSetDataSource()) {
            throw new IllegalStateException(getIllegalStateDesc("setDataSource"));
        }

        super.setDataSource(path);
        getMPState().setCurrentState(1);
    }

    @Override
    public void setDataSource(FileDescriptor fd) throws IOException, IllegalArgumentException, IllegalStateException {
        if (!getMPState().enableSetDataSource()) {
            throw new IllegalStateException(getIllegalStateDesc("setDataSource"));
        }

        super.setDataSource(fd);
        getMPState().setCurrentState(1);
    }

    @Override
    public void setDataSource(FileDescriptor fd, long offset, long length) throws IOException, IllegalArgumentException, IllegalStateException {
        if (!getMPState().enableSetDataSource()) {
            throw new IllegalStateException(getIllegalStateDesc("setDataSource"));
        }

        super.setDataSource(fd, offset, length);
        getMPState().setCurrentState(1);
    }

    @Override
    public void setDataSource(MediaDataSource dataSource) throws IllegalArgumentException, IllegalStateException {
        if (!getMPState().enableSetDataSource()) {
            throw new IllegalStateException(getIllegalStateDesc("setDataSource"));
        }

        super.setDataSource(dataSource);
        getMPState().setCurrentState(1);
    }

    @Override
    public void prepare() throws IOException, IllegalStateException {
        if (!getMPState().enablePrepare()) {
            throw new IllegalStateException(getIllegalStateDesc("prepare"));
        }

        super.prepare();
        // The blocking prepare() is finished when it returns, so it records 3 directly, while
        // prepareAsync records 2 and depends on the wrapped prepared listener to reach 3.
        getMPState().setCurrentState(3);
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        if (!getMPState().enablePrepare()) {
            throw new IllegalStateException(getIllegalStateDesc("prepare"));
        }

        super.prepareAsync();
        // If setOnPreparedListener was never called, no wrapper is installed and the code stays 2
        // after async preparation completes, which is what later start() checks will see.
        getMPState().setCurrentState(2);
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        // The listener is wrapped so the state becomes 3 before the caller's code runs, letting
        // start() pass inside onPrepared. A null listener leaves only the state tracking in
        // place.
        super.setOnPreparedListener(mp -> {
            getMPState().setCurrentState(3);
            if (listener != null) {
                listener.onPrepared(mp);
            }
        });
    }

    @Override
    public void start() throws IllegalStateException {
        if (!getMPState().enableStart()) {
            throw new IllegalStateException(getIllegalStateDesc("start"));
        }

        super.start();
        // start stores 4 and pause stores 5, and isPlayed treats exactly these two codes as
        // played.
        getMPState().setCurrentState(4);
    }

    @Override
    public void pause() throws IllegalStateException {
        if (!getMPState().enablePause()) {
            throw new IllegalStateException(getIllegalStateDesc("pause"));
        }

        super.pause();
        getMPState().setCurrentState(5);
    }

    @Override
    public void stop() throws IllegalStateException {
        if (!getMPState().enableStop()) {
            throw new IllegalStateException(getIllegalStateDesc("stop"));
        }

        super.stop();
        getMPState().setCurrentState(6);
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        // Like the prepared wrapper, this records 7 before delegating and still records it when
        // the given listener is null.
        super.setOnCompletionListener(mp -> {
            getMPState().setCurrentState(7);
            if (listener != null) {
                listener.onCompletion(mp);
            }
        });
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        super.setOnErrorListener((mp, what, extra) -> {
            getMPState().setCurrentState(9);
            // With a null listener this returns false, which MediaPlayer treats as an unhandled
            // error and follows with the completion callback, so the completion wrapper then
            // replaces 9 with 7.
            return listener != null && listener.onError(mp, what, extra);
        });
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        // Buffering updates pass through unwrapped and never touch MPState.
        super.setOnBufferingUpdateListener(listener);
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        super.setOnInfoListener((mp, what, extra) -> {
            getInfo(mp, what, extra);
            // Every info event, whatever its what code, sets the started flag before the caller's
            // listener runs.
            getMPState().setStartPlayed(true);
            return listener != null && listener.onInfo(mp, what, extra);
        });
    }


    private void getInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                break;
            default:
                break;
        }
    }

    @Override
    public void release() {
        if (!getMPState().enableRelease()) {
            throw new IllegalStateException(getIllegalStateDesc("release"));
        }
        super.release();
        // Code 8 is recorded only after the native resources have been freed.
        getMPState().setCurrentState(8);
    }

    @Override
    public void seekTo(int msec) throws IllegalStateException {
        if (!getMPState().enableSeekTo()) {
            throw new IllegalStateException(getIllegalStateDesc("seekTo"));
        }

        // Seeking stores no state code, so the state stays whatever the previous call left.
        super.seekTo(msec);
    }

    @Override
    public int getCurrentPosition() {
        // When MPState refuses the query, the last cached value is returned instead of throwing,
        // and before any successful read that value is 0.
        if (getMPState().enableGetCurrentPosition()) {
            currentPosition = super.getCurrentPosition();
            // The fresh value is also pushed into MPState so its time field follows the player.
            getMPState().setCurrentTime(currentPosition);
        }
        return currentPosition;
    }

    @Override
    public int getDuration() {

        // Uses the same caching as getCurrentPosition: a refused query returns the last duration
        // read, or 0 if none was read yet.
        if (getMPState().enableGetDuration()) {
            duration = super.getDuration();
            getMPState().setTotalTime(duration);
            return duration;
        }

        return duration;
    }


    public boolean isPlayed() {
        return getMPState().getCurrentState() == 4
                || getMPState().getCurrentState() == 5;
    }


    private String getIllegalStateDesc(String method) {
        // The message is MPState's toString followed by the method, for example that text then "
        // --> start 不合法".
        StringBuilder desc = new StringBuilder(getMPState().toString());
        desc.append(" --> ");
        desc.append(method);
        desc.append(" 不合法");
        return desc.toString();
    }

    /**
     * 获取播放器状态
     */
    public synchronized MPState getMPState() {

        // Only creation is guarded by this method's lock, while currentPosition and duration are
        // read and written without it.
        if (mMPState == null) {
            mMPState = new MPState();
        }

        return mMPState;
    }


}
