/*
 * Holds the server's current time, which Jackson reads from the "now" property. Each getNow call
 * converts that ISO text to a Date through TimeUtil.isoToDate.
 */
package com.nd.hy.android.elearning.view.exam.utils;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.elearning.data.utils.TimeUtil;

import java.io.Serializable;
import java.util.Date;

public class EleServerTime implements Serializable{

    @JsonProperty("now")
    private String now;

    public Date getNow() {
        return TimeUtil.isoToDate(now);
    }
}
