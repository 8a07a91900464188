/*
 * Jackson model holding the server's "date" exactly as the string sent, with no parsing; unknown
 * fields are ignored.
 */
package com.nd.hy.android.ele.exam.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The server's current time.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ServerDate implements Serializable {

    @JsonProperty("date")
    private String mDate;

    public String getDate() {
        return mDate;
    }

    public void setDate(String date) {
        mDate = date;
    }
}
