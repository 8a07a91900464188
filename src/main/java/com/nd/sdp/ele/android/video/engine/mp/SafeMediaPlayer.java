/*
 * MediaPlayer subclass that mirrors its lifecycle in an MPState and rejects calls that the state
 * does not allow. Each guarded call asks the matching enable method, throws IllegalStateException
 * with the state label and method name if refused, then calls the platform method, and only then
 * records the new state. Because of that order, an exception from the platform leaves the recorded
 * state unchanged. Listener setters wrap the caller's listener so that prepared, completion, error
 * and info events update the state before the caller sees them. Position and duration reads return
 * 0 instead of throwing when the state blocks them.
 */
package com.nd.sdp.ele.android.video.engine.mp;

import android.content.Context;
import android.media.MediaDataSource;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

/**
 * Describe: 安全播放器
 * <br/>---------------------------------------------------------
 * <br/>见{@link MPState}
 */
public class SafeMediaPlayer extends MediaPlayer {

    /**
     * Every use in this class goes through getMPState, which creates this object on first access.
     */
    private MPState mMPState;

    @Override
    public void reset() {
        if (!getMPState().enableReset()) {
            throw new IllegalStateException(getIllegalStateDesc("reset"));
        }
        super.reset();
        // Reset is allowed from any state except END and leaves the player IDLE, the only state in
        // which setDataSource is accepted.
        getMPState().setCurrentState(MPState.MP_IDLE);
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        // Every setDataSource overload follows the same guard, call, INITIALIZED sequence. After
        // one succeeds, a second setDataSource throws until the player is reset.
        if (!getMPState().enableSetDataSource()) {
            throw new IllegalStateException(getIllegalStateDesc("setDataSource"));
        }
        super.setDataSource(context, uri);
        getMPState().setCurrentState(MPState.MP_INITIALIZED);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        if (!getMPState().enableSetDataSource()) {
            throw new IllegalStateException(getIllegalStateDesc("setDataSource"));
        }
        super.setDataSource(context, uri, headers);
        getMPState().setCurrentState(MPState.MP_INITIALIZED);
    }

    @Override
    public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        if (!getMPState().enableSetDataSource()) {
            throw new IllegalStateException(getIllegalStateDesc("setDataSource"));
        }
        super.setDataSource(path);
        getMPState().setCurrentState(MPState.MP_INITIALIZED);
    }

    @Override
    public void setDataSource(FileDescriptor fd) throws IOException, IllegalArgumentException, IllegalStateException {
        if (!getMPState().enableSetDataSource()) {
            throw new IllegalStateException(getIllegalStateDesc("setDataSource"));
        }
        super.setDataSource(fd);
        getMPState().setCurrentState(MPState.MP_INITIALIZED);
    }

    @Override
    public void setDataSource(FileDescriptor fd, long offset, long length) throws IOException, IllegalArgumentException, IllegalStateException {
        if (!getMPState().enableSetDataSource()) {
            throw new IllegalStateException(getIllegalStateDesc("setDataSource"));
        }
        super.setDataSource(fd, offset, length);
        getMPState().setCurrentState(MPState.MP_INITIALIZED);
    }

    @Override
    public void setDataSource(MediaDataSource dataSource) throws IllegalArgumentException, IllegalStateException {
        if (!getMPState().enableSetDataSource()) {
            throw new IllegalStateException(getIllegalStateDesc("setDataSource"));
        }
        super.setDataSource(dataSource);
        getMPState().setCurrentState(MPState.MP_INITIALIZED);
    }

    @Override
    public void prepare() throws IOException, IllegalStateException {
        if (!getMPState().enablePrepare()) {
            throw new IllegalStateException(getIllegalStateDesc("prepare"));
        }
        super.prepare();
        // Synchronous prepare returns only when the player is ready, so the state goes straight to
        // PREPARED.
        getMPState().setCurrentState(MPState.MP_PREPARED);
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        if (!getMPState().enablePrepare()) {
            throw new IllegalStateException(getIllegalStateDesc("prepare"));
        }
        super.prepareAsync();
        // The async path reaches PREPARED only through the wrapped prepared listener. If
        // setOnPreparedListener is never called on this wrapper, the state stays PREPARING and
        // start() is refused.
        getMPState().setCurrentState(MPState.MP_PREPARING);
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        // The state is set before the caller's listener runs, so start() is allowed inside
        // onPrepared; a null listener leaves only the state tracking in place.
        super.setOnPreparedListener(mp -> {
            getMPState().setCurrentState(MPState.MP_PREPARED);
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
        getMPState().setCurrentState(MPState.MP_STARTED);
    }

    @Override
    public void pause() throws IllegalStateException {
        if (!getMPState().enablePause()) {
            throw new IllegalStateException(getIllegalStateDesc("pause"));
        }
        super.pause();
        getMPState().setCurrentState(MPState.MP_PAUSED);
    }

    @Override
    public void stop() throws IllegalStateException {
        if (!getMPState().enableStop()) {
            throw new IllegalStateException(getIllegalStateDesc("stop"));
        }
        // After stop, only prepare (or reset or release) is accepted. Start is refused until the
        // player is prepared again.
        super.stop();
        getMPState().setCurrentState(MPState.MP_STOPPED);
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        // COMPLETED is recorded first, and start, seekTo and stop all accept it, so the caller's
        // listener can restart or seek.
        super.setOnCompletionListener(mp -> {
            getMPState().setCurrentState(MPState.MP_PLAYBACK_COMPLETED);
            if (listener != null) {
                listener.onCompletion(mp);
            }
        });
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        super.setOnErrorListener((mp, what, extra) -> {
            // The state becomes ERROR, which only reset and release accept, so every other
            // guarded call throws until the player is reset or released.
            getMPState().setCurrentState(MPState.MP_ERROR);
            //原来的监听器被调用
            return listener != null && listener.onError(mp, what, extra);
        });
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        // Passed through unchanged. Buffering updates do not alter the recorded state.
        super.setOnBufferingUpdateListener(listener);
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        // Any info event, whatever its code, sets the start-played flag. That flag unlocks
        // getCurrentPosition while the player is started or paused.
        super.setOnInfoListener((mp, what, extra) -> {
            getInfo(mp, what, extra);
            getMPState().setStartPlayed(true);
            return listener != null && listener.onInfo(mp, what, extra);
        });
    }

    private void getInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            default:
                break;
        }
    }

    @Override
    public void release() {
        // enableRelease always returns true, so this guard never throws. The state becomes END,
        // after which reset is refused.
        if (!getMPState().enableRelease()) {
            throw new IllegalStateException(getIllegalStateDesc("release"));
        }
        super.release();
        getMPState().setCurrentState(MPState.MP_END);
    }

    @Override
    public void seekTo(int msec) throws IllegalStateException {
        if (!getMPState().enableSeekTo()) {
            throw new IllegalStateException(getIllegalStateDesc("seekTo"));
        }
        // Seeking leaves the recorded state as it was.
        super.seekTo(msec);
    }

    @Override
    public int getCurrentPosition() {
        // Returns 0 rather than throwing when blocked. For example, while PREPARED, or when
        // started before any info event, the result is 0 and the cached current time is left
        // unchanged.
        int position = 0;
        if (getMPState().enableGetCurrentPosition()) {
            position = super.getCurrentPosition();
            getMPState().setCurrentTime(position);
        }
        return position;
    }

    /**
     * 时长
     *
     * @return 时长
     */
    @Override
    public int getDuration() {
        // Like getCurrentPosition, returns 0 when the state blocks the read, before prepare.
        int duration = 0;
        if (getMPState().enableGetDuration()) {
            duration = super.getDuration();
            getMPState().setTotalTime(duration);
        }
        return duration;
    }

    /**
     * 已开始或已暂停时为true
     *
     * @return 是否有记载播放状态
     */
    public boolean isPlayed() {
        return getMPState().getCurrentState() == MPState.MP_STARTED
                || getMPState().getCurrentState() == MPState.MP_PAUSED;
    }

    private String getIllegalStateDesc(String method) {
        StringBuilder desc = new StringBuilder(getMPState().toString());
        desc.append(" --> ");
        desc.append(method);
        desc.append(" 不合法");
        return desc.toString();
    }

    /**
     * The lock covers only the lazy creation. The returned MPState's own fields are read and
     * written without it.
     */
    public synchronized MPState getMPState() {
        if (mMPState == null) {
            mMPState = new MPState();
        }
        return mMPState;
    }
}
