/*
 * Holds the reply to a progress report: whether it succeeded, the interval before the next report,
 * and a report status code.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ProgressResultV2 {
    @JsonProperty("report_interval")
    private int reportInterval;

    @JsonProperty("result")
    private boolean result;
    
    @JsonProperty("report_status")
    private int reportStatus;
    
    

    public int getReportInterval() {
        return reportInterval;
    }

    /**
     * Reads the "result" key; an object built with the two-argument constructor returns false
     * here.
     */
    public boolean isSuccess() {
        return result;
    }
    
    public int getReportStatus() {
        return reportStatus;
    }
    
    /**
     * Builds a reply in code without parsing; result is left at false.
     */
    public ProgressResultV2(int interval, int reportStatus) {
        this.reportInterval = interval;
        this.reportStatus = reportStatus;
    }

    /**
     * Jackson needs a no-argument constructor to create the object before filling its fields.
     */
    public ProgressResultV2() {
    }
}
