/*
 * Holds a sale strategy exactly as the JSON sends it: a pattern code, begin and end times, value
 * and available_value as strings, and gaps to the begin and end times. GoodsSummaryInfo nests
 * SaleStrategyInfo, not this class.
 */
package com.nd.android.storesdk.bean.goods;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class SaleStrategy implements Serializable {

    private static final long serialVersionUID = -215452964666584689L;

    @JsonProperty("pattern")
    private int pattern;

    /**
     * The times and gaps are longs copied unchanged, and no unit or clock is fixed here. A missing
     * key gives 0.
     */
    @JsonProperty("time_begin")
    private long timeBegin;

    @JsonProperty("time_end")
    private long timeEnd;

    /**
     * value and available_value are Strings, so any numeric use needs parsing by the caller.
     */
    @JsonProperty("value")
    private String value;

    @JsonProperty("available_value")
    private String availableValue;

    /**
     * The key time_begin_gap binds to timeStartGap, whose accessors say Start where the key says
     * begin. Keep the key when renaming.
     */
    @JsonProperty("time_begin_gap")
    private long timeStartGap;

    @JsonProperty("time_end_gap")
    private long timeEndGap;

    public long getTimeEndGap() {
        return timeEndGap;
    }

    public void setTimeEndGap(long timeEndGap) {
        this.timeEndGap = timeEndGap;
    }

    public long getTimeStartGap() {
        return timeStartGap;
    }

    public void setTimeStartGap(long timeStartGap) {
        this.timeStartGap = timeStartGap;
    }

    public int getPattern() {
        return pattern;
    }

    public void setPattern(int pattern) {
        this.pattern = pattern;
    }

    public long getTimeBegin() {
        return timeBegin;
    }

    public void setTimeBegin(long timeBegin) {
        this.timeBegin = timeBegin;
    }

    public long getTimeEnd() {
        return timeEnd;
    }

    public void setTimeEnd(long timeEnd) {
        this.timeEnd = timeEnd;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getAvailableValue() {
        return availableValue;
    }

    public void setAvailableValue(String availableValue) {
        this.availableValue = availableValue;
    }
}
