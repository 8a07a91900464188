/*
 * Jackson-bound logging settings: the keys log_enable and log_output_type fill the two fields, and
 * a missing key leaves its default of false or 0.
 */
package com.nd.hy.android.elearning.log;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LogConfig {
    @JsonProperty("log_enable")
    private boolean logEnable = false;
    @JsonProperty("log_output_type")
    private int logOutputType = 0;

    public boolean isLogEnable() {
        return logEnable;
    }

    public void setLogEnable(boolean logEnable) {
        this.logEnable = logEnable;
    }

    public int getLogOutputType() {
        return logOutputType;
    }

    public void setLogOutputType(int logInfoOutputType) {
        this.logOutputType = logInfoOutputType;
    }
}
