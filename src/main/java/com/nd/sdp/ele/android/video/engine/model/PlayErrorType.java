package com.nd.sdp.ele.android.video.engine.model;

/**
 * Video Play Error Types
 *
 */
public enum PlayErrorType {
    /**
     * 网络相关错误
     */
    NETWORK_ERROR,
    /**
     * I/O相关错误
     */
    IO_ERROR,
    /**
     * 系统级别错误
     */
    SYSTEM_ERROR,
    /**
     * MediaPlayer死亡造成错误
     */
    MEDIA_PLAYER_DEATH,
    /**
     * 不支持的编码格式或者标准
     */
    UNSUPPORTED_MEDIA,
    /**
     * 不能解码
     */
    UNDECODE_MEDIA,
    /**
     * 硬解错误
     */
    HW_ACC_ERROR,
    /**
     * MediaPlayer提前结束播放
     */
    EARLY_COMPLETE,
    /**
     * 未知类型
     */
    UNKNOWN
}
