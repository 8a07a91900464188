/*
 * Tests a track-type bit mask for the video bit.
 */
package com.nd.hy.android.video.engine.model;

/**
 * 音频轨道状态类
 * 暂时只区分是否含有视频轨道
 */
public class TrackState {

    public static final int TYPE_UNKNOWN = 0x0;
    public static final int TYPE_AUDIO = 0x1;
    public static final int TYPE_VIDEO = 0x2; //视频轨道，包括纯视频和音视频

    // 未知状态按含有视频处理
    public static boolean containVideo(int type) {
        // For example 3 (audio plus video) masks to 2 and gives true, while 1 masks to 0 and gives
        // false.
        return type == 0 || (type & TYPE_VIDEO) > 0;
    }
}
