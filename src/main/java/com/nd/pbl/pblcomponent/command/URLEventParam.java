package com.nd.pbl.pblcomponent.command;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

/**
 * 成长事件: the body of an event posted to the growth service, the event's name and its params.
 */
public class URLEventParam {

    @JsonProperty("event")
    private String event;
    @JsonProperty("params")
    private Map<String, Object> params;

    public URLEventParam(String event) {
        this.event = event;
    }

    public String getEvent() {
        return event;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }
}
