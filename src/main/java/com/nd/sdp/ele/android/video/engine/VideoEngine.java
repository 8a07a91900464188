package com.nd.sdp.ele.android.video.engine;

import android.os.SystemClock;
import android.view.ViewGroup;

import com.nd.sdp.ele.android.video.engine.model.EngineType;
import com.nd.sdp.ele.android.video.engine.model.TrackState;
import com.nd.sdp.ele.android.video.engine.model.VideoState;
import com.nd.sdp.ele.android.video.engine.widget.VideoView;

/**
 * 播放引擎。解码器与画面是设备，这里是它的简单替身：一个按时钟走的播放位置（打开、播放、暂停、
 * 跳转、播完），不解码任何数据；时长由打开时给出
 */
public class VideoEngine extends AbsVideoController {

    private final EngineType mEngineType;
    private VideoView mVideoView;
    private ViewGroup mParentView;
    private String mUrl;
    private long mLength;
    private long mPosition;
    private long mStartedAt = -1;
    private float mRate = 1f;
    private VideoState mState;

    public VideoEngine(EngineType engineType) {
        mEngineType = engineType;
    }

    public EngineType getEngineType() {
        return mEngineType;
    }

    public void onBindView(VideoView videoView, ViewGroup parentView) {
        mVideoView = videoView;
        mParentView = parentView;
    }

    public VideoView getVideoView() {
        return mVideoView;
    }

    /**
     * 打开一个视频，准备从 position 开始播放
     */
    public void open(String url, long length, long position) {
        mUrl = url;
        mLength = length;
        mPosition = Math.max(0, length > 0 ? Math.min(position, length) : position);
        mStartedAt = -1;
        mState = VideoState.Preparing;
    }

    public String getUrl() {
        return mUrl;
    }

    public int getTrackState() {
        return TrackState.TYPE_UNKNOWN;
    }

    public VideoState getState() {
        if (mState == VideoState.Playing && mLength > 0 && getTime() >= mLength) {
            mPosition = mLength;
            mStartedAt = -1;
            mState = VideoState.Finish;
        }
        return mState;
    }

    public boolean isPlaying() {
        return getState() == VideoState.Playing;
    }

    @Override
    public void play() {
        if (mUrl == null || isPlaying()) {
            return;
        }
        if (mState == VideoState.Finish) {
            mPosition = 0;
        }
        mStartedAt = SystemClock.uptimeMillis();
        mState = VideoState.Playing;
    }

    @Override
    public void pause() {
        if (isPlaying()) {
            mPosition = getTime();
            mStartedAt = -1;
            mState = VideoState.Pause;
        }
    }

    @Override
    public void stop() {
        if (mState == VideoState.Playing) {
            mPosition = getTime();
        }
        mStartedAt = -1;
        mState = VideoState.Finish;
    }

    public void onStop() {
        stop();
    }

    @Override
    public boolean isSeekAble() {
        return mUrl != null;
    }

    @Override
    public long getBuffering() {
        return mLength;
    }

    @Override
    public long getTime() {
        if (mStartedAt < 0) {
            return mPosition;
        }
        long time = mPosition + (long) ((SystemClock.uptimeMillis() - mStartedAt) * mRate);
        return mLength > 0 ? Math.min(time, mLength) : time;
    }

    @Override
    public long getLength() {
        return mLength;
    }

    @Override
    public long seekTo(long seekTime) {
        long time = Math.max(0, mLength > 0 ? Math.min(seekTime, mLength) : seekTime);
        mPosition = time;
        if (mStartedAt >= 0) {
            mStartedAt = SystemClock.uptimeMillis();
        }
        return time;
    }

    @Override
    public void setRate(float f) {
        if (mStartedAt >= 0) {
            mPosition = getTime();
            mStartedAt = SystemClock.uptimeMillis();
        }
        mRate = f;
    }

    @Override
    public float getRate() {
        return mRate;
    }
}
