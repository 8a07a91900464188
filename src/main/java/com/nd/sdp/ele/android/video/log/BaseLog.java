package com.nd.sdp.ele.android.video.log;

import android.app.Application;

import com.nd.hy.android.logger.core.Logger;

/**
 * 子模块的log输出，网络上传log基类.
 */
public class BaseLog {

    /** android log输出. */
    public static final int ANDROID_LOG = 0;

    /** 测试输出. */
    public static final int UTIL_TEST_LOG = 1;

    /** 记录当前日志的输出类型. */
    private static int mLogOutputType = ANDROID_LOG;

    /** 是否输出log. */
    private static boolean mEnableOutputLog = false;

    /**
     * 初始化.
     * @param application sdp应用上下文
     * @param enableOutputLog 是否需要输出日志
     * @param OutputType 输出日志类型
     */
    public static void init(Application application, boolean enableOutputLog, int OutputType) {
        // Both settings are stored even when output is disabled; Logger.init runs only when
        // enableOutputLog is true, so calling init with false never initialises Logger.
        mEnableOutputLog = enableOutputLog;
        mLogOutputType = OutputType;

        if ( enableOutputLog ) {
            Logger.init( application );
        }
    }
}
