/*
 * Bridges MediaPlayer callbacks to the engine's state listeners. Callbacks post message codes to
 * this Handler, and handleMessage maps each code to a VideoState and an integer sub-state, which
 * stateChanged forwards to the engine. After MP_PLAY_START, an Rx interval polls every 300 ms and
 * decides between MP_PLAYING and MP_LOADING. It uses the buffered-percent slots filled by
 * onBufferingUpdate and the position seen on the previous tick. Finish and error messages cancel
 * the polling. release cancels it too, blocks further forwarding and drops the engine reference.
 */
package com.nd.sdp.ele.android.video.engine.mp;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.nd.sdp.ele.android.video.common.log.Logger;
import com.nd.sdp.ele.android.video.engine.model.ErrorInfo;
import com.nd.sdp.ele.android.video.engine.model.PlayErrorType;
import com.nd.sdp.ele.android.video.engine.model.VideoState;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 播放器事件处理
 * <p>
 * 使用轮询检查播放状态
 */
public class MPEventHandler extends Handler implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener {

    /**
     * Prepare
     */
    public static final int MP_PREPARE = 0x01;
    /**
     * Prepared
     */
    public static final int MP_PREPARED = 17;
    /**
     * Play
     */
    public static final int MP_PLAY_START = 2;
    /**
     * Play_Finsh
     */
    public static final int MP_FINISH = 5;
    /**
     * Pause
     */
    public static final int MP_PAUSE = 4;
    /**
     * Error
     */
    public static final int MP_ERROR = 6;
    /**
     * Buffing
     */
    public static final int MP_BUFFING = 7;
    /**
     * Start Playing
     */
    public static final int MP_PLAYING = 33;
    /**
     * Loading
     */
    public static final int MP_LOADING = 34;
    /**
     * MPEngine
     */
    private MPEngine mMPEngine;
    /**
     * mPlayingSubscription
     */
    private Subscription mPlayingSubscription;
    /**
     * bufferPercent 缓冲百分比，大小为100，下表为0的i=1
     */
    private int bufferPercent[];
    /**
     * 是否释放
     */
    private boolean isRelease;

    /**
     * The engine must already hold a media player, since all six listeners are registered on it
     * here. Each setter replaces any listener of the same kind set earlier.
     */
    public MPEventHandler(MPEngine mpEngine) {
        mMPEngine = mpEngine;
        mMPEngine.getMediaPlayer().setOnBufferingUpdateListener(this);
        mMPEngine.getMediaPlayer().setOnCompletionListener(this);
        mMPEngine.getMediaPlayer().setOnVideoSizeChangedListener(this);
        mMPEngine.getMediaPlayer().setOnSeekCompleteListener(this);
        mMPEngine.getMediaPlayer().setOnErrorListener(this);
        mMPEngine.getMediaPlayer().setOnInfoListener(this);
        // Slot i is set to 1 once a buffering update reports percent i+1, so the array covers 1
        // through 100.
        bufferPercent = new int[100];
    }


    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        VideoState videoState = null;
        switch (msg.what) {
            case MP_PREPARE: {
                // 准备中
                Logger.debug(this, "MP_PREPARE");
                videoState = VideoState.Preparing;
                // The sub-state goes to the listeners with the state (the built VideoState holds
                // none).
                stateChanged(videoState, 0, null);
            }
            break;
            case MP_PLAY_START: {
                // 开始播放
                Logger.debug(this, "MP_PLAY_START");
                videoState = VideoState.Playing;
                // Polling starts with a last position of 0, and any running poll is cancelled
                // first.
                stateChanged(videoState, 16, null);
                // 开启轮询监听
                if (mMPEngine != null) {
                    startPlayingListener(mMPEngine.getMediaPlayer(), 0);
                }
            }
            break;
            case MP_PLAYING: {
                // 播放出画面了
                Logger.debug(this, "MP_PLAYING");
                videoState = VideoState.Playing;
                stateChanged(videoState, 20, null);
            }
            break;
            case MP_LOADING: {
                // 正在加载
                Logger.debug(this, "MP_LOADING");
                videoState = VideoState.Playing;
                // Unlike the other states, this passes a Float 0f as the extra object instead of
                // null.
                stateChanged(videoState, 17, 0f);
            }
            break;
            case MP_PREPARED: {
                // 等待开始播放
                Logger.debug(this, "MP_PREPARED");
                videoState = VideoState.Preparing;
                stateChanged(videoState, 1, null);
            }
            break;
            case MP_FINISH: {
                // 播放完成
                Logger.debug(this, "MP_FINISH");
                // Compares the MPState times. The errorInfo branch runs only when isEarlyFinish
                // found a non-null engine and player, so the calls on mMPEngine below have a
                // target.
                if (isEarlyFinish()) {
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorType(PlayErrorType.EARLY_COMPLETE);
                    errorInfo.setErrorDesc("视频播放提前结束");
                    errorInfo.setExtraInfo("" + mMPEngine.getMediaPlayer().getMPState().getCurrentTime());
                    videoState = VideoState.Finish;
                    stateChanged(videoState, 50, errorInfo);
                } else {
                    videoState = VideoState.Finish;
                    stateChanged(videoState, 48, null);

                }
                // 此处需要移除轮询
                stopPlayingListener();
            }
            break;
            case MP_PAUSE: {
                // 播放暂停
                Logger.debug(this, "MP_PAUSE");
                videoState = VideoState.Pause;
                stateChanged(videoState, 33, null);
            }
            break;
            case MP_ERROR: {
                // 播放错误
                Logger.debug(this, "MP_ERROR");
                videoState = VideoState.Finish;
                // msg.obj is the ErrorInfo that onError built and posted.
                stateChanged(videoState, 50, msg.obj);
                // 移除轮询
                stopPlayingListener();
            }
            break;
            default:
                break;
        }

    }


    /**
     * After release, mMPEngine is null. This guard drops late messages that were already queued
     * instead of calling through a null reference.
     */
    private void stateChanged(VideoState videoState, int subState, Object obj) {
        if (!isRelease) {
            mMPEngine.onStateChanged(videoState, subState, obj);
        }
    }

    public void sendEvent(int event) {
        sendEmptyMessage(event);
    }

    /**
     * The second argument travels as msg.arg1, and arg2 is always 0. handleMessage reads neither.
     */
    public void sendEvent(int event, int what) {
        sendMessage(obtainMessage(event, what, 0));
    }

    public void sendEvent(int event, Object obj) {
        sendMessage(obtainMessage(event, obj));
    }


    //---------------------------------------------------------------
    //------------------------MediaPlayer相关事件---------------------
    //---------------------------------------------------------------

    /**
     * 加载缓冲数据事件
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        try {
            // Percent 0 marks no slot. Percent 100 marks slot 99. A value above 100 throws out of
            // bounds, which is caught and logged, and then this call does not set the
            // started-played flag.
            if (percent > 0) {
                bufferPercent[percent - 1] = 1;
            }
            // Any buffering callback counts as playback having begun, which is what the position
            // check in MPState waits for.
            mMPEngine.getMediaPlayer().getMPState().setStartPlayed(true);
            Logger.debug(this, "buffer percent --> " + percent);
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    /**
     * 视频播放完毕事件
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Completion is queued rather than handled here, so the finish logic runs in handleMessage
        // on this Handler's looper.
        sendEvent(MPEventHandler.MP_FINISH);
        Logger.debug(this, "onCompletion = ");
    }

    /**
     * 播放错误事件
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // When the paused state is already MP_NEED_RESET, the error is swallowed without an event
        // or release. A null paused state or engine is caught and only logged. Returning true
        // keeps MediaPlayer from also calling onCompletion, so no MP_FINISH follows MP_ERROR.
        MPState onPauseMpState;
        try {
            onPauseMpState = mMPEngine.getOnPauseMpState();
            // 释放播放器资源(需要再次初始化播放器)
            if (onPauseMpState.getCurrentState() != MPState.MP_NEED_RESET) {
                // The error is classified against the engine's URL. The event is queued before the
                // player is released, but handleMessage delivers it only later on the looper.
                ErrorInfo errorInfo = new MpErrorHandler().getErrorType(mediaPlayer, mMPEngine.getUrl(), what, extra);
                sendEvent(MPEventHandler.MP_ERROR, errorInfo);
                mMPEngine.getMediaPlayer().release();
                Logger.debug(this, " onError = " + what + ", " + extra);
            }
        } catch (NullPointerException e) {
            Logger.printStackTrace(e);
        }
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        // 播放信息
        Logger.debug(this, " onInfo = " + what + ", " + extra);
        // Only MEDIA_INFO_VIDEO_RENDERING_START leads to an event (MP_PLAYING). Every other code
        // is only logged.
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                Logger.debug(this, " onInfo --> MEDIA_INFO_BAD_INTERLEAVING");
                break;

            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                Logger.debug(this, " onInfo --> MEDIA_INFO_BUFFERING_END");
                break;

            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                Logger.debug(this, " onInfo --> MEDIA_INFO_BUFFERING_START");
                break;

            case 803:
                Logger.debug(this, " onInfo --> MEDIA_INFO_EXTERNAL_METADATA_UPDATE");
                break;

            case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                Logger.debug(this, " onInfo --> MEDIA_INFO_METADATA_UPDATE");
                break;

            case 703:
                Logger.debug(this, " onInfo --> MEDIA_INFO_NETWORK_BANDWIDTH");
                break;

            case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                Logger.debug(this, " onInfo --> MEDIA_INFO_NOT_SEEKABLE");
                break;

            case MediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT:
                Logger.debug(this, " onInfo --> MEDIA_INFO_SUBTITLE_TIMED_OUT");
                break;

            case 900:
                Logger.debug(this, " onInfo --> MEDIA_INFO_TIMED_TEXT_ERROR");
                break;

            case MediaPlayer.MEDIA_INFO_UNKNOWN:
                Logger.debug(this, " onInfo --> MEDIA_INFO_UNKNOWN");
                break;

            case MediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE:
                Logger.debug(this, " onInfo --> MEDIA_INFO_UNSUPPORTED_SUBTITLE");
                break;

            case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                Logger.debug(this, " onInfo --> MEDIA_INFO_VIDEO_TRACK_LAGGING");
                break;

            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                Logger.debug(this, " onInfo --> MEDIA_INFO_VIDEO_RENDERING_START");
                sendEvent(MPEventHandler.MP_PLAYING);
                break;

            case MediaPlayer.MEDIA_INFO_STARTED_AS_NEXT:
                Logger.debug(this, " onInfo --> MEDIA_INFO_STARTED_AS_NEXT");
                break;
            // 该视频无法解码
            case 860:
                Logger.debug(this, " onInfo --> 该视频无法解码");
                break;
            default:
                break;
        }
        // Returning false reports the info as not handled.
        return false;
    }

    /**
     * 视频显示尺寸变化事件
     */
    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        try {
            // The video size is passed as both size pairs of the sizer.
            mMPEngine.getFitSizer().setSize(width, height, width, height);
            Logger.debug(this, " onVideoSizeChanged width = " + width + " height = " + height);
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    /**
     * 拖动完成事件
     */
    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
    }

    /**
     * 启动播放状态监听
     */
    public void startPlayingListener(final SafeMediaPlayer mp, final long currentPlaying) {
        // 停止播放监听
        stopPlayingListener();
        // The position is wrapped in a one-element array so the polling mapper can update it
        // between ticks.
        final long[] lastPosition = new long[]{currentPlaying};
        // 启动播放监听
        mPlayingSubscription = Observable.interval(300, TimeUnit.MILLISECONDS)
                .map(StartPlayingMapper.create(this, mp, lastPosition))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(StartPlayingResultAction.create(this), StartPlayingErrorAction.create(this, mp, currentPlaying));
    }


    /**
     * Returns false without touching lastPosition when the player is not playing. Otherwise it
     * posts exactly one of MP_PLAYING or MP_LOADING and stores the current position for the next
     * tick.
     */
    final Boolean onStartPlayingPositions(SafeMediaPlayer mp, long[] lastPosition, Long position) {
        boolean flag = false;
        if (mp.isPlaying()) {
            long currentPosition = mMPEngine.getVideoController().getTime();
            long length = mMPEngine.getVideoController().getLength();
            // 当前播放进度百分比
            int index = length > 0 ? (int) (currentPosition * 100 / length) : bufferPercent.length;
            // A marked slot means playing even if the position has not moved since the last tick.
            if (index < bufferPercent.length && bufferPercent[index] > 0) {
                sendEvent(MPEventHandler.MP_PLAYING);
                flag = true;
                Logger.debug(this, "视频播放状态监听 --> 正在播放...");
            } else {
                // If the slot is not marked and the position is unchanged over one 300 ms tick,
                // playback counts as buffering. Any movement counts as playing.
                if (currentPosition == lastPosition[0]) {
                    sendEvent(MPEventHandler.MP_LOADING);
                    Logger.debug(this, "视频播放状态监听 --> 正在缓冲...");
                } else {
                    sendEvent(MPEventHandler.MP_PLAYING);
                    flag = true;
                    Logger.debug(this, "视频播放状态监听 --> 正在播放...");
                }
            }
            lastPosition[0] = currentPosition;
        }
        return flag;
    }

    /**
     * The video view becomes transparent only on a playing tick. A false result leaves its color
     * as it is.
     */
    final void onStartPlayingResult(Boolean playing) {
        if (playing && mMPEngine != null) {
            mMPEngine.setVideoViewColor(Color.TRANSPARENT);
        }
    }

    /**
     * The poll restarts from the position first given to startPlayingListener, not the last polled
     * one, because a fresh lastPosition array is built from it.
     */
    final void onStartPlayingError(SafeMediaPlayer mp, long position, Throwable throwable) {
        Logger.printStackTrace(throwable);
        Logger.debug(this, "循环出错 --> 重新启动循环...");
        // 错误重置，继续监听播放状态
        startPlayingListener(mp, position);
    }

    /**
     * 停止监听播放状态
     */
    public void stopPlayingListener() {
        // Clearing the field after unsubscribing makes a second call do nothing.
        if (mPlayingSubscription != null && !mPlayingSubscription.isUnsubscribed()) {
            mPlayingSubscription.unsubscribe();
            mPlayingSubscription = null;
        }
    }

    /**
     * Polling is cancelled first so no new ticks post events. The flag is then set before the
     * engine is nulled, so messages already queued are dropped by stateChanged.
     */
    public void release() {
        stopPlayingListener();
        this.isRelease = true;
        this.mMPEngine = null;
    }

    /**
     * 判断当前播放是否提前结束
     */
    private boolean isEarlyFinish() {
        // With no engine or player, the finish is treated as normal and not early.
        if (mMPEngine == null || mMPEngine.getMediaPlayer() == null) {
            return false;
        }
        MPState mpState = mMPEngine.getMediaPlayer().getMPState();
        int currentTime = mpState.getCurrentTime();
        int totalTime = mpState.getTotalTime();
        Log.e("mp-finish-time", currentTime + "" + "|" + totalTime);
        // 剩余时间超过1000代表当前播放已经提前结束
        if (totalTime - currentTime > 1 * 1000) {
            return true;
        }
        return false;
    }
}
