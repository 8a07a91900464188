package com.nd.hy.android.video.engine.model;

/**
 * Description：播放错误类型
 */
public enum PlayErrorType {
    NETWORK_ERROR, //网络错误
    IO_ERROR, //IO异常
    SYSTEM_ERROR, //系统崩溃
    MEDIA_PLAYER_DEATH, //媒体播放器崩溃
    UNSUPPORTED_MEDIA, //不支持的格式
    UNDECODE_MEDIA, //无法解码的媒体格式
    HW_ACC_ERROR, //硬件加速失败
    EARLY_COMPLETE, //过早完成
    /**
     * Fallback type, also the default in ErrorInfo.
     */
    UNKNOWN //未知错误
}
