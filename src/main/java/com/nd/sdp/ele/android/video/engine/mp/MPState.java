/*
 * Tracks a MediaPlayer's lifecycle as an int state code and answers, for each player call, whether
 * the current code allows it. A wrapper asks the matching enable method before a call and writes
 * the new state after the call or callback. The same object also caches the last read position and
 * duration, and a flag showing that an info event has been seen. State, flag and times are plain
 * fields with no locking of their own.
 */
package com.nd.sdp.ele.android.video.engine.mp;

/**
 * Describe: 媒体播放状态
 */
public class MPState {

    public static final int MP_UNUSED = -2; // 未使用
    public static final int MP_UNKNOWN = -1; // 未知
    public static final int MP_IDLE = 0; // 空闲
    public static final int MP_INITIALIZED = 1; // 已初始化
    public static final int MP_PREPARING = 2; // 准备中
    public static final int MP_PREPARED = 3; // 已准备
    public static final int MP_STARTED = 4; // 已开始
    public static final int MP_PAUSED = 5; // 已暂停
    public static final int MP_STOPPED = 6; // 已停止
    public static final int MP_PLAYBACK_COMPLETED = 7; // 播放完成
    public static final int MP_END = 8; // 结束
    public static final int MP_ERROR = 9; // 错误

    /**
     * 需要重置
     */
    public static final int MP_NEED_RESET = 10;

    /**
     * 播放过程中的信息状态
     */
    public class MPInfo {

        /**
         * Info codes start at 11, just past MP_NEED_RESET, so an info code and a lifecycle state
         * code never share a value.
         */
        public static final int MP_STARTED_BUFFERING_START = 11;    //开始缓存
        public static final int MP_STARTED_BUFFERING_END = 12;    //完成缓存
        public static final int MP_STARTED_VIDEO_OUTPUT = 13;    //开始展示图像

    }

    /**
     * 当前播放状态
     */
    private int mCurrentState = MPState.MP_UNKNOWN;


    /**
     * 开始播放的标记
     */
    private boolean mStartPlayed = false;


    public int getCurrentState() {
        return mCurrentState;
    }

    public void setCurrentState(int currentState) {
        this.mCurrentState = currentState;
    }

    /**
     * True in any state except MP_END, matching the MediaPlayer lifecycle.
     */
    public boolean enableReset() {
        return mCurrentState != MP_END;
    }

    public boolean enableSetDataSource() {
        // setDataSource is legal only in IDLE. A fresh MPState starts at MP_UNKNOWN, not IDLE, so
        // a new SafeMediaPlayer must be reset once before its first data source is accepted.
        return mCurrentState == MP_IDLE;
    }

    public boolean enableGetCurrentPosition() {
        // Needs both a started or paused state and mStartPlayed. A player that was started but has
        // not yet raised an info event still fails this check.
        return (mCurrentState == MP_STARTED || mCurrentState == MP_PAUSED) && mStartPlayed;
    }

    public boolean enableGetDuration() {
        // Allowed from prepare through play, pause and completion. STOPPED, ERROR and every
        // pre-prepare state block it.
        return (mCurrentState == MP_PREPARED || mCurrentState == MP_STARTED || mCurrentState == MP_PAUSED
                || mCurrentState == MP_PLAYBACK_COMPLETED);
    }

    /**
     * Width, height and audio stream type are not state-checked at all.
     */
    public boolean enableGetVideoHeight() {
        return true;
    }

    public boolean enableGetVideoWidth() {
        return true;
    }

    public boolean enableSetAudioStreamType(int type) {
        return true;
    }

    public boolean enablePause() {
        return mCurrentState == MP_STARTED;
    }

    /**
     * STARTED itself is not in the list, so a second start() on a playing wrapper is refused.
     */
    public boolean enableStart() {
        return mCurrentState == MP_PREPARED || mCurrentState == MP_PLAYBACK_COMPLETED || mCurrentState == MP_PAUSED;
    }

    /**
     * Stop is accepted from every prepared-or-later state except STOPPED, ERROR and END.
     */
    public boolean enableStop() {
        return mCurrentState == MP_STARTED || mCurrentState == MP_PAUSED || mCurrentState == MP_PREPARED || mCurrentState == MP_PLAYBACK_COMPLETED;
    }

    public boolean enableSeekTo() {
        return mCurrentState == MP_PREPARED || mCurrentState == MP_STARTED || mCurrentState == MP_PAUSED || mCurrentState == MP_PLAYBACK_COMPLETED;
    }

    public boolean enablePrepare() {
        // Prepare is legal after a data source is set, or again after stop. A stopped player must
        // be re-prepared before start is accepted.
        return mCurrentState == MP_INITIALIZED || mCurrentState == MP_STOPPED;
    }

    public boolean enableRelease() {
        // Always true, so release is never refused, even when the state is already END.
        return true;
    }

    public boolean isStartPlayed() {
        return mStartPlayed;
    }

    public void setStartPlayed(boolean startPlayed) {
        this.mStartPlayed = startPlayed;
    }

    /**
     * SafeMediaPlayer writes these when its position or duration read is allowed. Until the first
     * write they stay 0.
     */
    private int currentTime;
    private int totalTime;


    public int getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(int courrentTime) {
        this.currentTime = courrentTime;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    @Override
    public String toString() {
        // Used as the prefix of SafeMediaPlayer's IllegalStateException messages, so those
        // messages name the state that refused the call.
        return "当前状态 --> " + getCurrentStateDesc();
    }

    public String getCurrentStateDesc() {
        String desc = "";
        // Each state code maps to a Chinese label. An unlisted code, such as an MPInfo value,
        // gives an empty string.
        switch (mCurrentState) {
            case MP_UNUSED:
                desc = "未使用";
                break;
            case MP_UNKNOWN:
                desc = "未知";
                break;
            case MP_IDLE:
                desc = "空闲";
                break;
            case MP_INITIALIZED:
                desc = "已始化";
                break;
            case MP_PREPARING:
                desc = "准备中";
                break;
            case MP_PREPARED:
                desc = "已准备";
                break;
            case MP_STARTED:
                desc = "已开始";
                break;
            case MP_PAUSED:
                desc = "已暂停";
                break;
            case MP_STOPPED:
                desc = "已停止";
                break;
            case MP_PLAYBACK_COMPLETED:
                desc = "已播放完成";
                break;
            case MP_END:
                desc = "结束";
                break;
            case MP_ERROR:
                desc = "出错";
                break;
            case MP_NEED_RESET:
                desc = "重置";
                break;
            default:
                break;
        }
        return desc;
    }
}
