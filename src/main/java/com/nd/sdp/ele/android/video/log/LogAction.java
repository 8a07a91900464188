package com.nd.sdp.ele.android.video.log;

import android.content.Context;

/**
 * 处理上传日志.
 */
public abstract class LogAction extends BaseLog{

    /**
     * 视频加载时间.
     * @param time 课件加载时间
     */
    protected void videoUploadTime(Context context, long time) {

    }
}
