package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

public class EleCoursePickModel implements Serializable {

    @JsonProperty("id")
    private String id;

    @JsonProperty("title")
    private String title;

    @JsonProperty("url")
    private String url;

    @JsonProperty("hour")
    private double hour;

    @JsonProperty("require")
    private boolean require;

    @JsonProperty("checked")
    private boolean checked;

    @JsonIgnore
    private boolean tempIsChecked;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public double getHour() {
        return hour;
    }

    public boolean isRequire() {
        return require;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isTempIsChecked() {
        return tempIsChecked;
    }

    public void setTempIsChecked(boolean tempIsChecked) {
        this.tempIsChecked = tempIsChecked;
    }
}
