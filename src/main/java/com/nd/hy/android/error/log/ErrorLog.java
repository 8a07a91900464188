/*
 * Holds the single upload configuration that the handler code reads. It stays null until one of
 * the init methods runs, and most ErrorHandler entry points skip their work while it is null.
 */
package com.nd.hy.android.error.log;

import com.nd.hy.android.error.log.config.ErrorLogConfig;

public class ErrorLog {
    private static ErrorLog errorLog;

    private ErrorLogConfig mErrorLogConfig;

    public static ErrorLog getInstance() {
        if (errorLog == null) {
            errorLog = new ErrorLog();
        }
        return errorLog;
    }

    private ErrorLog() {
    }

    /**
     * Each call replaces the whole configuration, so a later init drops any user details or GPS
     * flag set on the earlier object.
     */
    public void init(String client_id, String uploadUrl, int uploadStrategy) {
        this.mErrorLogConfig = new ErrorLogConfig(client_id, uploadUrl, uploadStrategy);
    }

    public void init(String client_id, String uploadUrl, int uploadStrategy,
                     String userId, String userName){
        this.mErrorLogConfig = new ErrorLogConfig(client_id, uploadUrl, uploadStrategy, userId, userName);
    }

    public ErrorLogConfig getErrorLogConfig() {
        return mErrorLogConfig;
    }
}
