/*
 * Release note for one version number, with its text and update time read from JSON.
 */
package com.nd.android.appbox.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

public class AppVersionNote extends AppBaseType {

    @JsonProperty("version")
    public int version ;
    @JsonProperty("note")
    public String note ;
    @JsonProperty("update_time")
    public Date updateTime ;
}
