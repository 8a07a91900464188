/*
 * The facade the player uses for playback. It holds the engine type and the bound VideoView, and
 * forwards open, transport, position, speed and scale calls to a single MPEngine created with this
 * engine as its controller. Whatever the type, calls go to that MPEngine, and its events reach the
 * player through the OnEngineVideoListener set here.
 */
package com.nd.sdp.ele.android.video.engine;

import android.view.ViewGroup;

import com.nd.sdp.ele.android.video.engine.listener.OnEngineVideoListener;
import com.nd.sdp.ele.android.video.engine.model.EngineType;
import com.nd.sdp.ele.android.video.engine.model.ScaleType;
import com.nd.sdp.ele.android.video.engine.model.TrackState;
import com.nd.sdp.ele.android.video.engine.model.VideoState;
import com.nd.sdp.ele.android.video.engine.mp.MPEngine;
import com.nd.sdp.ele.android.video.engine.widget.VideoView;

/**
 * 播放引擎：系统引擎（ORIGINAL，本机唯一的引擎）的调用交给 {@link MPEngine}（android.media.MediaPlayer）；
 * 引擎的状态与错误经 {@link OnEngineVideoListener} 告诉播放器
 */
public class VideoEngine extends AbsVideoController {

    private final EngineType mEngineType;
    private final MPEngine mMPEngine;
    private VideoView mVideoView;

    public VideoEngine(EngineType engineType) {
        mEngineType = engineType;
        // Created once per engine; each open replaces the MediaPlayer inside MPEngine, not this
        // object.
        mMPEngine = new MPEngine(this);
    }

    public EngineType getEngineType() {
        return mEngineType;
    }

    public void setOnEngineVideoListener(OnEngineVideoListener listener) {
        mMPEngine.setOnEngineVideoListener(listener);
    }

    /**
     * Keeps the view for getVideoView and passes both view and parent to MPEngine, which sizes the
     * view inside the parent.
     */
    public void onBindView(VideoView videoView, ViewGroup parentView) {
        mVideoView = videoView;
        mMPEngine.onBindView(videoView, parentView);
    }

    public VideoView getVideoView() {
        return mVideoView;
    }

    /**
     * 打开一个视频，准备好后从 position 开始播放
     */
    public void open(String url, long position) {
        mMPEngine.open(url, position);
    }

    public String getUrl() {
        return mMPEngine.getUrl();
    }

    /**
     * Reports TrackState.TYPE_UNKNOWN whatever is open.
     */
    public int getTrackState() {
        return TrackState.TYPE_UNKNOWN;
    }

    public VideoState getState() {
        return mMPEngine.getState();
    }

    public boolean isPlaying() {
        return mMPEngine.isPlaying();
    }

    @Override
    public void play() {
        mMPEngine.play();
    }

    @Override
    public void pause() {
        mMPEngine.pause();
    }

    @Override
    public void stop() {
        mMPEngine.stop();
    }

    /**
     * Only stops playback; the MediaPlayer is kept until release.
     */
    public void onStop() {
        stop();
    }

    /**
     * 释放播放器
     */
    public void release() {
        mMPEngine.release();
    }

    @Override
    public boolean isSeekAble() {
        // True once any URL has been opened, even one that failed, because MPEngine keeps the URL
        // and release does not clear it.
        return getUrl() != null;
    }

    @Override
    public long getBuffering() {
        // Reports the full length as buffered.
        return getLength();
    }

    @Override
    public long getTime() {
        return mMPEngine.getTime();
    }

    @Override
    public long getLength() {
        return mMPEngine.getLength();
    }

    @Override
    public long seekTo(long seekTime) {
        // Returns the position MPEngine clamped to, which can differ from seekTime.
        return mMPEngine.seekTo(seekTime);
    }

    @Override
    public void setRate(float f) {
        mMPEngine.setRate(f);
    }

    @Override
    public float getRate() {
        return mMPEngine.getRate();
    }

    /**
     * 画面比例
     */
    public void setScaleType(ScaleType scaleType) {
        mMPEngine.setScaleType(scaleType);
    }
}
