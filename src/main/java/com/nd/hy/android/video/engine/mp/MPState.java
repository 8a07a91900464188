/*
 * Tracks one player's lifecycle state as an int code, with its current and total play time and a
 * flag for whether playback has really begun. Callers write the state through setCurrentState, and
 * each enable* predicate reads only that code (plus the flag for position) to decide whether a
 * player operation is allowed right now. The allowed sets follow the Android MediaPlayer state
 * diagram. Nothing here moves the state by itself or checks a transition, so the state is only as
 * accurate as the code that sets it.
 */
package com.nd.hy.android.video.engine.mp;

public class MPState {
    /**
     * MP状态值：未使用
     */
    public static final int MP_UNUSED = -2;
    /**
     * MP状态值：未知
     */
    public static final int MP_UNKNOWN = -1;
    /**
     * MP状态值：空闲
     */
    public static final int MP_IDLE = 0;
    /**
     * MP状态值：已初始化
     */
    public static final int MP_INITIALIZED = 1;
    /**
     * MP状态值：准备中
     */
    public static final int MP_PREPARING = 2;
    /**
     * MP状态值：已准备
     */
    public static final int MP_PREPARED = 3;
    /**
     * MP状态值：已开始
     */
    public static final int MP_STARTED = 4;
    /**
     * MP状态值：已暂停
     */
    public static final int MP_PAUSED = 5;
    /**
     * MP状态值：已停止
     */
    public static final int MP_STOPPED = 6;
    /**
     * MP状态值：已完成
     */
    public static final int MP_PLAYBACK_COMPLETED = 7;
    /**
     * MP状态值：结束
     */
    public static final int MP_END = 8;
    /**
     * MP状态值：错误
     */
    public static final int MP_ERROR = 9;

    /**
     * MP状态值：需要重置
     */
    public static final int MP_NEED_RESET = 10;

    /**
     * MP状态值：插件值
     */
    public class MPInfo {
        /**
         * MP状态值：已开始输出视频画面
         */
        public static final int MP_STARTED_VIDEO_OUTPUT = 13;
        /**
         * MP状态值：缓冲开始
         */
        public static final int MP_STARTED_BUFFERING_START = 11;
        /**
         * MP状态值：缓冲结束
         */
        public static final int MP_STARTED_BUFFERING_END = 12;
    }

    public MPState() {

    }

    /**
     * 当前状态
     */
    private int mCurrentState = MP_UNKNOWN;

    /**
     * 当前播放时间
     */
    private int currentTime;

    /**
     * 总播放时间
     */
    private int totalTime;
    /**
     * 在开始播放状态后，是否开始播放视频，默认为false
     */
    private boolean mStartPlayed = false;

    /**
     * May return any int, including codes outside the listed constants, because the setter does
     * not restrict the value.
     */
    public int getCurrentState() {
        return mCurrentState;
    }

    /**
     * No validation or transition check. Setting the state also leaves mStartPlayed untouched, so
     * the flag must be cleared separately when playback is restarted.
     */
    public void setCurrentState(int mCurrentState) {
        this.mCurrentState = mCurrentState;
    }

    /**
     * 是否可以执行Reset方法
     */
    public boolean enableReset() {
        // Reset is allowed in any state except MP_END, matching the MediaPlayer lifecycle.
        return mCurrentState != MP_END;
    }

    /**
     * 是否可以执行SetDataSource方法
     */
    public boolean enableSetDataSource() {
        // A data source is accepted only from MP_IDLE. For example, in MP_INITIALIZED this returns
        // false, so a second source cannot be set without returning to idle first.
        return mCurrentState == MP_IDLE;
    }

    /**
     * 是否可以执行GetCurrentPosition方法
     */
    public boolean enableGetCurrentPosition() {
        // Needs both a playback state and the started-played flag. For example, MP_STARTED with
        // the flag still false returns false, and so does MP_PREPARED even with the flag true.
        return (mCurrentState == MP_STARTED || mCurrentState == MP_PAUSED || mCurrentState == MP_PLAYBACK_COMPLETED)
                && mStartPlayed;
    }

    /**
     * 是否可以执行GetDuration方法
     */
    public boolean enableGetDuration() {
        // Unlike the position check, duration is allowed once prepared and does not need
        // mStartPlayed.
        return mCurrentState == MP_PREPARED || mCurrentState == MP_STARTED || mCurrentState == MP_PAUSED
                || mCurrentState == MP_PLAYBACK_COMPLETED;
    }

    /**
     * 是否可以执行GetVideoHeight方法
     */
    public boolean enableGetVideoHeight() {
        // Always true, whatever the state.
        return true;
    }

    /**
     * 是否可以执行GetVideoWidth方法
     */
    public boolean enableGetVideoWidth() {
        return true;
    }

    /**
     * 是否可以执行SetAudioStreamType方法
     */
    public boolean enableSetAudioStreamType(int streamType) {
        // The stream type is not consulted; every value is accepted in every state.
        return true;
    }

    /**
     * 是否可以执行Pause方法
     */
    public boolean enablePause() {
        // Only MP_STARTED qualifies, so pausing while already MP_PAUSED returns false.
        return mCurrentState == MP_STARTED;
    }

    /**
     * 是否可以执行Start方法
     */
    public boolean enableStart() {
        // MP_STARTED itself is excluded, so a second start is refused. MP_STOPPED is also
        // excluded, so a stopped player must go through prepare again.
        return mCurrentState == MP_PREPARED || mCurrentState == MP_PLAYBACK_COMPLETED
                || mCurrentState == MP_PAUSED;
    }

    /**
     * 是否可以执行Stop方法
     */
    public boolean enableStop() {
        // MP_STOPPED is not in the set, so stopping twice is refused. MP_IDLE and MP_PREPARING are
        // refused too.
        return mCurrentState == MP_STARTED || mCurrentState == MP_PAUSED
                || mCurrentState == MP_PREPARED || mCurrentState == MP_PLAYBACK_COMPLETED;
    }

    /**
     * 是否可以执行SeekTo方法
     */
    public boolean enableSeekTo() {
        // Uses the same four states as the duration check, so seeking is possible before the first
        // start.
        return mCurrentState == MP_PREPARED || mCurrentState == MP_STARTED
                || mCurrentState == MP_PAUSED || mCurrentState == MP_PLAYBACK_COMPLETED;
    }

    /**
     * 是否可以执行Prepare方法
     */
    public boolean enablePrepare() {
        // From MP_STOPPED, this is the only way back toward a startable state: prepare, then
        // MP_PREPARED, then start.
        return mCurrentState == MP_INITIALIZED || mCurrentState == MP_STOPPED;
    }

    /**
     * 是否可以执行Release方法
     */
    public boolean enableRelease() {
        return true;
    }

    /**
     * Defaults to false and changes only through setStartPlayed.
     */
    public boolean isStartPlayed() {
        return mStartPlayed;
    }

    public void setStartPlayed(boolean mStartPlayed) {
        this.mStartPlayed = mStartPlayed;
    }

    /**
     * @return 当前播放时间
     */
    public int getCurrentTime() {
        return currentTime;
    }

    /**
     * Stored as given. This class fixes no unit; it only has to match totalTime.
     */
    public void setCurrentTime(int courrentTime) {
        this.currentTime = courrentTime;
    }

    /**
     * @return 总播放时间
     */
    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    @Override
    public String toString() {
        // Gives the label only, not the times or the started-played flag.
        return "当前状态 --> " + getCurrentStateDesc();
    }

    /**
     * 返回当前状态描述
     */
    public String getCurrentStateDesc() {
        // Starts from an empty string, so any code without a case, such as 11, describes as "".
        String desc = "";
        switch (mCurrentState) {
            case MP_PAUSED:
                desc = "已暂停";
                break;
            case MP_PLAYBACK_COMPLETED:
                desc = "已播放完成";
                break;
            case MP_PREPARED:
                desc = "已准备";
                break;
            case MP_STARTED:
                desc = "已开始";
                break;
            case MP_STOPPED:
                desc = "已停止";
                break;
            case MP_UNKNOWN:
                desc = "未知";
                break;
            case MP_ERROR:
                desc = "出错";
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
            case MP_UNUSED:
                desc = "未使用";
                break;
            case MP_END:
                desc = "结束";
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
