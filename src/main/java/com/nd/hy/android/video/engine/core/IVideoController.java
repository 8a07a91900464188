/*
 * Declares the playback controls an engine exposes: starting, pausing, stopping, seeking,
 * reporting buffering and progress, and setting playback speed.
 */
package com.nd.hy.android.video.engine.core;

/**
 * Description：视频控制
 */
public interface IVideoController {

    void play();

    void pause();

    void stop();

    boolean isSeekAble();

    long getBuffering();

    long getTime();

    long getLength();

    long seekTo(long seekTime);

    void setRate(float f);

    float getRate();

}
