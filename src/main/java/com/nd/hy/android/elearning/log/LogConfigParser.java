/*
 * Turns a config file's text into a LogConfig, falling back to an all-default LogConfig when
 * parsing throws.
 */
package com.nd.hy.android.elearning.log;

import com.nd.hy.android.elearning.util.FileUtil;
import com.nd.hy.android.error.log.util.JsonUtils;

public class LogConfigParser {

    public LogConfig parse(String logFilePath) {
        LogConfig logConfig = null;
        String logText = FileUtil.readFromPath(logFilePath);
        // Any exception, such as one from malformed JSON, prints a stack trace and yields the
        // defaults instead of propagating.
        try {
            logConfig = JsonUtils.readValue(logText,LogConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
            logConfig = new LogConfig();
        }
        return logConfig;
    }

}
