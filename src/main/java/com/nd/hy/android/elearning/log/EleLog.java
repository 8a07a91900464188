/*
 * Reads a JSON log configuration from external storage at startup and, when one is parsed, sets up
 * LogUtil with the configured output type.
 */
package com.nd.hy.android.elearning.log;

import android.app.Application;
import android.os.Environment;

import com.nd.sdp.ele.android.video.tools.LogUtil;

public class EleLog {

    private static LogConfig mLogConfig;
    private static final String LOG_CONFIG_PATH = "/elearning-log/config/log.config";

    public static void init(Application application) {
        //读取 config 文件配置
        String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        // The path is the external storage root followed by the fixed suffix; for example, a root
        // of /storage/emulated/0 gives /storage/emulated/0/elearning-log/config/log.config.
        String log_config_path = sdcardPath + LOG_CONFIG_PATH;
        mLogConfig = new LogConfigParser().parse(log_config_path);
        boolean log_enable = false;
        if (mLogConfig != null) {
            LogUtil.init(
                    application,
                    log_enable,
                    mLogConfig.getLogOutputType());
        }
    }
}
